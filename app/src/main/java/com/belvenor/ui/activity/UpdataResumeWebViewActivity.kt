/*
 * Shows a web page in an AgentWeb view and turns some of the links the page opens into native
 * actions: share dialogs, a WEIXIN share of a link, closing the screen, or opening the position
 * list. The WebViewClient catches these URLs and shows one of three dialogs. Each dialog calls
 * back with a position, where 0 picks WEIXIN and 1 picks WEIXIN_CIRCLE, and the matching method
 * shares a web link or a screenshot through Umeng's ShareAction. When the page asks for a file,
 * the WebView's callback is stored, a system image picker is started, and onActivityResult hands
 * the picked Uri back. The companion startActivity overloads set the intent extras that initData
 * reads, and some share results relaunch this activity with a new URL and finish the current one.
 */
package com.belvenor.ui.activity

import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar

import butterknife.ButterKnife

import com.belvenor.R
import com.belvenor.base.ui.PictureActivity
import com.belvenor.customview.WebLayout
import com.belvenor.ui.activity.mine.PositionManagementActivity
import com.belvenor.ui.dialogs.ShareDialog
import com.belvenor.ui.dialogs.ShareLessonDialog
import com.belvenor.ui.dialogs.ShareSalaryDialog
import com.belvenor.ui.presenter.UserFacePresenter
import com.belvenor.ui.view.IMainView
import com.google.gson.Gson
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebSettingsImpl
import com.just.agentweb.DefaultWebClient
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import org.devio.takephoto.model.TResult

/**
 * 网页容器页面，处理网页中的分享、返回和职位列表跳转链接
 */
class UpdataResumeWebViewActivity : PictureActivity<UserFacePresenter>(), IMainView, ShareSalaryDialog.ShareSalaryDialogCallBack,ShareDialog.ShareDialogCallBack,ShareLessonDialog.ShareLessonDialogCallBack{

    val status = 0
    override fun onErr(errMsg: String) {

    }

    override fun onError(error: String) {
    }

    /**
     * Picture results from PictureActivity are only logged here. Files the page asks for go
     * through openImageActivity and onActivityResult instead.
     */
    override fun takeSuccess(result: TResult?) {
        Log.i("mymsg","takeSuccess "+result!!.images.get(0).compressPath)
    }

    override fun takeCancel() {
    }

    override fun takeFail(result: TResult?, msg: String?) {

    }

    /**
     * The layout has to be set before ButterKnife.bind and the findViewById calls. initData runs
     * last because it needs both the toolbar and mLinearLayout to exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_updata_resume_webview)
        ButterKnife.bind(this)
        StatusBarUtils.onStatusBarColor(this@UpdataResumeWebViewActivity, R.color.color_ffffff)
        setToolBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.c_transparent))
        initData()
    }

    /**
     * Set only in initData. onKeyDown, onPause, onResume and onDestroy all read it, so any use
     * before onCreate would throw for an uninitialized lateinit property.
     */
    lateinit var mAgentWeb: AgentWeb

