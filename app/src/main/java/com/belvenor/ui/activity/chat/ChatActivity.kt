/*
 * Runs a one-to-one JMessage chat with the peer named by the userIdJIM extra. It sends text,
 * greetings, resume cards, images, voice clips and videos. Each send creates the Conversation if
 * needed. On a successful send-complete callback it calls addChatRecod and initData, directly or
 * through handler message 0, which reload every message into ChatListAdapter and scroll to the
 * end. Voice recording is driven by the voiceCheck touch listener and handler message 1, which
 * share voiceTimeNum as a seconds counter. Photos arrive in takeSuccess and videos in
 * onActivityResult; reportStatusImg decides whether a photo goes to the chat or is uploaded as
 * report evidence through GetMinePresenter, whose results all land in onSuccess.
 */
package com.belvenor.ui.activity.chat

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.os.StrictMode
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetBlacklistCallback
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.event.ConversationRefreshEvent
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.event.OfflineMessageEvent
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.api.BasicCallback

import com.bumptech.glide.Glide
import com.belvenor.R
import com.belvenor.base.ui.PictureActivity
import com.belvenor.customview.ActionSheetDialog
import com.belvenor.ui.activity.ResumDetailActivity
import com.belvenor.ui.adapter.news.ChatListAdapter
import com.belvenor.ui.presenter.GetMinePresenter
import com.belvenor.ui.view.IResumView
import com.pelvalin.http.model.login.response.AlipayInfo
import com.pelvalin.http.model.login.response.CoachDetailInfo
import com.pelvalin.http.model.login.response.LookPhoneInfo
import com.pelvalin.http.model.login.response.PhoneCountInfo
import com.pelvalin.http.model.login.response.UpLoadFileInfo
import com.pelvalin.http.model.login.response.WxPayInfo
import com.pelvalin.http.model.login.response_new.AddChatRecordBean
import com.pelvalin.http.model.login.response_new.AddReportBean
import com.pelvalin.http.model.login.response_new.GetMineBean
import com.pelvalin.http.model.login.response_new.SureChatBean
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

import java.io.File
import java.io.IOException
import java.util.Date
import java.util.Locale
import java.util.Random

import kotlinx.android.synthetic.main.activity_chat.*

import org.devio.takephoto.model.TResult

/**
 * Implements IResumView so GetMinePresenter can deliver resume, upload, chat-record and report
 * results; the payment, phone-lookup and detail callbacks are left empty here.
 */
class ChatActivity : PictureActivity<GetMinePresenter>(), IResumView {

    /**
     * Read from the isSendResume extra; cat_r sends a resume card only when it is true.
     */
    var isSendResume: Boolean? = false

    lateinit var adapter: ChatListAdapter
    private var layoutManager: LinearLayoutManager? = null
    var sp: SharedPreferences? = null
    /**
     * Greeting bean from the miaoContent extra; it stays null when the activity was started with
     * the String overload, and cat_l then sends that String instead.
     */
    var miaoContent: SureChatBean? = null

    /**
     * JMessage user name of the peer; addChatRecord and addReportBean get it with every "YZ"
     * removed, e.g. "YZ1024" becomes "1024".
     */
    var userIdJIM: String? = null
    var userName: String? = null

    /**
     * Null until getSingleConversation finds an existing conversation or a send method creates
     * one; initData shows nothing while it is null.
     */
    var conversation: Conversation? = null

    var cursor: Cursor? = null
    /**
     * Video thumbnail set in onActivityResult and read by sendVideoMessage, so it must be filled
     * before each video send.
     */
    var thumbImage: Bitmap? = null
    private var localPath: String? = null

    var isAddRecord: Int? = 0
    /**
     * Filled in onSuccess from getResumeDetail; until then sendResumeMessage sends "null" for
     * every resume field.
     */
    private var data: GetMineBean.DataBean? = null//拿到自己的简历

    /**
     * Request code of the camera capture started in openVideoTape and matched in onActivityResult.
     */
    val REQUEST_CODE_RECORD_VIDEO: Int? = 0
    /**
     * Video length in whole seconds for sendVideoMessage; it starts at 0 and only a camera
     * recording sets it.
     */
    var duration = REQUEST_CODE_RECORD_VIDEO

    /**
     * 0 when a picked photo goes into the chat, 1 when it is report evidence; picture sets 0, the
     * report dialog's addImage sets 1, and takeSuccess branches on it.
     */
    var reportStatusImg: Int? = 0
    var mRecorder: MediaRecorder? = null
    /**
     * Path of the current voice clip, chosen anew by every startRecordListener call.
     */
    var FileName: String? = null
    var mPlayer: MediaPlayer? = null
    /**
     * Seconds counter shared by the voiceCheck touch listener and handler message 1: 0 at press,
     * incremented each second, 61 triggers the automatic stop, 60 then marks a clip already sent,
     * and -1 marks a finished press.
     */
    var voiceTimeNum: Int? = 0
    var filePath: String? = null//录像的本地路径

