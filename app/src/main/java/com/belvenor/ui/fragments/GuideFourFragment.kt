/*
 * Shows the last guide page with the layout shared by the guide pages, and is the only page that
 * makes the enter button visible. The button starts the main screen and then finishes the guide
 * activity.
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
import com.belvenor.ui.activity.MainActivity

/**
 * 引导页最后一页：“立即体验”进入首页并关闭引导（引导页屏蔽了返回键，这里是唯一出口）。
 */
class GuideFourFragment : BaseFragment<BasePresenter<*>>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each guide page sets its own background color on the shared layout.
        view.setBackgroundColor(Color.parseColor("#7B3FD6"))
        view.findViewById<TextView>(R.id.guide_title).text = "开始使用"
        view.findViewById<TextView>(R.id.guide_text).text = "找工作、招人才，就在这里"
        val enter = view.findViewById<TextView>(R.id.guide_enter)
        // The other guide pages leave this button as the layout defines it.
        enter.visibility = View.VISIBLE
        enter.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.guide_enter) {
            MainActivity.startActivity(requireActivity())
            // Finishing after the start takes the guide off the back stack, so Back from the main
            // screen does not return to it.
            requireActivity().finish()
        }
    }
}
