/*
 * Shows a screen with a muted looping background video, star and fish animations, a barrage filled
 * from the "date" argument, and a people count taken from "peopleNum". onViewCreated runs initView
 * to wire the click handlers and find the barrage view in the host activity. It then runs
 * initData, which starts the video, creates and attaches the UserFacePresenter, and fills the
 * barrage. Each onResume asks the presenter for the user's face data. onSuccess stores that data,
 * swaps the nCeshi block for yCeshi and shows the avatar and salary line. Clicks open salary web
 * pages carrying the logged-in userId, show a toast, or finish the activity.
 */
package com.belvenor.ui.fragments

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.belvenor.R
import com.belvenor.base.ui.BaseFragment
import com.belvenor.customview.Barrage
import com.belvenor.customview.BarrageView
import com.belvenor.customview.CustomerVideoView
import com.belvenor.ui.activity.UpdataResumeWebViewActivity
import com.belvenor.ui.presenter.UserFacePresenter
import com.belvenor.ui.view.IMainView
import com.pelvalin.http.model.login.response_new.UserFaceBean
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.CircleImageView
import com.lanravia.utils.ToastUtil
import com.umeng.socialize.utils.ContextUtil

class TabDynamicFragment : BaseFragment<UserFacePresenter>(), IMainView {
    /**
     * On any message, this handler redraws the avatar and text from data in the same way onSuccess
     * does. data must already be set, or the !! throws.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            Log.i("mymsg111", data!!.nickName)
            Glide.with(this@TabDynamicFragment).load(data!!.imgUrl)
                .placeholder(R.drawable.default_header)
                .error(R.drawable.default_header)
                .into((requireView().findViewById<CircleImageView>(R.id.barrageview_item_img)))

            requireView().findViewById<TextView>(R.id.barrageview_item_tv).setText("#${data!!.nickName}，年薪 ${data!!.salary}w")


        }
    }
    /**
     * This view is looked up in the host activity rather than in this fragment's layout.
     */
    var barrageview:BarrageView? = null
    var date:ArrayList<Barrage>? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_dynamic, container, false)
    }
    var videoUri: Uri?=null
    var data:UserFaceBean.DataBean?=null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()

        // Several views reuse the same Animation instance. Views that share an instance animate in
        // step, for example the three views driven by hyperspaceJumpAnimation4.
        val hyperspaceJumpAnimation: Animation = AnimationUtils.loadAnimation(activity!!, R.anim.flare)
        val hyperspaceJumpAnimation2: Animation = AnimationUtils
            .loadAnimation(activity!!, R.anim.flare2)
        val hyperspaceJumpAnimation3: Animation = AnimationUtils
            .loadAnimation(activity!!, R.anim.flare3)
        val hyperspaceJumpAnimation4: Animation = AnimationUtils
            .loadAnimation(activity!!, R.anim.flare4)



        requireView().findViewById<ImageView>(R.id.star_left_top).startAnimation(hyperspaceJumpAnimation)
        requireView().findViewById<ImageView>(R.id.star_left_bottom).startAnimation(hyperspaceJumpAnimation2)
        requireView().findViewById<ImageView>(R.id.star_right_bottom).startAnimation(hyperspaceJumpAnimation3)
        requireView().findViewById<ImageView>(R.id.star_right_bottom_copy2).startAnimation(hyperspaceJumpAnimation4)
        requireView().findViewById<ImageView>(R.id.star_right_top).startAnimation(hyperspaceJumpAnimation4)
        requireView().findViewById<ImageView>(R.id.fish_top).startAnimation(hyperspaceJumpAnimation2)
        requireView().findViewById<ImageView>(R.id.fish_left).startAnimation(hyperspaceJumpAnimation3)
        requireView().findViewById<ImageView>(R.id.fish_bottom).startAnimation(hyperspaceJumpAnimation4)
    }

    override fun onResume() {
        super.onResume()
        // The request runs on every resume. Its result comes back through onSuccess or onErr.
        // mPresenter exists by now because onViewCreated runs before onResume.
        mPresenter!!.getUserFace()
    }
    override fun onHide() {
    }

    /**
     * While visible, status bar icons are light; when hidden, the light-status-bar flag is set so
     * icons turn dark. A hint given before the fragment is attached to its activity is skipped.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (activity == null) return
        if(isVisibleToUser){
            setAndroidNativeLightStatusBar(activity!!, false)
        }else{
            setAndroidNativeLightStatusBar(activity!!, true)

        }
    }

    /**
     * This replaces the whole systemUiVisibility value rather than adding to it. Both branches
     * keep LAYOUT_FULLSCREEN, so content stays drawn under the status bar. Passing true adds
     * LIGHT_STATUS_BAR, which gives dark icons.
     */
    private fun setAndroidNativeLightStatusBar(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        if (dark) {
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }
    fun initView() {
        // The host activity's layout must contain a BarrageView with this id; otherwise the cast
        // throws.
        barrageview = activity!!.findViewById<View>(R.id.barrageview) as BarrageView
        // The fragment itself is the listener, so every click below is routed to onClick.
        requireView().findViewById<ImageView>(R.id.begin).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.dynamic_year_monry).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.day_one_class).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.question_ask).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.yCeshi).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener(this)
    }



    fun initData() {
        // An android.resource URI of the form package/raw/name resolves to the raw resource
        // bundled with this app.
        videoUri = Uri.parse("android.resource://" + ContextUtil.getPackageName() + "/raw/dynamic_bg_video")
        requireView().findViewById<CustomerVideoView>(R.id.video).setVideoURI(videoUri)
        // start may be called before the video is prepared. The prepared listener starts it again,
        // makes it loop and sets both volume channels to zero.
        requireView().findViewById<CustomerVideoView>(R.id.video).start()
        // Background video loops silently
        requireView().findViewById<CustomerVideoView>(R.id.video).setOnPreparedListener {
            it.start()
            it.isLooping = true
            it.setVolume(0f,0f)
        }
        // The presenter is created here rather than injected, so the presenter calls in onResume
        // and onClick depend on this step having run.
        mPresenter=UserFacePresenter()
        mPresenter!!.attachView(this)
        // The "date" argument is required, because a missing one makes this non-null cast throw.
        // If peopleNum is missing, setText(null) shows empty text.
        val date = arguments?.getSerializable("date") as ArrayList<Barrage>
        val peopleNum = arguments?.getString("peopleNum")

        requireView().findViewById<TextView>(R.id.peopleNumber).setText(peopleNum)
        barrageview!!.setTime(1)
        date?.let{
            barrageview!!.setSentenceList(it)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // begin and dynamic_year_monry open the same salary test page. yCeshi opens the result
        // page with show=1.
        when (v.id) {
            R.id.dynamic_year_monry->{
                var preferUserUtils = PreferUserUtils.getInstance()
                val login=preferUserUtils.getLogin()
                UpdataResumeWebViewActivity.startActivity(activity!!,"https://app.example/html/#/salary/testing?isApp=1&userId=${login.userId}","",true)


            }
            R.id.begin->{
                var preferUserUtils = PreferUserUtils.getInstance()
                val login=preferUserUtils.getLogin()
                UpdataResumeWebViewActivity.startActivity(activity!!,"https://app.example/html/#/salary/testing?isApp=1&userId=${login.userId}","",true)

            }
            // yCeshi only becomes visible after onSuccess, so this branch runs only once face data
            // has loaded.
            R.id.yCeshi->{
                val preferUserUtils = PreferUserUtils.getInstance()
                val login = preferUserUtils.login
                Log.i("mymsg","https://app.example/html/#/salary/result-final?isApp=1&show=1&userId=${login.userId}")
                UpdataResumeWebViewActivity.startActivity(activity!!,"https://app.example/html/#/salary/result-final?isApp=1&show=1&userId=${login.userId}","",true)


            }
            R.id.day_one_class->{
                ToastUtil.shortToast("开发中，敬请期待")

            }
            R.id.question_ask->{
                ToastUtil.shortToast("开发中，敬请期待")
            }
            R.id.back->{
                // This closes the whole host activity, not just this fragment.
                activity!!.finish()
            }
        }
    }

    override fun onError(error: String) {
    }

    override fun onSuccess(o: Any) {
        // Only a DataBean result is handled; results of any other type are ignored.
        if (o is UserFaceBean.DataBean){
            data=o
            // This swaps the nCeshi block for the yCeshi block that leads to the result page.
            requireView().findViewById<LinearLayout>(R.id.nCeshi).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.yCeshi).visibility = View.VISIBLE
            Log.i("mymsg111","1111")
            Log.i("mymsg111","2222${data!!.nickName}")
            Glide.with(this).load(data!!.imgUrl)
                .placeholder(R.drawable.default_header)
                .error(R.drawable.default_header)
                .into((requireView().findViewById<CircleImageView>(R.id.barrageview_item_img)))

            // For nickName X and salary 25, the text reads "#X，年薪 25w".
            requireView().findViewById<TextView>(R.id.barrageview_item_tv).setText("#${data!!.nickName}，年薪 ${data!!.salary}w")
        }
    }

    /**
     * Error messages from the presenter are shown to the user as a short toast.
     */
    override fun onErr(errMsg: String) {
        ToastUtil.shortToast(errMsg)
    }

    override fun onShow() {

    }
}
