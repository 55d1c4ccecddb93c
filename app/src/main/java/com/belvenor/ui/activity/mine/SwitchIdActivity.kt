/*
 * Shows the user's current role and lets them switch to the other role through SwitchIdPresenter.
 * The role is stored as an int under "identity" in the private "user" SharedPreferences. A value
 * of 1 shows the talent image and offers a switch to BOSS; any other value shows the Boss view. A
 * click sends the opposite type along with the logged-in userId. On a SwitchIdBean reply, the
 * returned type is saved back and the screen closes, so the new role is read the next time the
 * screen opens.
 */
package com.belvenor.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.presenter.SwitchIdPresenter
import com.belvenor.ui.view.IMainView
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo
import com.pelvalin.http.model.login.response_new.SwitchIdBean
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

class SwitchIdActivity : BaseActivity<SwitchIdPresenter>(),IMainView{
    private var mToolbar: Toolbar? = null
    private var identity:Int = 0
    var sp:SharedPreferences? = null
    var login:LoginAndRegisterInfo.Data = LoginAndRegisterInfo.Data()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_switch_id)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        // This must be assigned before initData, which dereferences sp with !!.
        sp = getSharedPreferences("user", Context.MODE_PRIVATE)
        initData()
        findViewById<TextView>(R.id.switch_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.back).setOnClickListener(this)
    }

    private fun initData() {
        setTitle("切换身份",true,false)
        identity = sp!!.getInt("identity",0)

        login = PreferUserUtils.getInstance()!!.login
        // The presenter is created and attached here, and onClick dereferences mPresenter with !!,
        // so this must run before any click.
        mPresenter = SwitchIdPresenter()
        mPresenter!!.attachView(this)
        if (identity == 1){
            Glide.with(this).load(R.mipmap.personnel_switch).into(findViewById<ImageView>(R.id.switch_img))
            findViewById<TextView>(R.id.id_content).text = "您当前的身份是“颜值人才”"
            findViewById<TextView>(R.id.switch_btn).text = "切换为“BOSS”身份"
        }else{
            Glide.with(this).load(R.mipmap.boss_switch).into(findViewById<ImageView>(R.id.switch_img))
            findViewById<TextView>(R.id.id_content).text = "您当前的身份是“Boss”"
            findViewById<TextView>(R.id.switch_btn).text = "切换为“颜值人才”身份"
        }

    }
    override fun onClick(view: View) {
        super.onClick(view)
        when(view.id){
            R.id.back -> finish()
            R.id.switch_btn -> {
                if (identity == 1){
                    // The target type is sent as a string: a current value of 1 requests 2, and
                    // anything else, including the default 0, requests 1.
                    mPresenter!!.switchId("2","${login.userId}")
                }else{
                    mPresenter!!.switchId("1","${login.userId}")
                }
            }
        }
    }


    override fun onHide() {
    }

    override fun onShow() {
    }

    /**
     * Both failure callbacks only show the message, so identity and the stored preference stay
     * unchanged.
     */
    override fun onErr(errMsg: String) {
        ToastUtil.shortToast(errMsg)
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun onSuccess(o: Any) {
        if (o is SwitchIdBean){
            ToastUtil.shortToast(o.msg)
            // commit writes synchronously before finish, so a screen opened afterwards reads the
            // new type.
            sp!!.edit().putInt("identity",o.data.type).commit()
            finish()
        }
    }

    companion object{
        fun startActivity(context: Context){
            context.startActivity(Intent(context,SwitchIdActivity::class.java))
        }
    }
}
