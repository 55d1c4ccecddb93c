/*
 * Asks UserFacePresenter for face records as soon as the screen is created. A
 * FaceRecordBean.DataBean result arriving in onSuccess is turned into a list of Barrage entries,
 * which is handed with the record count to a new TabDynamicFragment. Error messages from onErr
 * appear as a toast, while onError, onShow and onHide do nothing.
 */
package com.belvenor.ui.activity.dynamic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.customview.Barrage
import com.belvenor.ui.fragments.TabDynamicFragment
import com.belvenor.ui.presenter.UserFacePresenter
import com.belvenor.ui.view.IMainView
import com.pelvalin.http.model.login.response_new.FaceRecordBean
import com.lanravia.utils.ToastUtil

class DynamicActivity : BaseActivity<UserFacePresenter>(),
    IMainView {
    /**
     * Results of any other type are ignored.
     */
    override fun onSuccess(o: Any) {
        if (o is FaceRecordBean.DataBean) {
            for (i in 0 until o.faceRecordList.size) {
                // Each record adds one entry. A record with nickname A and salary 30 gives the
                // text "#A  年薪30万" together with that record's image URL. Entries are appended to
                // date, and the list is never cleared.
                date!!.add(
                    Barrage(
                        "#" + o.faceRecordList[i].nickName
                                + "  年薪" + o.faceRecordList[i].salary + "万",
                        o.faceRecordList[i].imgUrl
                    )
                )
            }

            val tabHomeFragment =
                TabDynamicFragment()
            val bundle = Bundle()
            bundle.putSerializable("date", date)
            // The count is turned into text, so 12 becomes "12".
            bundle.putString("peopleNum", "" + o.count)
            tabHomeFragment.arguments = bundle
            // Replace: a recreated screen asks again and its restored fragment gives way. The
            // answer may come after the state is saved (the user left), so the loss is allowed.
            val maf = supportFragmentManager.beginTransaction()
            maf.replace(R.id.fragment, tabHomeFragment)
            maf.commitAllowingStateLoss()
        }
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun onErr(errMsg: String) {
        ToastUtil.shortToast(errMsg)
    }

    override fun onError(error: String) {
    }


    /**
     * This stays null until onCreate sets it, and onSuccess dereferences it with !!.
     */
    var date: ArrayList<Barrage>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic)
        setWindowStatusBarColor(this, R.color.color_07132A)
        setTitle("", true, false)
        date = ArrayList<Barrage>()
        // The presenter is attached before getFaceRecord is called, so its result can reach this
        // view's callbacks.
        mPresenter = UserFacePresenter()
        mPresenter!!.attachView(this)

        mPresenter!!.getFaceRecord()


    }

    /**
     * Runs only on API 21 and up. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor
     * to take effect. Any exception is printed and swallowed, which leaves the default bar colour.
     */
    fun setWindowStatusBarColor(activity: Activity, colorResId: Int) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                val window = activity.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                //设置状态栏颜色
                window.statusBarColor = activity.resources.getColor(colorResId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

companion object{
    fun startActivity(context: Context){
        val intent = Intent(context,DynamicActivity::class.java)
        context.startActivity(intent)
    }
}
}
