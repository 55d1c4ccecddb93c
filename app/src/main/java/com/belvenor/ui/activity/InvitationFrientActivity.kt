/*
 * Shows the signed-in user's invitation code and a QR code of their invitation link, and lets them
 * share or save a picture of the share panel. onCreate attaches the presenter and requests user
 * info with the stored login id and the "identity" preference. The presenter answers through
 * getInvationCodeSuccess or getInvationCodeFail, wrapped by onShow and onHide. A ShareDialog opens
 * on entry and on each panel tap. Its chosen position leads to a share or a save, and every path
 * first renders the flShare layout to disk through saveBitmap.
 */
package com.belvenor.ui.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat

import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.dialogs.ShareDialog
import com.belvenor.ui.presenter.InvitationFrientPresenter
import com.belvenor.ui.view.IInvitationFrientView
import com.pelvalin.http.model.login.response.PersonalCenterInfo
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.yzq.zxinglibrary.encode.CodeCreator

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import lanravia.dialog.LoadingDialog

class InvitationFrientActivity : BaseActivity<InvitationFrientPresenter<IInvitationFrientView>>(), IInvitationFrientView, ShareDialog.ShareDialogCallBack {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, InvitationFrientActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invitation_frient)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("邀请好友", true, false)
        // The "identity" value falls back to 0 when the "user" preferences hold none.
        val sp = getSharedPreferences("user", Context.MODE_PRIVATE)
        findViewById<LinearLayout>(R.id.flShare).setOnClickListener(this)
        mPresenter = InvitationFrientPresenter()
        // The view is attached before the request so the presenter's callbacks have somewhere to
        // land.
        mPresenter!!.attachView(this)
        // The `!!` throws when no login user id is stored, so this screen expects a signed-in
        // user.
        mPresenter!!.getUserInfo(PreferUserUtils.getInstance().login.userId!!, sp.getInt("identity", 0))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The permission request does not block; the dialog below opens without waiting for
            // the answer.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 123)
        }

        ShareDialog(this, this).show()
    }

    /**
     * flShare is the only view given this listener here, so each tap on the panel opens a fresh
     * dialog.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        ShareDialog(this, this).show()
    }

    /**
     * Position 0 shares to SHARE_MEDIA.WEIXIN, 1 to WEIXIN_CIRCLE and 2 saves only; any other
     * position does nothing.
     */
    override fun onCallBackListener(dialog: Dialog?, postion: Int) {
        when (postion) {
            0 -> {
                // The image is written to disk as the share is built, so every share also leaves a
                // saved copy.
                ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(UMImage(this, saveBitmap()))
                        .setCallback(object : UMShareListener {
                            override fun onResult(p0: SHARE_MEDIA?) {
                                ToastUtil.shortToast("分享成功")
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
            1 -> {
                ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(UMImage(this, saveBitmap()))
                        .setCallback(object : UMShareListener {
                            override fun onResult(p0: SHARE_MEDIA?) {
                                ToastUtil.shortToast("分享成功")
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
            2 -> {
                // Success is judged only by whether saveBitmap returned a file; the MediaStore
                // insert is not checked.
                ToastUtil.shortToast(if (saveBitmap() != null) "保存成功" else "保存失败")
            }
        }
    }

    /**
     * The view's drawing cache is built and turned into a new Bitmap, which is what is returned.
     */
    private fun viewToBitmap(linearLayout: ViewGroup): Bitmap {
        linearLayout.buildDrawingCache()
        return Bitmap.createBitmap(linearLayout.getDrawingCache())
    }

    /**
     * Each call overwrites DCIM/Camera/share.jpeg, inserts a second copy titled "rqcoder" through
     * MediaStore, then broadcasts a scan so the gallery lists the file. Returns null, with neither
     * copy made, when the file cannot be written.
     */
    fun saveBitmap(): File? {
        // The whole flShare panel, code text and QR image included, is what gets captured.
        val shares = findViewById<LinearLayout>(R.id.flShare)
        val bitmap = viewToBitmap(shares)
        if (bitmap != null) {
            val externalStorageDirectory = Environment.getExternalStorageDirectory()
            // The directory string ends in a separator because saveBitmapAsFile joins it to the
            // name by plain concatenation. For a root of /sdcard the result is
            // /sdcard/DCIM/Camera/share.jpeg.
            val file = saveBitmapAsFile(externalStorageDirectory.getAbsolutePath() + File.separator
                    + Environment.DIRECTORY_DCIM.toString() + File.separator + "Camera" + File.separator
                    , "share.jpeg", bitmap) ?: return null
            MediaStore.Images.Media.insertImage(contentResolver, bitmap, "rqcoder", null)
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(file)
            intent.data = uri
            sendBroadcast(intent)
            return file
        }
        return null
    }

    /**
     * The result is direct + name, so direct must end in a separator. mkdir creates only the last
     * folder, so the parent must already exist. The image is JPEG at quality 80, and any I/O
     * exception is printed and gives null.
     */
    fun saveBitmapAsFile(direct: String, name: String, bitmap: Bitmap): File? {
        val dir = File(direct)
        try {
            if (!dir.exists()) {
                dir.mkdir()
            }
            // An existing file with this name is overwritten.
            val file = File(direct + name)
            val bos = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)
            bos.flush()
            bos.close()
            return file
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    override fun getInvationCodeSuccess(data: PersonalCenterInfo.Data) {
        // Formatting with "%s" turns a null invitation code into the text "null" instead of
        // failing.
        findViewById<TextView>(R.id.tvCode).text = String.format("%s", data.invitationCode)
        // The QR code encodes the invitation URL, not the code, at 400 by 400 pixels.
        val mBitmap = CodeCreator.createQRCode(data.invitationUrl, 400, 400, null)
        findViewById<ImageView>(R.id.ivQrcode).setImageBitmap(mBitmap)
    }

    override fun getInvationCodeFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }


    /**
     * onShow and onHide show and dismiss a shared loading dialog around presenter requests.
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
}
