/*
 * FrameLayout that lays status views over its XML children and switches visibility between them.
 * The error and empty views are inflated on first use and reused, every click on them goes to the
 * one retry listener, and show decides for each child whether it is visible.
 */
package com.belvenor.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvenor.R;

/**
 * 状态布局：包住内容（XML 里的子 View），可切换为内容、加载失败、无数据、无职位几种状态。
 * 失败和无数据页点击时回调 setOnRetryClickListener 设置的监听器。
 */
public class CommonStatusView extends FrameLayout {

    private View errorView;
    private TextView emptyView;
    private OnClickListener retryListener;

    public CommonStatusView(Context context) {
        super(context);
    }

    public CommonStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void showContent() {
        show(null);
    }

    public void showError() {
        if (errorView == null) {
            errorView = inflateState(R.layout.view_status_error);
        }
        show(errorView);
    }

    public void showEmpty() {
        showEmpty("暂无数据");
    }

    /** 职位列表为空 */
    public void showBossEmpty() {
        showEmpty("暂无职位信息，换个城市或职位看看吧");
    }

    private void showEmpty(String text) {
        if (emptyView == null) {
            emptyView = (TextView) inflateState(R.layout.view_status_empty);
        }
        // The empty view is shared, so each call replaces its text: showBossEmpty after showEmpty
        // swaps the message.
        emptyView.setText(text);
        show(emptyView);
    }

    private View inflateState(int layout) {
        // attachToRoot is false, so the layout params from the XML are generated for this
        // FrameLayout; addView below attaches the view.
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after the view was inflated still applies.
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        addView(view);
        return view;
    }

    /** Shows the given state view over the content, or the content alone when null. */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == errorView || child == emptyView;
            // With state null, every content child is shown and both status views are hidden;
            // otherwise only the given status view is shown, hiding the content as well.
            child.setVisibility(state == null ? (isState ? GONE : VISIBLE) : (child == state ? VISIBLE : GONE));
        }
    }
}
