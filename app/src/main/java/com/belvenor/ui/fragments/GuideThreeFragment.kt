/*
 * Shows the third guide page: it inflates the layout shared by the guide pages and fills its title
 * and text. It sets no listener, so it has nothing to tap.
 */
package com.belvenor.ui.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belvenor.R
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.base.ui.BaseFragment

/**
 * 引导页第 Three 页
 */
class GuideThreeFragment : BaseFragment<BasePresenter<*>>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The background color is the only thing, besides the text, that tells this page apart
        // from the other guide pages.
        view.setBackgroundColor(Color.parseColor("#E08A1E"))
        view.findViewById<TextView>(R.id.guide_title).text = "在线沟通"
        view.findViewById<TextView>(R.id.guide_text).text = "和 BOSS、人才直接聊天"
    }
}
