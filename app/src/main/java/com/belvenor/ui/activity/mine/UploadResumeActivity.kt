/*
 * Lets the user pick a resume file to upload and download a template file. onCreate builds the
 * success popup, wires the two click targets and creates the presenter. Picking a file goes
 * through the system content picker, and onActivityResult resolves the chosen Uri to a path and
 * hands a File to the presenter. A successful upload dims the window and shows the popup, whose
 * dismiss listener restores full opacity. The template download runs on a background thread,
 * writes into a folder under external storage and reports back through the handler.
 */
package com.belvenor.ui.activity.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.customview.FileChooseUtil
import com.belvenor.ui.presenter.UserAuthPresenter
import com.belvenor.ui.view.IUserAuthView
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

import lanravia.dialog.LoadingDialog

class UploadResumeActivity: BaseActivity<UserAuthPresenter>(), IUserAuthView {



    /**
     * Dims the whole window to 0.7 alpha before showing the popup centred over main_linear; the
     * dismiss listener set in initPopWindow resets alpha to 1. Nothing happens if initPopWindow
     * has not run.
     */
    override fun fileUpLoadSuccess(url: String) {
        if (mPopupWindow != null) {
            var lp = window.attributes
            lp.alpha = 0.7f
            window.attributes = lp
            mPopupWindow!!.showAtLocation(findViewById<LinearLayout>(R.id.main_linear), Gravity.CENTER, 0, 0)
        }
    }

    override fun fileUpLoadFail(msg: String) {
        ToastUtil.toast(msg)
    }

    override fun authSuccess() {
        TODO("not implemented")
    }

    override fun authFail(fail: String?) {
        TODO("not implemented")
    }

    /**
     * Built once in initPopWindow and reused for every successful upload.
     */
    var mPopupWindow: PopupWindow? = null


    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, UploadResumeActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Created while the activity is constructed, so the no-argument constructor binds it to that
     * thread's looper, which lets the toast run on the UI thread after the background download.
     */
    @SuppressLint("HandlerLeak")
    val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == 0) {
                ToastUtil.toast("下载成功")
            }
        }
    }

    override fun onShow() {
        LoadingDialog.showLoading(this)
    }

    override fun onHide() {
        LoadingDialog.dismissLoading()
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_resume)

        var toolbar: Toolbar = findViewById(R.id.toolbar)
        setToolBar(toolbar)

        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)

        // initPopWindow runs first so that mPopupWindow exists before any upload callback can
        // arrive.
        initPopWindow()
        initView()
        initData()
    }

    fun initView() {
        setTitle("上传简历附件", true, false)
        findViewById<RelativeLayout>(R.id.add_file).setOnClickListener(this)
        findViewById<TextView>(R.id.download_template).setOnClickListener(this)
        // The presenter is attached here, and onActivityResult dereferences it with !!, so this
        // must run before a file result comes back.
        mPresenter = UserAuthPresenter()
        mPresenter!!.attachView(this)
    }

    fun initData() {

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.getId()) {
            R.id.add_file -> {
                // Any MIME type is accepted, and CATEGORY_OPENABLE limits the picker to Uris that
                // can be opened as streams. Request code 1 is matched in onActivityResult.
                val intent = Intent().setType("*/*").setAction(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                startActivityForResult(intent, 1)
            }
            R.id.download_template -> {
                var url =
                    "https://www.baidu.com/img/flexible/logo/pc/result.png"
                // Keeps everything after the last slash as the saved name, so a path ending in
                // /pc/result.png is saved as result.png.
                var fileName = url.substring(url.lastIndexOf("/") + 1)
                downLoad(url, fileName)
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1, the file picker, is handled; other codes and non-OK results are
        // ignored.
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    var uri = data!!.data!!
                    var filePath = uri!!.path!!.toString()
                    // Takes the text after the last dot, so "cv.pdf" gives "pdf". With no dot,
                    // lastIndexOf gives -1 and the whole path is kept.
                    var suffix = filePath.substring(filePath.lastIndexOf(".") + 1)
                    // The raw Uri path is only logged; the path resolved by FileChooseUtil is what
                    // gets uploaded.
                    var filePath2 = FileChooseUtil.getInstance(this).getChooseFileResultPath(uri)
                    Log.i("mymsg", filePath+"\n"+filePath2)
                    mPresenter!!.upFile(File(filePath2))
                }
            }
        }
    }

    /**
     * Runs the request on a new thread because network calls are not allowed on the main thread.
     * Only a 200 response is saved; other codes and any exception leave no file and send no
     * message.
     */
    fun downLoad(path: String, FileName: String) {
        Thread(Runnable {
            try {
                var url = URL(path)
                var conn = url.openConnection() as HttpURLConnection
                    conn.readTimeout = 5000
                    conn.connectTimeout = 5000
                    conn.setRequestProperty("Charset", "UTF-8")
                    conn.requestMethod = "GET"//一定要用大写的字母
                    if (conn.responseCode == 200) {
                        var inputStream = conn.inputStream
                        var fos : FileOutputStream? = null
                        if (null != inputStream) {
                            var file = FileUtils()
                            fos = FileOutputStream(file.createFile(FileName))
                            var b = ByteArray(1024)
                            var i = 0
                            // Copies in 1024-byte chunks. read returns -1 at end of stream, and on
                            // that final pass the handler gets message 0 instead of a write.
                            while (i != -1) {
                                i = inputStream.read(b)
                                if (i != -1) {
                                    fos.write(b, 0, i)
                                } else {
                                    handler.sendEmptyMessage(0)
                                }
                            }
                        }
                        // fos stays null when the body stream is null, so the file is flushed and
                        // closed only when it was opened.
                        if (null != fos) {
                            fos!!.flush()
                            fos!!.close()
                        }
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()
    }


    /**
     * Constructing it makes sure the target folder under external storage exists, creating parent
     * folders as needed.
     */
    inner class FileUtils{
        private val path = Environment.getExternalStorageDirectory().toString() + "/yanzhi"
        init{
            var file = File(path)
            if(!file.exists()){
                file.mkdirs()
            }
        }

        fun createFile(FileName: String) : File{
            return File(path, FileName)
        }
    }

    /**
     * The popup is focusable (last constructor argument true) and not outside-touchable. The edit
     * and preview buttons both just dismiss it, which triggers the alpha reset.
     */
    private fun initPopWindow() {
        val mMenuView: View =
            layoutInflater.inflate(R.layout.pop_upload_file_success, null)

        if (null == mPopupWindow) {
            mPopupWindow = PopupWindow(
                mMenuView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true
            )
            mPopupWindow!!.setBackgroundDrawable(ColorDrawable(0))
            mPopupWindow!!.setOutsideTouchable(false)
            mPopupWindow!!.setTouchable(true)
            var edit: TextView = mMenuView.findViewById(R.id.edit)
            edit.setOnClickListener{
                mPopupWindow!!.dismiss()
            }

            var preview: TextView = mMenuView.findViewById(R.id.preview)
            preview.setOnClickListener{
                mPopupWindow!!.dismiss()
            }
            mPopupWindow!!.setOnDismissListener(PopupWindow.OnDismissListener {
                val lp = window.attributes
                lp.alpha = 1f
                window.attributes = lp
            })
        }

    }

}