    /**
     * Copies the launch extras into fields, builds the AgentWeb view inside mLinearLayout, starts
     * loading the URL and attaches the presenter. An extra that is missing reads as null, or as
     * false for whiteBack.
     */
    protected fun initData() {
        roadlineThemeTitle = intent.getStringExtra("title")
        roadlineThemeUrl = intent.getStringExtra("url")
        giftTitle = intent.getStringExtra("giftTitle")
        whiteBack = intent.getBooleanExtra("whiteBack", false)
        giftContent = intent.getStringExtra("giftContent")
        setTitle("", true, false)
        // Only the four-argument startActivity overload sets whiteBack, so the other overloads
        // keep the default navigation icon.
        if (whiteBack) findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.go_bck_new)
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById<LinearLayout>(R.id.mLinearLayout), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(WebLayout(this))
                .setAgentWebWebSettings(AgentWebSettingsImpl.getInstance())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .createAgentWeb()
                .ready()
                .go(roadlineThemeUrl)
        // The cache is cleared right after go() starts loading, on every launch of this activity.
        mAgentWeb.clearWebCache()
        setMPresenter(UserFacePresenter())
        // setMPresenter has to come first; otherwise mPresenter is still null and the !! throws.
        mPresenter!!.attachView(this)
        startShareYanzhi = 0
        yanZhiShare = 2
    }

    /**
     * These fields are filled from the intent in initData. giftTitle and giftContent are set only
     * by the five-argument overload, and redBagShare swaps in default text when they are empty.
     */
    private var roadlineThemeUrl: String? = null
    private var roadlineThemeTitle: String? = null
    private var whiteBack: Boolean = false
    private var giftTitle: String? = null
    private var giftContent: String? = null
    /**
     * This counter is shared by both link-sharing methods of the salary dialog, so one success on
     * WEIXIN and one on WEIXIN_CIRCLE add up. It never resets while the activity is alive.
     */
    var yanZhiShareUrlStatus: Int = 0

    var yanZhiShare: Int? = 3


    /**
     * The property is created when the activity object is constructed, so it already exists when
     * initData passes it to AgentWeb.
     */
    private val mWebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val uri = request!!.url
            Log.i ("mymsg",uri.toString())
            when {
                // Branches are tested in order and the first match wins, so the share link is
                // checked before the poster and back links. A handled link is not loaded (true);
                // any other loads as usual (false).
                uri.toString().contains("YZAPP/share?shareUrl") -> {
                    // stopLoading is called before the dialog opens. The method also returns true,
                    // so the intercepted URL is not loaded in the view.
                    view!!.stopLoading()
                    redBagShare(uri)
                }
                uri.toString().contains("YZAPP/shLesson") -> {
                    view!!.stopLoading()
                    ShareLessonDialog(this@UpdataResumeWebViewActivity, this@UpdataResumeWebViewActivity).show()
                }
                uri.toString().contains("shPoster?poster=2") -> {
                    view!!.stopLoading()
                    ShareDialog(this@UpdataResumeWebViewActivity,this@UpdataResumeWebViewActivity).show()
                }
                uri.toString().contains("shPoster?poster=1") -> {
                    view!!.stopLoading()
                    ShareSalaryDialog(this@UpdataResumeWebViewActivity,this@UpdataResumeWebViewActivity).show()
                }
                // Finishes the screen without loading the link.
                uri.toString().contains("YZAPP/back") -> {
                    finish()
                }
                // Opens the position list with the WebView's context and then closes this page, so
                // going back from that list does not return here.
                uri.toString().contains("YZAPP/positionList") ->{
                    PositionManagementActivity.startActivity(view!!.context)
                    finish()
                }
                else -> return false
            }
            return true
        }

        // Below API 24 the WebView calls only this variant, so it takes the same branches.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Wraps the plain string in a WebResourceRequest whose other fields are fixed values.
            // The handler above reads only getUrl.
            return shouldOverrideUrlLoading(view, object : WebResourceRequest {
                override fun getUrl(): Uri = Uri.parse(url)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders(): Map<String, String> = emptyMap()
            })
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // 网页可后退时隐藏原生标题栏
            if (view!!.canGoBack()) {
                findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
            } else {
                findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
            }
        }

    }

    val handler = Handler()

    /**
     * Like mWebViewClient, this is created at construction time, before initData passes it to
     * AgentWeb.
     */
    private val mWebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }

        // Stores the array callback and returns true, which tells the WebView the app will answer
        // it later. onActivityResultAboveL answers it.
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
            mFilePathCallback = filePathCallback
            openImageActivity()
            return true
        }

        // The openFileChooser forms take a single-Uri callback, kept in mValueCallback.
        // onActivityResult answers it only when no array callback is pending.
        fun openFileChooser(valueCallback: ValueCallback<Uri>) {
            this@UpdataResumeWebViewActivity.mValueCallback = valueCallback
            openImageActivity()
        }

        fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String) {
            this@UpdataResumeWebViewActivity.mValueCallback = valueCallback
            openImageActivity()
        }

        override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
            this@UpdataResumeWebViewActivity.mValueCallback = valueCallback
            openImageActivity()
        }
    }

    /**
     * At most one callback of each kind is held at a time. Each is set to null after it is
     * answered, so a later chooser can store a new one.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    private var mValueCallback: ValueCallback<Uri>? = null
    /**
     * The request code used to match the picker's reply in onActivityResult.
     */
    private val RESULT_CODE = 1

    private fun openImageActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        startActivityForResult(
                Intent.createChooser(i, "Image Chooser"),
                RESULT_CODE)
    }

    /**
     * Replies with a different request code, or replies when no callback is waiting, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != RESULT_CODE) {
            return
        }
        if (this.mValueCallback == null && this.mFilePathCallback == null) {
            return
        }
        // The result is null when the user cancels or no data comes back, so the single-Uri
        // callback still gets an answer on cancel.
        val result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data
        // When both callbacks are set, the array callback takes priority and the single-Uri one
        // stays pending.
        if (this.mFilePathCallback != null) {
            onActivityResultAboveL(requestCode, resultCode, data)
        } else if (this.mValueCallback != null) {
            this.mValueCallback!!.onReceiveValue(result)
            this.mValueCallback = null
        }
    }

    /**
     * Builds the array for onShowFileChooser. It stays null on cancel or on a missing intent, and
     * is still delivered as null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != RESULT_CODE || this.mFilePathCallback == null) {
            return
        }
        var results: Array<Uri>? = null
        if (resultCode == Activity.RESULT_OK && intent != null) {
            val dataString = intent.dataString
            val clipData = intent.clipData
            Log.i("mymsg",Gson().toJson(clipData)+"     "+dataString)
            // With several picks, the clip items fill the array. For example, two items give two
            // Uris.
            if (clipData != null) {
                results = Array(clipData.itemCount) { clipData.getItemAt(it).uri }
            }
            // dataString is checked last. When it is present, it replaces any clip array with one
            // Uri.
            if (dataString != null) {
                results = arrayOf(Uri.parse(dataString))
            }
        }
        mFilePathCallback!!.onReceiveValue(results)
        mFilePathCallback = null
    }

    /**
     * If AgentWeb consumes the key (for example a back press while the page has history), the
     * event stops here. Otherwise the default handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (mAgentWeb!!.handleKeyEvent(keyCode, event)) {
            true
        } else super.onKeyDown(keyCode, event)

    }

    /**
     * The web view is paused before super.onPause, while onResume resumes it first. The web view's
     * lifecycle follows the activity's.
     */
    override fun onPause() {
        mAgentWeb!!.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb!!.webLifeCycle.onResume()
        super.onResume()

    }

    /**
     * AgentWeb's web lifecycle is torn down after the activity's own onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAgentWeb!!.webLifeCycle.onDestroy()

    }

    /**
     * Shares the link found after shareUrl= as a WEIXIN web card. The gift extras give the title
     * and description when they are set; otherwise fixed default text is used.
     */
    fun redBagShare(url: Uri) {
        // The target is all after the first "=", with any "=" of its own.
        val shareUrl = url.toString().split("=", limit = 2)
        val web = UMWeb(shareUrl[1])
        // TextUtils.isEmpty is true for both null and "", so a missing extra and an empty extra
        // both fall back to the default title.
        if (TextUtils.isEmpty(giftTitle)) {
            web.setTitle("天天领现金 心情超美丽")
        } else {
            web.setTitle(giftTitle)
        }
        web.setThumb(UMImage(this@UpdataResumeWebViewActivity, R.mipmap.hongbao))

        if (TextUtils.isEmpty(giftContent)) {
            web.setDescription("百万用户已参与")
        } else {
            web.setDescription(giftContent)
        }
        // The result, cancel and error callbacks only show a toast. The page stays open in every
        // case.
        ShareAction(this@UpdataResumeWebViewActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(object : UMShareListener {
            override fun onResult(p0: SHARE_MEDIA?) {
                ToastUtil.shortToast("分享成功,及时通知您的好友注册哦")
            }

            override fun onStart(p0: SHARE_MEDIA?) {

            }

            override fun onCancel(p0: SHARE_MEDIA?) {
                ToastUtil.shortToast("分享取消")
            }

            override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                ToastUtil.shortToast("分享失败")

            }
        }).share()
    }

    /**
     * Shares the fixed salary page as a WEIXIN web card. The first success shows the salary dialog
     * again with a new title. A later success opens the result page for the logged-in user and
     * closes this one.
     */
    private fun yanZhiShareUrlWEIXIN() {

        val web1 = UMWeb("https://jobs.example/html/#/salary/index")
        web1.setTitle("我的颜值年薪高达**万，快来测测你的")
        web1.setDescription("谁说美丽不能当饭吃？5秒获取年薪结果")
        web1.setThumb(UMImage(this, R.drawable.salary_shares_url))//缩略图
        ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web1)
                .setCallback(object : UMShareListener {
                    override fun onResult(p0: SHARE_MEDIA?) {
                   // Worked example: the counter starts at 0. On the first success, 0 >= 1 is
                   // false, so the counter becomes 1 and the dialog shows again. On the next
                   // success, 1 >= 1 is true, so the result page opens.
                   if (yanZhiShareUrlStatus>=1){
                       val login= PreferUserUtils.getInstance().login
                       UpdataResumeWebViewActivity.startActivity(this@UpdataResumeWebViewActivity, "https://jobs.example/html/#/salary/result-final?isApp=1&show=1&userId=${login.userId}", "")
                       finish()
                   }else{
                       yanZhiShareUrlStatus++
                       val shareSalaryDialog=ShareSalaryDialog(this@UpdataResumeWebViewActivity,this@UpdataResumeWebViewActivity)
                       shareSalaryDialog.show()
                       shareSalaryDialog.setShareDialogTitle("分享失败，请分享至大于30人的群")
                   }
                    }

                    override fun onStart(p0: SHARE_MEDIA?) {

                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                        ToastUtil.shortToast("分享取消")

                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                        ToastUtil.shortToast("分享失败")

                    }
                })
                .share()

    }



    /**
     * Same as yanZhiShareUrlWEIXIN but posts to WEIXIN_CIRCLE, and it advances the same
     * yanZhiShareUrlStatus counter.
     */
    private fun yanZhiShareUrlWEIXIN_CIRCLE() {
        val web1 = UMWeb("https://jobs.example/html/#/salary/index")
        web1.setTitle("我的颜值年薪高达**万，快来测测你的")
        web1.setDescription("谁说美丽不能当饭吃？5秒获取年薪结果")
        web1.setThumb(UMImage(this, R.drawable.salary_shares_url))//缩略图
        ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web1)
                .setCallback(object : UMShareListener {
                    override fun onResult(p0: SHARE_MEDIA?) {
                   if (yanZhiShareUrlStatus>=1){
                       val login= PreferUserUtils.getInstance().login
                       UpdataResumeWebViewActivity.startActivity(this@UpdataResumeWebViewActivity, "https://jobs.example/html/#/salary/result-final?isApp=1&show=1&userId=${login.userId}", "")
                       finish()
                   }else{
                       yanZhiShareUrlStatus++
                       val shareSalaryDialog=ShareSalaryDialog(this@UpdataResumeWebViewActivity,this@UpdataResumeWebViewActivity)
                       shareSalaryDialog.show()
                       shareSalaryDialog.setShareDialogTitle("分享失败，请分享至大于30人的群")
                   }
                    }

                    override fun onStart(p0: SHARE_MEDIA?) {

                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                        ToastUtil.shortToast("分享取消")

                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                        ToastUtil.shortToast("分享失败")

                    }
                })
                .share()

    }



    var startShareYanzhi:Int?=0

    /**
     * Shares a screenshot of the web area as an image. saveBitmap writes the file at the moment
     * the share is built, so the image shows what is on screen then.
     */
    fun yanZhiShareWEIXIN() {

        ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(UMImage(this,saveBitmap()))
                .setCallback(object : UMShareListener {
                    override fun onResult(p0: SHARE_MEDIA?) {

                    }

                    override fun onStart(p0: SHARE_MEDIA?) {

                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                        ToastUtil.shortToast("分享取消")

                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                        ToastUtil.shortToast("分享失败")
                    }
                })
                .share()

    }

    /**
     * Same as yanZhiShareWEIXIN but posts the screenshot to WEIXIN_CIRCLE. A success shows nothing
     * and the page stays open.
     */
    fun yanZhiShareWEIXIN_CIRCLE() {

        ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(UMImage(this,saveBitmap()))
                .setCallback(object : UMShareListener {
                    override fun onResult(p0: SHARE_MEDIA?) {

                    }

                    override fun onStart(p0: SHARE_MEDIA?) {

                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                        ToastUtil.shortToast("分享取消")

                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                        ToastUtil.shortToast("分享失败")

                    }
                })
                .share()

    }
    private var SHARE_DIALOG_STATUS = 0

    override fun onSuccess(o: Any) {
        val login= PreferUserUtils.getInstance().login
    }
    /**
     * view转Bitmap
     */
    private fun viewToBitmap(top: ViewGroup): Bitmap {
        // buildDrawingCache renders the view into a cached bitmap. createBitmap copies it, so the
        // returned bitmap does not depend on that cache.
        top.buildDrawingCache()
        return Bitmap.createBitmap(top.getDrawingCache())
    }
    var viewBitmap:Bitmap?=null
    /**
     * Captures mLinearLayout, writes the picture as share.jpeg under DCIM/Camera on external
     * storage, adds it to the MediaStore, asks the media scanner to index the file and returns the
     * file. It returns null when writing fails.
     */
    fun saveBitmap(): File? {
        viewBitmap = viewToBitmap(findViewById<LinearLayout>(R.id.mLinearLayout))
        Log.i("mymsg2","saveBitmap")

        if (viewBitmap != null) {

            val sdCardDir = Environment.getExternalStorageDirectory()

            // The path ends with a separator because saveBitmapAsFile joins the directory and the
            // name with plain string concatenation.
            val filePath = sdCardDir.absolutePath + File.separator + Environment.DIRECTORY_DCIM.toString() + File.separator + "Camera" + File.separator

            // If the write fails, the method returns before the MediaStore insert and the scan
            // broadcast.
            val myfile=saveBitmapAsFile(filePath, "share.jpeg", viewBitmap!!) ?: return null
            // This adds a second copy through MediaStore, apart from the share.jpeg file written
            // above.
            MediaStore.Images.Media.insertImage(contentResolver, viewBitmap, "rqcoder", null)
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.setData(Uri.fromFile(myfile))
            sendBroadcast(intent)
            return myfile
        }
        return null
    }

    /**
     * Writes the bitmap to direct + name and returns the file. The fixed name means each call
     * replaces the previous file. The directory string must end with a separator.
     */
    fun saveBitmapAsFile(direct: String, name: String, bitmap: Bitmap): File? {
        val dir = File(direct)
        try {
            if (!dir.exists()) {
                dir.mkdir()
            }
            // No separator is added here. With direct ".../Camera/" and name "share.jpeg", the
            // path is ".../Camera/share.jpeg".
            val file = File(direct + name)
            val out = BufferedOutputStream(FileOutputStream(file))
            // JPEG at quality 80 (on a 0 to 100 scale) keeps the file small enough to share.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
            out.flush()
            out.close()

            return file
        } catch (e: FileNotFoundException) {
            e.printStackTrace()

        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Position 0 shares the salary link to WEIXIN and 1 to WEIXIN_CIRCLE. Any other position does
     * nothing.
     */
    override fun onSalaryCallBackListener(dialog: Dialog?, postion: Int) {
        when(postion){
            0->yanZhiShareUrlWEIXIN()
            1->yanZhiShareUrlWEIXIN_CIRCLE()
        }

    }

    /**
     * Position 0 shares the screenshot to WEIXIN and 1 to WEIXIN_CIRCLE. Any other position is
     * ignored.
     */
    override fun onCallBackListener(dialog: Dialog?, postion: Int) {
        when(postion){
            0->yanZhiShareWEIXIN()
            1->yanZhiShareWEIXIN_CIRCLE()
        }
    }

    override fun onHide() {

    }

    override fun onShow() {

    }

    /**
     * Position 0 shares the lesson link to WEIXIN and 1 to WEIXIN_CIRCLE. Any other position does
     * nothing.
     */
    override fun onLessonCallBackListener(dialog: Dialog?, postion: Int) {
        when(postion){
            0->lessonShareUrlWEIXIN()
            1->lessonShareUrlWEIXIN_CIRCLE()
        }

    }

    /**
     * Shares the fixed lesson page as a WEIXIN web card. Unlike the salary share, the first
     * success already opens the lesson page for the logged-in user.
     */
    private fun lessonShareUrlWEIXIN() {

        val web1 = UMWeb("https://jobs.example/html/#/lesson/lesson")
        web1.setTitle("星辰招聘每日一课")
        web1.setDescription("快来看一下吧")
        web1.setThumb(UMImage(this, R.drawable.salary_shares_url))//缩略图
        ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web1)
                .setCallback(object : UMShareListener {
                    // On success, the lesson page is opened with the user's id from
                    // PreferUserUtils, and this screen finishes, so back does not return to it.
                    override fun onResult(p0: SHARE_MEDIA?) {
                        ToastUtil.shortToast("分享成功")
                        val login=PreferUserUtils.getInstance().login
                        UpdataResumeWebViewActivity.startActivity(
                            this@UpdataResumeWebViewActivity,
                            "https://jobs.example/html/#/lesson/lesson?isApp=1$&isShare=1&userId=${login.userId}",
                            ""
                        )
                        finish()
                    }

                    override fun onStart(p0: SHARE_MEDIA?) {

                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                        ToastUtil.shortToast("分享取消")

                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                        ToastUtil.shortToast("分享失败")

                    }
                })
                .share()

    }

    /**
     * Same as lessonShareUrlWEIXIN but posts to WEIXIN_CIRCLE, and it also relaunches with the
     * lesson URL on success.
     */
    private fun lessonShareUrlWEIXIN_CIRCLE() {
        val web1 = UMWeb("https://jobs.example/html/#/lesson/lesson")
        web1.setTitle("星辰招聘每日一课")
        web1.setDescription("快来看一下吧")
        web1.setThumb(UMImage(this, R.drawable.salary_shares_url))//缩略图
        ShareAction(this)
            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
            .withMedia(web1)
            .setCallback(object : UMShareListener {
                override fun onResult(p0: SHARE_MEDIA?) {
                    ToastUtil.shortToast("分享成功")
                    val login=PreferUserUtils.getInstance().login
                    UpdataResumeWebViewActivity.startActivity(
                        this@UpdataResumeWebViewActivity,
                        "https://jobs.example/html/#/lesson/lesson?isApp=1$&isShare=1&userId=${login.userId}",
                        ""
                    )
                    finish()
                }

                override fun onStart(p0: SHARE_MEDIA?) {

                }

                override fun onCancel(p0: SHARE_MEDIA?) {
                    ToastUtil.shortToast("分享取消")

                }

                override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                    ToastUtil.shortToast("分享失败")

                }
            })
            .share()

    }


    /**
     * Each overload writes only its own extras. initData reads every key and gets null, or false,
     * for any extra that was not set.
     */
    companion object {

        /**
         * The basic launch: sets only the url and title extras.
         */
        fun startActivity(context: Context, roadlineThemeUrl: String, roadlineThemeTitle: String) {
            val intent = Intent(context, UpdataResumeWebViewActivity::class.java)
            intent.putExtra("url", roadlineThemeUrl)
            intent.putExtra("title", roadlineThemeTitle)
            context.startActivity(intent)
        }
        /**
         * Also passes whiteBack. When it is true, initData switches the toolbar's navigation icon.
         */
        fun startActivity(context: Context, roadlineThemeUrl: String, roadlineThemeTitle: String, whiteBack: Boolean) {
            val intent = Intent(context, UpdataResumeWebViewActivity::class.java)
            intent.putExtra("url", roadlineThemeUrl)
            intent.putExtra("whiteBack", whiteBack)
            intent.putExtra("title", roadlineThemeTitle)
            context.startActivity(intent)
        }

        /**
         * Also passes the gift title and description, which redBagShare uses for its share card.
         */
        fun startActivity(context: Context, roadlineThemeUrl: String, roadlineThemeTitle: String, giftTitle: String, giftContent: String) {
            val intent = Intent(context, UpdataResumeWebViewActivity::class.java)
            intent.putExtra("url", roadlineThemeUrl)
            intent.putExtra("title", roadlineThemeTitle)
            intent.putExtra("giftTitle", giftTitle)
            intent.putExtra("giftContent", giftContent)
            context.startActivity(intent)
        }
    }
}
