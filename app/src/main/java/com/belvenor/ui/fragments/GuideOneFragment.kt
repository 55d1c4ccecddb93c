/*
 * Shows the first guide page: it inflates the layout shared by the guide pages and fills its title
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
 * 引导页第 One 页
 */
class GuideOneFragment : BaseFragment<BasePresenter<*>>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The background color is the only thing, besides the text, that tells this page apart
        // from the other guide pages.
        view.setBackgroundColor(Color.parseColor("#2037E1"))
        view.findViewById<TextView>(R.id.guide_title).text = "海量职位"
        view.findViewById<TextView>(R.id.guide_text).text = "附近好工作，一键投递简历"
    }
}