    /**
     * The report dialog and its image views are kept so onSuccess can show the uploaded evidence
     * and close the dialog once the report is accepted.
     */
    var enddialog: AlertDialog? = null
    var imageReport: ImageView? = null
    var showImageReport: TextView? = null
    /**
     * URL of the uploaded evidence image; the report dialog's submit refuses to send while it is
     * null.
     */
    private var imgReport: String? = null

    companion object {
        /**
         * Passes the greeting as plain text, which initView can't cast to SureChatBean, so cat_l
         * falls back to sending this text.
         */
        fun startActivity(context: Context, userIdJIM: String, miaoContent: String, userName: String, isSendResume: Boolean) {
            val intent = android.content.Intent(context, ChatActivity::class.java)
            intent.putExtra("userIdJIM", userIdJIM)
            intent.putExtra("miaoContent", miaoContent)
            intent.putExtra("userName", userName)
            intent.putExtra("isSendResume", isSendResume)
            context.startActivity(intent)
        }

        /**
         * Passes the greeting bean as a Serializable extra; cat_l then picks one of its chatList
         * entries at random.
         */
        fun startActivity(context: Context, userIdJIM: String, miaoContent: SureChatBean, userName: String, isSendResume: Boolean) {
            val intent = android.content.Intent(context, ChatActivity::class.java)
            intent.putExtra("userIdJIM", userIdJIM)
            intent.putExtra("miaoContent", miaoContent)
            intent.putExtra("userName", userName)
            intent.putExtra("isSendResume", isSendResume)
            context.startActivity(intent)
        }
    }

    /**
     * The init steps run in this order because initView builds the adapter and looks up the
     * conversation that initData fills from, and initClick registers a listener on that adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)

        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)

        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        // The "user" preferences hold the identity value and the per-peer isAddChatRecord flags.
        sp = getSharedPreferences("user", MODE_PRIVATE)

        initView()
        initData()
        initClick()
    }

    private fun initView() {

        miaoContent = intent.getSerializableExtra("miaoContent") as? SureChatBean
        userName = intent.getStringExtra("userName")
        userIdJIM = intent.getStringExtra("userIdJIM")
        isSendResume = intent.getBooleanExtra("isSendResume", false)

        // The title view gets the full name here; only the setTitle call below sees the shortened
        // one.
        tv_default_title2.text = userName

        // An identity of 1 labels the current side 人才; any other value, including a missing one,
        // shows Boss.
        if (sp!!.getInt("identity", 0) == 1) currentId.text = "人才" else currentId.text = "Boss"


        // When the peer is already on the blacklist, the blocked notice is shown and the input bar
        // hidden, the same view change the block action makes.
        JMessageClient.getBlacklist(object : GetBlacklistCallback() {
            override fun gotResult(p0: Int, p1: String?, blacklist: MutableList<UserInfo>?) {
                if (blacklist != null) {
                    for (i in blacklist.indices) {
                        if (blacklist[i].userName == userIdJIM) {
                            switchChecck_true2.visibility = View.VISIBLE
                            bottom_relative.visibility = View.GONE
                        }
                    }
                }
            }
        })

        // Fetches the user's own resume; it arrives in onSuccess as GetMineBean.DataBean and is
        // needed by sendResumeMessage.
        mPresenter = GetMinePresenter()
        mPresenter!!.attachView(this)
        mPresenter!!.getResumeDetail()


        // Names longer than five characters keep their first four, e.g. "Alexandra" becomes
        // "Alex...".
        if (userName!!.length > 5) {
            userName = "${userName?.substring(0, 4)}..."
        }
        setTitle(userName!!, true, false)


        cat_t.setOnClickListener(this)
        cat_f.setOnClickListener(this)
        cat_l.setOnClickListener(this)
        cat_r.setOnClickListener(this)
        undefined.setOnClickListener(this)
        picture.setOnClickListener(this)
        camera_line.setOnClickListener(this)
        switchChecck.setOnClickListener(this)
        report2.setOnClickListener(this)
        block.setOnClickListener(this)
        report.setOnClickListener(this)
        back.setOnClickListener(this)

        // Unlike the label above, a missing identity defaults to 1 here, so the resume button
        // shows unless identity holds some other value.
        if (sp!!.getInt("identity", 1) != 1) {
            cat_r.visibility = View.GONE
        } else {
            cat_r.visibility = View.VISIBLE
        }

        // 注册接收消息事件
        JMessageClient.registerEventReceiver(this)

        // The unread count is cleared on open and again in onPause, so messages seen while this
        // screen is shown are not left unread.
        conversation = JMessageClient.getSingleConversation(userIdJIM)
        conversation?.resetUnreadCount()
        adapter = ChatListAdapter(this)
        adapter.setOtherID(userIdJIM!!)
        layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }


    /**
     * Replaces the adapter's data with every message of the conversation and scrolls to the last
     * one; it runs after each successful send and each incoming message, so the whole list is
     * reloaded each time.
     */
    private fun initData() {
        if (conversation != null) adapter.setNewData(conversation!!.allMessage)
        adapter.notifyDataSetChanged()
        layoutManager!!.scrollToPositionWithOffset(adapter.itemCount - 1, 0);
    }

