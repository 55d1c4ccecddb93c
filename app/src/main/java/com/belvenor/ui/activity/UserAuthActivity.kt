/*
 * Collects a real name, an ID number and three ID-card photos (front, back, hand-held), then
 * submits them through UserAuthPresenter. Tapping a photo slot records which slot it is in
 * mPictureIndex and opens an action sheet for camera or gallery. takeSuccess uploads the
 * compressed image, and fileUpLoadSuccess stores the returned URL in the slot that mPictureIndex
 * names when the callback arrives. That slot then shows the local file from localPath.
 * onClickSubmit checks every field in turn and only calls the presenter once all five are present
 * and a login is stored.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.belvenor.R
import com.belvenor.base.ui.PictureActivity
import com.belvenor.customview.ActionSheetDialog
import com.belvenor.ui.presenter.UserAuthPresenter
import com.belvenor.ui.view.IUserAuthView
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

import java.io.File

import org.devio.takephoto.model.TResult

import lanravia.dialog.LoadingDialog

class UserAuthActivity : PictureActivity<UserAuthPresenter>(), IUserAuthView {
    /**
     * Slot selector: -1 until a slot is tapped, then 1 = front, 2 = back, 3 = hand-held;
     * fileUpLoadSuccess reads it to decide where the URL goes.
     */
    private var mPictureIndex: Int = -1
    private var urlIdentityCardFront: String? = null
    private var urlIdentityCardBackground: String? = null
    private var urlIdentityCardHand: String? = null
    /**
     * Path of the last compressed image; after upload the preview is loaded from this local file,
     * while the remote URL is kept for submission.
     */
    private var localPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_auth)
        setToolBar(findViewById(R.id.toolbar))
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)

        setTitle("个人身份认证", true, false)

        findViewById<ImageView>(R.id.ivIdentityCardForm).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivIdentityCardBackground).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivIdentityCardHand).setOnClickListener(this)

        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            onClickSubmit(it)
        }

        // Attaching the view lets the presenter call the IUserAuthView overrides below (upload,
        // auth, loading and error callbacks).
        mPresenter = UserAuthPresenter()
        mPresenter!!.attachView(this)
    }

    /**
     * 点击提交
     */
    fun onClickSubmit(view: View) {
        // Checks run name, ID number, front, back, hand-held; the first empty one shows its toast
        // and stops, so only one message appears per tap.
        val name = findViewById<EditText>(R.id.etNickName).text.toString()
        if (TextUtils.isEmpty(name)) {
            ToastUtil.shortToast("请输入姓名")
            return
        }

        val indentityNumber = findViewById<EditText>(R.id.etIndentityNumber).text.toString()
        if (TextUtils.isEmpty(indentityNumber)) {
            ToastUtil.shortToast("请输入身份证号")
            return
        }

        if (TextUtils.isEmpty(urlIdentityCardFront)) {
            ToastUtil.shortToast("请上传正面照片")
            return
        }

        if (TextUtils.isEmpty(urlIdentityCardBackground)) {
            ToastUtil.shortToast("请上传背面照片")
            return
        }

        if (TextUtils.isEmpty(urlIdentityCardHand)) {
            ToastUtil.shortToast("请上传手持照片")
            return
        }

        // Without a stored login nothing is submitted; the login screen is opened on top and this
        // activity keeps its entered data.
        val login: LoginAndRegisterInfo.Data? = PreferUserUtils.getInstance().getLogin()
        if (login != null) {
            // The three URL `!!` follow the isEmpty checks above, which reject null as well as "".
            mPresenter!!.submitIdentityInfo(
                login.userId!!,
                name,
                indentityNumber,
                urlIdentityCardFront!!,
                urlIdentityCardBackground!!,
                urlIdentityCardHand!!
            )
        } else {
            LoginActivity.startActivity(this)
        }

    }

    /**
     * Ids other than the three slots leave mPictureIndex unchanged but still open the sheet.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ivIdentityCardForm -> {
                mPictureIndex = 1
            }
            R.id.ivIdentityCardBackground -> {
                mPictureIndex = 2
            }
            R.id.ivIdentityCardHand -> {
                mPictureIndex = 3
            }

            else -> {

            }
        }

        ActionSheetDialog(this).builder().setTitle("您希望如何设置证件照片?")
            .setCancelable(false).setCanceledOnTouchOutside(true)
            .addSheetItem("拍摄新照片", ActionSheetDialog.SheetItemColor.Blue,
                object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        // For every slot, the width and height are read from the front-card view
                        // before capturing; the selected index does not change this size.
                        setWidth(findViewById<ImageView>(R.id.ivIdentityCardForm).width)
                        setHeight(findViewById<ImageView>(R.id.ivIdentityCardForm).height)
                        onTakePictureCrop()
                    }
                })
            .addSheetItem("从照片库选取", ActionSheetDialog.SheetItemColor.Blue,
                object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        setWidth(findViewById<ImageView>(R.id.ivIdentityCardForm).width)
                        setHeight(findViewById<ImageView>(R.id.ivIdentityCardForm).height)
                        onSelectPictureCro()
                    }
                }).show()
    }

    /**
     * Any index other than 1–3, such as the initial -1, matches no branch, so the URL is dropped
     * and no preview changes.
     */
    override fun fileUpLoadSuccess(url: String) {
        when (mPictureIndex) {
            1 -> {
                urlIdentityCardFront = url
                Glide.with(this).load(localPath)
                    .into(findViewById<ImageView>(R.id.ivIdentityCardForm))
            }
            2 -> {
                urlIdentityCardBackground = url
                Glide.with(this).load(localPath)
                    .into(findViewById<ImageView>(R.id.ivIdentityCardBackground))
            }
            3 -> {
                urlIdentityCardHand = url
                Glide.with(this).load(localPath).into(findViewById<ImageView>(R.id.ivIdentityCardHand))
            }
        }

    }

    override fun takeSuccess(result: TResult?) {
        if (result != null) {
            runOnUiThread {
                // Only the first image of the result is used; the path is saved before upFile so
                // that fileUpLoadSuccess can show it.
                localPath = result.images[0].compressPath
                mPresenter!!.upFile(File(localPath))
            }
        }
    }


    /**
     * On success the toast is shown and the screen closes.
     */
    override fun authSuccess() {
        ToastUtil.shortToast("提交成功")
        finish()
    }

    override fun authFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * Failed or cancelled picks leave mPictureIndex and any earlier URLs as they were.
     */
    override fun takeFail(result: TResult?,msg:String?) {
    }

    override fun takeCancel() {
    }

    override fun fileUpLoadFail(msg: String) {
        ToastUtil.shortToast(msg)
    }

    /**
     * onShow and onHide show and dismiss the shared loading dialog around presenter requests.
     */
    override fun onShow() {
        LoadingDialog.showLoading(this)
    }

    override fun onHide() {
        LoadingDialog.dismissLoading()
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, UserAuthActivity::class.java))
        }
    }
}
