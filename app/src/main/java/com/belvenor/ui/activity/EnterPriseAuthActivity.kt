/*
 * Collects two images for enterprise authentication and submits them. Tapping an image view
 * records its slot in mPictureIndex and opens a sheet to shoot or pick a photo. The photo step
 * runs through the inherited PictureActivity, then takeSuccess uploads the compressed file via the
 * presenter. fileUpLoadSuccess stores the returned URL in the recorded slot and shows the local
 * file. The submit button needs both URLs and a stored login before it calls the presenter's auth.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.belvenor.R
import com.belvenor.base.ui.PictureActivity
import com.belvenor.customview.ActionSheetDialog
import com.belvenor.ui.presenter.EnterPriseAuthPresenter
import com.belvenor.ui.view.IEnterPriseAuthView
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

import java.io.File

import org.devio.takephoto.model.TResult

import lanravia.dialog.LoadingDialog

class EnterPriseAuthActivity : PictureActivity<EnterPriseAuthPresenter>(), IEnterPriseAuthView {
    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, EnterPriseAuthActivity::class.java))
        }
    }

    // 1: business licence image, 2: hand-held photo
    private var mPictureIndex = -1
    /**
     * URL of the slot-1 image. It is set only in fileUpLoadSuccess and stays null until that
     * upload succeeds, which the submit button checks.
     */
    private var urlIdentityCardFront: String? = null
    /**
     * URL of the slot-2 image, filled the same way as the slot-1 URL.
     */
    private var urlIdentityCardBackground: String? = null
    /**
     * Path of the last compressed image. takeSuccess writes it and fileUpLoadSuccess reads it, so
     * Glide shows the same file that was uploaded.
     */
    private var localPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_prise_auth)

        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("企业认证", true, false)
        findViewById<ImageView>(R.id.ivForground).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivHandIcon).setOnClickListener(this)
        // Both slots must be uploaded before submitting. An empty or null URL shows a toast and
        // stops. With both URLs set, a stored login sends its userId and the two URLs to auth;
        // with no stored login, LoginActivity opens instead.
        findViewById<Button>(R.id.btnToAuth).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(urlIdentityCardFront)) {
                    ToastUtil.shortToast("请上营业执照")
                    return
                }
                if (TextUtils.isEmpty(urlIdentityCardBackground)) {
                    ToastUtil.shortToast("请上传手持照片")
                    return
                }
                val login = PreferUserUtils.getInstance().login
                login?.run {
                    mPresenter!!.auth(userId!!, urlIdentityCardFront!!, urlIdentityCardBackground!!)
                } ?: apply {
                    LoginActivity.startActivity(this@EnterPriseAuthActivity)
                }

            }

        })

        // The presenter is created after the listeners are registered, which works because the
        // listeners only use it when clicked, after onCreate returns.
        setMPresenter(EnterPriseAuthPresenter())
        mPresenter!!.attachView(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ivForground -> {
                mPictureIndex = 1
            }
            R.id.ivHandIcon -> {
                mPictureIndex = 2
            }
        }
        // Both sheet choices copy the size of the slot-1 image view into the inherited width and
        // height fields before starting capture or selection, whichever slot was tapped.
        ActionSheetDialog(this).builder()
            .setTitle("您希望如何设置证件照片?")
            .setCancelable(false)
            .setCanceledOnTouchOutside(true)
            .addSheetItem("拍摄新照片", ActionSheetDialog.SheetItemColor.Blue,
                object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        width = findViewById<ImageView>(R.id.ivForground).width
                        height = findViewById<ImageView>(R.id.ivForground).height
                        onTakePicture()
                    }

                }).addSheetItem(
                "从照片库选取", ActionSheetDialog.SheetItemColor.Blue,
                object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        width = findViewById<ImageView>(R.id.ivForground).width
                        height = findViewById<ImageView>(R.id.ivForground).height
                        onSelectPicture()
                    }

                })
            .show()
    }

    /**
     * A null result does nothing. Only the first image of the result is used, and its compressed
     * path is kept in localPath so the upload callback can display it.
     */
    override fun takeSuccess(result: TResult?) {
        result?.run {
            runOnUiThread(object : Runnable {
                override fun run() {
                    localPath = result.images[0].compressPath
                    mPresenter!!.upFile(File(localPath!!))
                }

            })
        }
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    /**
     * A cancelled or failed pick leaves both URLs and mPictureIndex unchanged.
     */
    override fun takeCancel() {
    }

    override fun takeFail(result: TResult?, msg: String?) {
    }

    override fun authFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun authSuccess() {
        ToastUtil.shortToast("提交成功")
        finish()
    }

    override fun fileUpLoadSuccess(url: String) {
        // The URL goes to the slot chosen by the most recent tap. While mPictureIndex is still -1,
        // no branch matches and the URL is dropped.
        when (mPictureIndex) {
            1 -> {
                urlIdentityCardFront = url
                Glide.with(this).load(localPath).into(findViewById<ImageView>(R.id.ivForground))
            }
            2 -> {
                urlIdentityCardBackground = url
                Glide.with(this).load(localPath).into(findViewById<ImageView>(R.id.ivHandIcon))
            }
        }
    }

    override fun fileUpLoadFail(msg: String) {
        ToastUtil.shortToast(msg)
    }

    override fun onShow() {
        LoadingDialog.showLoading(this)
    }

    override fun onHide() {
        LoadingDialog.dismissLoading()
    }
}