    /**
     * Reports the chat to the server only while the per-peer flag is unset or true; onSuccess
     * stores false once AddChatRecordBean arrives, so later sends to this peer skip the call.
     */
    fun addChatRecod() {
        if (sp!!.getBoolean("isAddChatRecord$userIdJIM", true)) {

            mPresenter!!.addChatRecord(userIdJIM!!.replace("YZ", ""))
        }
    }

    fun initClick() {
        // Checking the switch shows the switchChecck_true panel and its background, unchecking
        // shows switchChecck_false.
        switchChecck.setOnCheckedChangeListener { button, onChecked ->
            if (onChecked) {
                switchChecck_true.visibility = View.VISIBLE
                switchChecck_false.visibility = View.GONE
                switchChecck.background = resources.getDrawable(R.drawable.add_circle_line_false)
            } else {
                switchChecck_true.visibility = View.GONE
                switchChecck_false.visibility = View.VISIBLE
                switchChecck.background = resources.getDrawable(R.drawable.add_circle_line)
            }
        }
        // Closes the full-screen image that onImageClick opened.
        img.setOnClickListener(View.OnClickListener {
            setAndroidNativeLightStatusBar(this, true)
            img.visibility = View.GONE
        })
        adapter.setOnItemListener(object : ChatListAdapter.OnItemListener {
            override fun onUserVideoClick(context: Context, pos: Int, local_path: String) {
                val intent = Intent(context, VideoPlayerDetailedActivity::class.java)
                intent.putExtra("url", local_path)
                context.startActivity(intent)
            }

            // Both voice callbacks stop the clip in progress before playing the tapped one.
            override fun onUserVoiceClick(context: Context, pos: Int, local_path: String) {
                Log.i("mymsg", "onUserVoiceClick:   ")
                stopPlayListener()
                startPlayListener(local_path)
            }

            override fun onVoiceClick(context: Context, pos: Int, local_path: String) {

                Log.i("mymsg", "onVoiceClick:   $local_path")
                stopPlayListener()
                startPlayListener(local_path)
            }

            override fun onResumeClick(context: Context, coachDetailId: Long) {
                ResumDetailActivity.startActivity(context, coachDetailId)
            }

            // Loads the tapped image into the full-screen view and shows it; tapping that view
            // hides it again.
            override fun onImageClick(context: Context, local_path: String) {
                Glide.with(context)
                        .load(local_path)
                        .into(img)

                img.visibility = View.VISIBLE
            }
        })

        // Press starts recording and the timer, release stops and sends; the listener always
        // returns true so it receives the whole gesture.
        voiceCheck.setOnTouchListener(View.OnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (ActivityCompat.checkSelfPermission(this@ChatActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this@ChatActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this@ChatActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    // startRecordListener leaves mRecorder null when prepare fails, and the press
                    // then ends without the recording UI or timer.
                    startRecordListener()
                    if (mRecorder == null) return@OnTouchListener true
                    voice_line_left.visibility = View.VISIBLE
                    voice_line_right.visibility = View.VISIBLE
                    voiceCheck.background = resources.getDrawable(R.drawable.voicet)
                    voiceTimeNum = 0
                    // Handler message 1 runs at once and then every second, showing the elapsed
                    // time.
                    handler.sendEmptyMessageDelayed(1, 0)
                } else {
                    ActivityCompat.requestPermissions(
                            this@ChatActivity,
                            arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO
                            ),
                            0x00
                    )
                }
            }
            if (event.action == MotionEvent.ACTION_UP) {
                // Any one of the three permissions is enough here, while the press needs all
                // three.
                if (ActivityCompat.checkSelfPermission(this@ChatActivity,
                                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this@ChatActivity,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this@ChatActivity,
                                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // At 60 the handler has already stopped and sent the clip, so the release does
                    // nothing more.
                    if (voiceTimeNum != 60) {
                        voice_line_left.visibility = View.GONE
                        voice_line_right.visibility = View.GONE
                        voiceCheck.background = resources.getDrawable(R.drawable.voicef)
                        // The handler increments after showing each second, so one is taken back:
                        // released after about 2.5 s, ticks at 0, 1 and 2 leave 3, and the clip is
                        // sent as 2 seconds; released before the 1 s tick, 1 becomes 0 and is
                        // rejected as too short.
                        voiceTimeNum = voiceTimeNum!!.minus(1)
                        if (voiceTimeNum!! < 1) {
                            ToastUtil.shortToast("说话时间太短")
                        } else {
                            stopRecordListener()
                            val file = File(FileName)
                            sendNoiceMessage(file)
                        }
                        // -1 makes any tick still delivered only reset the label, and
                        // removeCallbacksAndMessages drops the pending tick.
                        voiceTimeNum = -1
                        time.text = "按住说话"
                        handler.removeCallbacksAndMessages(null)
                    }
                }
            }
            true
        })

