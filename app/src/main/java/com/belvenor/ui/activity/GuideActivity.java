/*
 * Shows a four-page introduction in a ViewPager, where each page is a fragment supplied through a
 * MainFragmentPageAdapter. onCreate sets the layout, adjusts the status bar, binds views with
 * ButterKnife and only then builds the pages, because initData needs the bound ViewPager. Key
 * handling swallows two system keys, so the screen does not react to them, and every other key
 * gets normal handling.
 */
package com.belvenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenor.R;
import com.belvenor.base.ui.BaseActivity;
import com.belvenor.base.ui.BaseFragment;
import com.belvenor.ui.adapter.MainFragmentPageAdapter;
import com.belvenor.ui.fragments.GuideFourFragment;
import com.belvenor.ui.fragments.GuideOneFragment;
import com.belvenor.ui.fragments.GuideThreeFragment;
import com.belvenor.ui.fragments.GuideTwoFragment;
import com.lanravia.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.guide_viewpager)
    ViewPager guideViewpager;
    /**
     * Holds the page fragments in display order; it is filled once, in initData, and the adapter
     * reads it.
     */
    private List<BaseFragment> fragemnts = new ArrayList<>();
    private MainFragmentPageAdapter adapter;

    /**
     * Launches the guide from whatever Context the caller has, with no extras.
     */
    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, GuideActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        StatusBarUtils.onStatusBarOver(GuideActivity.this, true, getStatusBarColor());
        // Binding has to come after setContentView, so the annotated view exists, and before
        // initData, which uses guideViewpager.
        ButterKnife.bind(this);
        initData();
    }

    protected void initData() {
        // With four pages, a limit of 4 covers the other three from any position, so no page is
        // destroyed while the user swipes.
        guideViewpager.setOffscreenPageLimit(4);
        GuideOneFragment oneFragment = new GuideOneFragment();
        GuideTwoFragment twoFragment = new GuideTwoFragment();
        GuideThreeFragment threeFragment = new GuideThreeFragment();
        GuideFourFragment fourFragment = new GuideFourFragment();
        // Only the last page is given an arguments Bundle, and it is empty, so that fragment's
        // getArguments returns non-null.
        fourFragment.setArguments(new Bundle());
        fragemnts.add(oneFragment);
        fragemnts.add(twoFragment);
        fragemnts.add(threeFragment);
        fragemnts.add(fourFragment);
        // The list order sets the page order, so oneFragment at index 0 is the first page shown.
        adapter = new MainFragmentPageAdapter(getSupportFragmentManager(), fragemnts);
        guideViewpager.setAdapter(adapter);
    }


    // Home and back keys are consumed so the guide cannot be left
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME: {
              return true;
            }
            case KeyEvent.KEYCODE_BACK: {
                return true;
            }
        }
        // Keys other than the two consumed above get the activity's default handling.
        return super.onKeyDown(keyCode, event);
    }
}