        // Only the IME send action is handled: trimmed text is sent and the field cleared, blank
        // text shows a toast, and true consumes the action.
        inputEdit.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                layoutManager!!.scrollToPositionWithOffset(adapter.itemCount - 1, 0);
                val text = inputEdit.text.toString().trim()
                if (!TextUtils.isEmpty(text)) {
                    sendTextMessage(text)
                    inputEdit.setText("")
                } else ToastUtil.shortToast("输入点什么再发送吧")
                return@OnEditorActionListener true
            }
            false
        })

        // Checking the voice toggle opens the voice panel, scrolls to the latest message and hides
        // the keyboard; dispatchTouchEvent unchecks it on an outside touch.
        undefined.setOnCheckedChangeListener { button, onChecked ->
            if (onChecked) {
                voice.visibility = View.VISIBLE
                layoutManager!!.scrollToPositionWithOffset(adapter.itemCount - 1, 0);
                hideKeyboard(inputEdit)
            } else {
                voice.visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                finish()
            }
            // A confirmation dialog guards the block; its submit adds this peer to the JMessage
            // blacklist.
            R.id.block -> {
                val strings = ArrayList<String>()
                strings.add(userIdJIM!!)
                val firstDialog = AlertDialog.Builder(this).setView(R.layout.dialog_first_layout).create()
                firstDialog!!.show()
                // On code 0 the input bar is swapped for the blocked notice; any other code is
                // shown as "code-message" and the dialog stays open.
                firstDialog.window.findViewById<TextView>(R.id.submit).setOnClickListener(View.OnClickListener {

                    JMessageClient.addUsersToBlacklist(strings, object : BasicCallback() {
                        override fun gotResult(responseCode: Int, responseMessage: String) {
                            if (0 == responseCode) {
                                firstDialog.dismiss()
                                val switchChecckTrue2 = findViewById<LinearLayout>(R.id.switchChecck_true2)
                                switchChecckTrue2.visibility = View.VISIBLE
                                val bottomRelative = findViewById<RelativeLayout>(R.id.bottom_relative)
                                bottomRelative.visibility = View.GONE
                            } else {
                                ToastUtil.shortToast(responseCode.toString() + "-" + responseMessage)
                            }
                        }
                    })
                })
                firstDialog.window.findViewById<TextView>(R.id.cancel).setOnClickListener(View.OnClickListener { firstDialog.dismiss() })
            }
            R.id.report -> {//举报别人

                initReport()

            }
            R.id.report2 -> {

                initReport()

            }
            // Offers camera recording or a library pick for a video message.
            R.id.camera_line -> {//录像

                val time = Date().time
                // The millisecond timestamp gives each recording a distinct file; the path is set
                // before the sheet opens so openVideoTape and onActivityResult read the same
                // value.
                filePath = Environment.getExternalStorageDirectory().toString() + "/yanzhi" + time + ".mp4"

                ActionSheetDialog(this@ChatActivity)
                        .builder()
                        .setTitle("您希望如何设置证件照片?")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("录像", ActionSheetDialog.SheetItemColor.Blue) {
                            // Both sheet items need camera and storage permissions and request
                            // them with code 1, which onRequestPermissionsResult answers.
                            if (ActivityCompat.checkSelfPermission(this@ChatActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                                    ActivityCompat.checkSelfPermission(this@ChatActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                    ActivityCompat.checkSelfPermission(this@ChatActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                openVideoTape()
                            } else {
                                ActivityCompat.requestPermissions(
                                        this@ChatActivity,
                                        arrayOf(
                                                Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE
                                        ),
                                        1
                                )
                            }
                        }
                        .addSheetItem("从视频库选取", ActionSheetDialog.SheetItemColor.Blue) {
                            if (ActivityCompat.checkSelfPermission(this@ChatActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                                    ActivityCompat.checkSelfPermission(this@ChatActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                    ActivityCompat.checkSelfPermission(this@ChatActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                openVideoLibrary()
                            } else {
                                ActivityCompat.requestPermissions(
                                        this@ChatActivity,
                                        arrayOf(
                                                Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE
                                        ),
                                        1
                                )
                            }
                        }.show()
            }
            R.id.picture -> {//拍照

                // 0 makes takeSuccess send the photo into the chat instead of uploading it as
                // evidence.
                reportStatusImg = 0
                ActionSheetDialog(this@ChatActivity)
                        .builder()
                        .setTitle("您希望如何设置证件照片?")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("拍摄新照片", ActionSheetDialog.SheetItemColor.Blue) { onTakePicture() }
                        .addSheetItem("从照片库选取", ActionSheetDialog.SheetItemColor.Blue) { onSelectPicture() }.show()
            }
            // cat_f and cat_t swap the quick-action row and the input bar, scrolling to the latest
            // message.
            R.id.cat_f -> {
                layoutManager!!.scrollToPositionWithOffset(adapter.itemCount - 1, 0);
                cat_f.visibility = View.GONE
                cat_t_linear.visibility = View.VISIBLE
                input_relative_top.visibility = View.GONE
            }
            R.id.cat_t -> {
                cat_f.visibility = View.VISIBLE
                cat_t_linear.visibility = View.GONE
                input_relative_top.visibility = View.VISIBLE
                layoutManager!!.scrollToPositionWithOffset(adapter.itemCount - 1, 0)
            }
            R.id.cat_l -> {
                // Started with the greeting as a String, that text is sent as it is.
                val sureChatBean = miaoContent?.data ?: return sendTextMessage(intent.getStringExtra("miaoContent") ?: return)
                // getNum gets size minus one: with 4 entries it returns 0, 1 or 2; with 1 entry it
                // gets 0 and returns 0.
                var chatBean = sureChatBean!!.chatList!!.get(getNum(sureChatBean!!.chatList!!.size.minus(1)))
                sendTextMessage(chatBean.content!!)
            }
            R.id.cat_r -> {
                // The resume card is only sent when the starter said a resume exists; otherwise a
                // toast says none is published.
                if (isSendResume!!) {
                    sendResumeMessage()
                } else {
                    ToastUtil.shortToast("您还未发布简历")
                }
            }
        }
    }


    /**
     * Random index in 0 until endNum for a positive endNum, else 0, so a non-positive bound never
     * reaches nextInt, which rejects it.
     */
    fun getNum(endNum: Int): Int {
        if (endNum > 0) {
            return Random().nextInt(endNum)
        }
        return 0
    }

    /**
     * Builds a new report dialog on every call and keeps its image views in fields for onSuccess.
     */
    private fun initReport() {
        enddialog = AlertDialog.Builder(this).setView(R.layout.dialog_report_layout).create()
        enddialog!!.show()
        imageReport = enddialog!!.window.findViewById<ImageView>(R.id.imageReport)
        showImageReport = enddialog!!.window.findViewById<TextView>(R.id.showImageReport)
        val inputReport = enddialog!!.window.findViewById<EditText>(R.id.inputReport)
        // Marks the next picked photo as evidence, so takeSuccess uploads it instead of sending
        // it.
        enddialog!!.window.findViewById<RelativeLayout>(R.id.addImage).setOnClickListener(View.OnClickListener {
            reportStatusImg = 1
            onSelectPicture()
        })
        // Empty text is refused first; the report is sent with the peer id stripped of "YZ", and
        // the dialog closes right away, while onSuccess dismisses it again on AddReportBean.
        enddialog!!.window.findViewById<TextView>(R.id.submit).setOnClickListener(View.OnClickListener {
            val inputReportStr = inputReport.text.toString().trim()
            if (inputReportStr != "") {
                // 举报凭证需已上传成功
                if (reportStatusImg != 1 || imgReport == null) {
                    ToastUtil.shortToast("请输入举报凭证")
                } else {
                    Log.i("mymsg", userIdJIM)
                    mPresenter!!.addReportBean(userIdJIM!!.replace("YZ", ""), inputReportStr, imgReport!!)
                    enddialog!!.dismiss()
                }
            } else {
                ToastUtil.shortToast("请输入举报内容")
            }


        })
        enddialog!!.window.findViewById<TextView>(R.id.cancel).setOnClickListener(View.OnClickListener { enddialog!!.dismiss() })

    }


    /**
     * Handles results for code 0 (camera video written to filePath) and code 1 (video picked from
     * a library); other codes and cancelled results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera writes the video to filePath, the file openVideoTape gave it, and may return
        // no data.
        if (resultCode == Activity.RESULT_OK && (data != null || REQUEST_CODE_RECORD_VIDEO == requestCode)) {
            // A MediaPlayer is prepared only to read the duration, and MediaMetadataRetriever
            // gives the thumbnail; both must be set before sendVideoMessage reads them.
            if (REQUEST_CODE_RECORD_VIDEO == requestCode) {
                var videoUri = Uri.fromFile(File(filePath))
                Log.i("mymsg", videoUri.path)
                val mediaPlayer = MediaPlayer()
                mediaPlayer.setDataSource(this@ChatActivity, videoUri)
                mediaPlayer.prepare()
                // Milliseconds to whole seconds, e.g. a 12 500 ms clip gives 12.
                duration = mediaPlayer.duration / 1000
                // 获取视频缩略图
                val mmr = MediaMetadataRetriever()
                mmr.setDataSource(videoUri.path)
                thumbImage = mmr.frameAtTime

                sendVideoMessage(File(videoUri.path))

            } else if (requestCode == 0x1) {//选取即可
                // Looks up the file path in the DATA column of the picked video's row; the cursor
                // is closed in finally even when the lookup throws.
                var filePath: String? = null
                try {
                    val uri = data!!.data
                    val proj = arrayOf(MediaStore.Video.Media.DATA)
                    cursor = contentResolver.query(uri, proj, null, null, null)
                    cursor?.moveToFirst()
                    val idx = cursor?.getColumnIndex(proj[0])
                    filePath = cursor?.getString(idx!!)
                    // 获取视频缩略图
                    val mmr = MediaMetadataRetriever()
                    mmr.setDataSource(filePath)
                    thumbImage = mmr.frameAtTime
                } finally {
                    if (cursor != null) {
                        cursor!!.close()
                    }
                }
                sendVideoMessage(File(filePath))
            }
        }
    }


    /**
     * Creates the conversation on first send; the list is refreshed only from the completion
     * callback, so a failed send leaves it unchanged.
     */
    fun sendTextMessage(text: String) {
        val messageContent = TextContent(text)
        if (conversation == null) {
            conversation = Conversation.createSingleConversation(userIdJIM, APPKEY)
        }
        val message = conversation?.createSendMessage(messageContent)

        if (message != null) {
            message.setOnSendCompleteCallback(object : BasicCallback() {
                override fun gotResult(responseCode: Int, responseMessage: String) {
                    Log.i("MyMsg", "sendMessage: $responseCode     $responseMessage")
                    if (responseCode == 0) {
                        addChatRecod()
                        initData()
                    }
                }
            })
        }
        JMessageClient.sendMessage(message)
    }

    /**
     * Sends the user's own resume as a custom message whose map carries the sender's userId, six
     * resume fields and type "resume".
     */
    fun sendResumeMessage() {
        if (conversation == null) {
            conversation = Conversation.createSingleConversation(userIdJIM, APPKEY)
        }
        var resumeVo = data?.resumeVo

        var login = PreferUserUtils.getInstance().getLogin()
        val map = HashMap<String, String>()
        map.put("userId", login.userId.toString())
        // Every value goes through toString, so a missing resume or field is sent as the text
        // "null".
        map.put("coachAvatarUrl", (resumeVo?.coachAvatarUrl).toString())
        map.put("coachAge", (resumeVo?.coachAge).toString())
        map.put("coachAddr", (resumeVo?.coachAddr).toString())
        map.put("coachDegree", (resumeVo?.coachDegree).toString())
        map.put("coachNickname", (resumeVo?.coachNickname).toString())
        map.put("coachDetailId", (resumeVo?.coachDetailId).toString())
        map.put("type", "resume")

        val message = JMessageClient.createSingleCustomMessage(
                userIdJIM,
                APPKEY,
                map
        )

        if (message != null) {
            message.setOnSendCompleteCallback(object : BasicCallback() {
                override fun gotResult(responseCode: Int, responseMessage: String) {
                    Log.i("MyMsg", "sendResumeMessage: $responseCode     $responseMessage")
                    if (responseCode == 0) {
                        addChatRecod()
                        initData()
                    }
                }
            })
        }
        JMessageClient.sendMessage(message)
    }

    /**
     * Creates the conversation first so initData has one to read from when the send completes; the
     * message itself is built from the peer id and APPKEY.
     */
    fun sendPicMessage(file: File) {
        if (conversation == null) {
            conversation = Conversation.createSingleConversation(userIdJIM, APPKEY)
        }
        val message = JMessageClient.createSingleImageMessage(userIdJIM, APPKEY, file)

        if (message != null) {
            message.setOnSendCompleteCallback(object : BasicCallback() {
                override fun gotResult(responseCode: Int, responseMessage: String) {
                    Log.i("MyMsg", "sendPicMessage: $responseCode     $responseMessage")
                    if (responseCode == 0) {
                        addChatRecod()
                        initData()
                    }
                }
            })
        }
        JMessageClient.sendMessage(message)
    }

    /**
     * voiceTimeNum is passed as the clip length in seconds, so it must already hold the corrected
     * count from the release or the 60 s stop. Completion goes through handler message 0, which
     * runs the same addChatRecod and initData.
     */
    fun sendNoiceMessage(file: File) {

        if (conversation == null) {
            conversation = Conversation.createSingleConversation(userIdJIM, APPKEY)
        }
        val message = JMessageClient.createSingleVoiceMessage(
                userIdJIM, APPKEY, file, voiceTimeNum!!
        )

        if (message != null) {
            message.setOnSendCompleteCallback(object : BasicCallback() {
                override fun gotResult(responseCode: Int, responseMessage: String) {
                    Log.i("MyMsg", "sendNoiceMessage: $responseCode     $responseMessage")
                    if (responseCode == 0) {
                        handler.sendEmptyMessage(0)
                    }
                }
            })
        }
        JMessageClient.sendMessage(message)
    }

    /**
     * Uses thumbImage and duration left by onActivityResult; completion goes through handler
     * message 0 like the voice send.
     */
    @Throws(IOException::class)
    fun sendVideoMessage(file: File) {
        if (conversation == null) {
            conversation = Conversation.createSingleConversation(userIdJIM, APPKEY)
        }
        val message = JMessageClient.createSingleVideoMessage(
                userIdJIM, APPKEY, thumbImage, "mp4", file, null, duration!!
        )

        if (message != null) {
            message.setOnSendCompleteCallback(object : BasicCallback() {
                override fun gotResult(responseCode: Int, responseMessage: String) {
                    Log.i("MyMsg", "sendVideoMessage: $responseCode     $responseMessage")
                    if (responseCode == 0) {
                        handler.sendEmptyMessage(0)
                    }
                }
            })
        }
        JMessageClient.sendMessage(message)
    }


    //录像
    fun openVideoTape() {

        var uri: Uri
        uri = Uri.fromFile(File(filePath))
        val intent = Intent()
        intent.action = MediaStore.ACTION_VIDEO_CAPTURE
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30)
        startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO!!)
    }

    //选取即可
    fun openVideoLibrary() {
        val intent = Intent()

        if ("Meizu".equals(Build.MANUFACTURER, ignoreCase = true)) {
            intent.action = Intent.ACTION_OPEN_DOCUMENT
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "video/*"
        } else {
            intent.action = Intent.ACTION_PICK// 调用android的图库
            intent.data = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        startActivityForResult(intent, 0x1)
    }

    /**
     * Takes the compressed path of the first image; with reportStatusImg 1 it is uploaded as
     * evidence and the URL returns in onSuccess, otherwise it is sent as a chat image.
     */
    override fun takeSuccess(result: TResult?) {
        runOnUiThread {
            localPath = result!!.images[0].compressPath
            val file = File(localPath)
            if (reportStatusImg != null && reportStatusImg == 1) {
                mPresenter!!.upFile(file)
            } else {
                sendPicMessage(file)
            }
        }
    }

    /**
     * Any incoming message triggers a full reload through handler message 0, so the work runs on
     * the handler's thread.
     */
    fun onEvent(event: MessageEvent) {
        val message = event.message
        handler.sendEmptyMessage(0)
    }

    /**
     * Offline messages are only logged; they don't change the list.
     */
    fun onEvent(event: OfflineMessageEvent) {
        val conversation = event.conversation
        val newMessageList = event.offlineMessageList
        System.out.println(String.format(Locale.SIMPLIFIED_CHINESE, "收到%d条来自%s的离线消息。\n",
                newMessageList.size, conversation.targetId))
        Log.i("myMsg", "OfflineMessageEvent：   收到一条来自%s的在线消息。")
    }

    fun onEvent(event: ConversationRefreshEvent) {
        val conversation = event.conversation
        val type = event.reason
    }

    /**
     * Created on the activity's thread, so both messages update views there: 0 reloads the list
     * after sends and incoming events, 1 is the per-second voice timer.
     */
    internal val handler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg!!.what) {
                0 -> {
                    addChatRecod()
                    initData()
                }
                1 -> {
                    // After the release sets -1, a tick still delivered only resets the label.
                    if (voiceTimeNum == null || voiceTimeNum != -1) {
                        if (voiceTimeNum == null || voiceTimeNum != 61) {
                            time.text = voiceTime(voiceTimeNum!!)
                            voiceTimeNum = voiceTimeNum!!.plus(1)
                            sendEmptyMessageDelayed(1, 1000)
                        } else {
                            // At 61 the 60th second has been shown; the counter goes back to 60,
                            // which the release handler reads as already sent, and the clip is
                            // stopped and sent.
                            voice_line_left.visibility = View.GONE
                            voice_line_right.visibility = View.GONE
                            voiceCheck.background = resources.getDrawable(R.drawable.voicef)
                            voiceTimeNum = voiceTimeNum!!.minus(1)
                            stopRecordListener()
                            val file = File(FileName)
                            sendNoiceMessage(file)
                            time.text = "按住说话"
                        }
                    } else {
                        time.text = "按住说话"
                    }
                }
            }
        }
    }

    /**
     * Formats the timer label, e.g. 5 gives "00:05", 42 gives "00:42" and 60 gives "1:0".
     */
    fun voiceTime(num: Int): String {
        if (num >= 60) {
            return "1:" + num % 60
        }
        if (num < 10) {
            return "00:0" + num
        } else {
            return "00:$num"
        }
    }

    /**
     * Records AMR-NB audio in a 3GP container to a new timestamped file on external storage; the
     * setters run in the order MediaRecorder requires, source, format, file and encoder, before
     * prepare and start.
     */
    fun startRecordListener() {
        val time = Date().time
        FileName = null
        FileName = Environment.getExternalStorageDirectory().absolutePath
        FileName += "/YZ$time.3gp"

        //创建MediaRecorder对象
        mRecorder = MediaRecorder()
        //设置麦克风
        mRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        //设置输出文件的格式
        mRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        //设置输出文件的名字
        mRecorder!!.setOutputFile(FileName)
        // 设置音频编码器
        mRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        try {
            mRecorder!!.prepare()
        } catch (e: IOException) {
            Log.e("myMsg", "prepare() failed")
            // Nothing can be recorded: the recorder is released and cleared, so the press stops here.
            ToastUtil.shortToast("录音失败")
            mRecorder!!.release()
            mRecorder = null
            return
        }
        mRecorder!!.start()
    }

    /**
     * Must follow a successful start; clearing mRecorder makes the next press build a fresh
     * recorder.
     */
    private fun stopRecordListener() {
        mRecorder!!.stop()
        mRecorder!!.release()
        mRecorder = null
    }

    /**
     * Releases the current player only while it is playing.
     */
    private fun stopPlayListener() {
        if (mPlayer != null) {
            if (mPlayer!!.isPlaying) {
                mPlayer!!.release()
                mPlayer = null
            }
        }
    }

    /**
     * Builds a new player per clip; prepare is synchronous, so the file must be readable at once,
     * and a failure only shows a toast.
     */
    private fun startPlayListener(filepath: String) {
        mPlayer = MediaPlayer()
        try {
            //设置要播放的文件
            mPlayer!!.setDataSource(filepath)
            mPlayer!!.prepare()
            //播放
            mPlayer!!.start()
        } catch (e: IOException) {
            ToastUtil.shortToast("播放失败")
        }
    }

    /**
     * Hides the soft keyboard for the window holding the given view.
     */
    fun hideKeyboard(v: View) {
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm?.hideSoftInputFromWindow(
                v.windowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN
        )
    }

    /**
     * Every touch-down hides the keyboard; when the voice panel is open and the touch falls
     * outside it, the panel closes and the toggle is unchecked, before the event goes on to its
     * normal target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev!!.getAction() == MotionEvent.ACTION_DOWN) {
            val inputEdit = findViewById<EditText>(R.id.inputEdit)
            hideKeyboard(inputEdit)
            val voice = findViewById<LinearLayout>(R.id.voice)
            if (isShouldHideKeyboard(voice, ev)) {
                voice.visibility = View.GONE
                undefined.isChecked = false
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * True only when the voice panel is visible and the touch lies outside the view's window
     * rectangle; edges count as outside.
     */
    fun isShouldHideKeyboard(v: View, event: MotionEvent): Boolean {
        val voice = findViewById<LinearLayout>(R.id.voice)
        if (voice.visibility == View.VISIBLE) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * Code 0 comes from the voice button and reports on the microphone permission; code 1 comes
     * from the video sheet and reports on the camera permission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 0) {
            if (ActivityCompat.checkSelfPermission(this@ChatActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.shortToast("权限未获取，录音将无法使用")
            } else {
                ToastUtil.shortToast("权限获取成功")
            }
        } else if (requestCode == 1) {
            if (ActivityCompat.checkSelfPermission(this@ChatActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.shortToast("权限未获取，视频功能将无法使用")
            } else {
                ToastUtil.shortToast("权限获取成功")
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    override fun getSendResumDataSuccess(data: String) {

    }

    override fun getLookPhoneSuccess(data: LookPhoneInfo.Data) {

    }

    override fun getPhoneCountSuccess(data: PhoneCountInfo.Data) {
    }
    override fun getLookPhoneFail(fail: String?) {

    }

    /**
     * Presenter results are told apart by type: the chat-record flag is stored, the own resume
     * kept for sendResumeMessage, uploaded evidence shown and its URL kept, and an accepted report
     * closes its dialog.
     */
    override fun onSuccess(result: Any) {
        if (result is AddChatRecordBean) {
            // commit writes synchronously, so the flag is stored before addChatRecod can run
            // again.
            sp!!.edit().putBoolean("isAddChatRecord$userIdJIM", false).commit()
        }
        if (result is GetMineBean.DataBean) {
            this.data = result
        }
        if (result is UpLoadFileInfo.Data) {
            Glide.with(this@ChatActivity)
                    .load(result.pathUrl)
                    .into(imageReport!!)

            showImageReport!!.visibility = View.GONE
            imgReport = result.pathUrl

        }
        if (result is AddReportBean) {
            ToastUtil.shortToast(result.msg)
            enddialog!!.dismiss()
        }

    }

    /**
     * Presenter errors are shown to the user as a toast.
     */
    override fun onError(errMsg: String) {
        ToastUtil.shortToast(errMsg)
    }

    override fun onPause() {
        Log.i("mymsg", "onpause")
        if (conversation != null) {
            conversation?.resetUnreadCount()
        }
        super.onPause()
    }

    /**
     * Pairs with the registerEventReceiver call in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        JMessageClient.unRegisterEventReceiver(this)
    }

    override fun getAliPaySuccess(data: AlipayInfo.Data) {
    }

    override fun getWxPayFail(fail: String?) {
    }

    override fun getDetailFail(fail: String?) {
    }

    override fun getAliPayFail(fail: String?) {
    }

    override fun getDetailSuccess(data: CoachDetailInfo.Data) {
    }

    override fun takeFail(result: TResult?, msg: String?) {
    }

    override fun getWxPaySuccess(data: WxPayInfo.Data) {
    }

    override fun getPhoneCountFail(fail: String?) {
    }

    override fun takeCancel() {
    }

    override fun onErr(errMsg: String) {
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

}
