/*
 * Shows a chat conversation in a RecyclerView, turning each IM Message into a row drawn either on
 * the other party's side or on the user's side. Messages live in arr, which setNewData replaces
 * and setAddData extends. onBindViewHolder reads the message at a position, adds a time header
 * when it follows the previous message by five minutes or more, then picks a side by comparing the
 * sender ID with otherID and a sub-view by the content type name. Taps on images, files, videos,
 * voice clips and resume cards go to the OnItemListener, and voice taps also start a sliding line
 * animation held in the shared animation field. Time headers come from getStrTime,
 * getStrTodayTime, isToday and toDate, and setOtherID and setOnItemListener are expected to run
 * before rows bind or are tapped.
 */
package com.belvenor.ui.adapter.news

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.icu.text.SimpleDateFormat
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback
import cn.jpush.im.android.api.content.CustomContent
import cn.jpush.im.android.api.content.FileContent
import cn.jpush.im.android.api.content.ImageContent
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.content.VideoContent
import cn.jpush.im.android.api.content.VoiceContent
import cn.jpush.im.android.api.model.Message
import cn.jpush.im.api.BasicCallback

import com.bumptech.glide.Glide
import com.belvenor.R
import com.lanravia.utils.CircleImageView

import java.text.ParseException
import java.util.Date

/**
 * Every row is inflated from one layout that holds views for both sides and for every content
 * kind. Binding only toggles their visibility, so each branch in onBindViewHolder has to set the
 * state of the views it owns, or a recycled row keeps what the previous message left there.
 */
class ChatListAdapter(context: Context) : RecyclerView.Adapter<ChatListAdapter.MyViewHolder>() {
    /**
     * Set from the constructor. Every use in this class dereferences it with !!, for layout
     * inflation, Glide loads and listener calls, so it must stay non-null while rows bind or are
     * tapped.
     */
    internal var mContext: Context? = context
    /**
     * Stays null until setOnItemListener is called. Only the click handlers read it, and they read
     * it at tap time, so the listener can be set after binding as long as it is set before the
     * first tap.
     */
    internal var mOnItemListener: OnItemListener? = null
    /**
     * The index in arr is the adapter position. The gap check reads arr[position - 1], so messages
     * are expected in ascending createTime order. If two neighbours are out of order, the
     * difference is negative and no header is shown.
     */
    private val arr = arrayListOf<Message>()
    private var otherID:String? = null
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own formatter. It uses the
     * "yyyy-MM-dd HH:mm" pattern that getStrTime produces, so toDate can parse getStrTime output
     * back.
     */
    private val dateFormater = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd HH:mm")
        }
    }
    /**
     * Day-only pattern used by isToday. Both dates are formatted with it and compared as strings,
     * so two instants on the same calendar day in the formatter's time zone compare equal,
     * whatever their hour.
     */
    private val dateFormater2 = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd")
        }
    }
    /**
     * One animation is shared by all rows. Starting a voice clip cancels whatever is stored here
     * first, so only the most recently tapped clip animates.
     */
    var animation: TranslateAnimation? = null

    /**
     * Only stores the ID and does not call notifyDataSetChanged, so rows bound earlier keep their
     * side until they are bound again.
     */
    fun setOtherID(otherID:String){
        this.otherID = otherID
    }

    /**
     * A null list leaves the current messages unchanged. An empty list clears them.
     */
    fun setNewData(list:List<Message>?){
        if(list != null){
            // Clearing first and then copying means arr is a separate list from the caller's.
            // Adding to or removing from the passed list afterwards does not change what the
            // adapter shows until setNewData is called again.
            this.arr.clear()
            this.arr.addAll(list)
            // A full rebind is needed because a row's header depends on the message before it.
            // Replacing the list can change the neighbours of every row.
            notifyDataSetChanged()
        }
    }

    /**
     * Appends a single message to the end and rebinds the whole list.
     */
    fun setAddData(list:Message){
        // The appended message becomes the last row, and its header is decided by comparing it
        // with the message that was last before the append.
        this.arr.add(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. parent is still
        // passed so the layout params from item_chat_list are kept.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_list, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arr.size
    }

    /**
     * getStrTime, getStrTodayTime and isToday all use android.icu formatters, so binding needs API
     * 24.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The message for this row. Each click listener below captures this reference, so a tap
        // works on the message that was bound, not on whatever arr holds at tap time.
        val data = arr.get(position)

        // Row 0 has no earlier message to compare with, so the gap check runs only from the second
        // row on.
        if (arr.size >= 2 && position > 0) {
            // createTime is in milliseconds, and the later message minus the earlier one gives the
            // gap. For example, 1000000 after 700000 gives 300000, which meets the threshold.
            val diff = arr[position].createTime - arr[position - 1].createTime
            // A time header is shown only when this message is at least 5 * 60 * 1000 = 300000 ms
            // after the previous one. For example, gaps of 299999 ms and 300000 ms give hidden and
            // shown headers.
            if (diff >= 5 * 60 * 1000) {// 超过五分钟的话显示时间
                holder.timeDate.visibility = View.VISIBLE
                // The timestamp is turned into a "yyyy-MM-dd HH:mm" string and parsed back by
                // isToday. Dropping the seconds does not affect the day comparison.
                val stringTime = getStrTime(arr[position].createTime.toString())
                // A message from today shows only "HH:mm", such as "14:07". Any other day shows
                // the full date and time from getStrTime.
                if (isToday(stringTime!!)) {
                    holder.timeDate.text = getStrTodayTime(arr[position].createTime.toString())
                } else {
                    holder.timeDate.text = getStrTime(arr[position].createTime.toString())
                }
            } else {
                holder.timeDate.visibility = View.GONE
            }
            // Logs both timestamps on every bind of a row past the first, which also fires when
            // scrolling rebinds rows.
            Log.i("mymsg","current:    ${arr[position].createTime}     last:    ${arr[position - 1].createTime}")
        }

            // Messages whose sender ID equals otherID are drawn on the "other" side. setOtherID
            // has to be called before binding, or every message is drawn on the user side.
            if (data.fromID.equals(otherID)) {
                // Only one of the two side containers is visible for a message. The content views
                // inside the hidden one keep whatever state they had.
                holder.other.visibility = View.VISIBLE
                holder.user.visibility = View.GONE
                        // The avatar loads asynchronously, and only status 0 loads the bitmap. Any
                        // other status leaves the header view as it was.
                        data.fromUser.getAvatarBitmap(object: GetAvatarBitmapCallback() {
                            override fun gotResult(status: Int, desc: String?, bitmap: Bitmap?) {
                                when(status){
                                    0 -> Glide.with(mContext!!).load(bitmap).into(holder.otherHeader)

                                }
                            }
                        })
                // Rows are recycled, so every content branch sets the visibility of each sibling
                // view explicitly. Otherwise a view from an earlier message could stay visible.
                if(data.contentType.name == "text"){
                    holder.otherContent.visibility = View.VISIBLE
                    holder.imageOther.visibility = View.GONE
                    holder.videoOtherLinear.visibility = View.GONE
                    holder.otherVoiceLinear.visibility = View.GONE
                    holder.videoFileOtherLinear.visibility = View.GONE
                    holder.otherResumeLiear.visibility = View.GONE

                    // The cast matches the content type name checked above. A message whose type
                    // name is "text" is expected to carry TextContent.
                    val text = (data.content as TextContent).text
                    holder.otherContent.text = text
                }else if(data.contentType.name == "image"){
                    holder.otherContent.visibility = View.GONE
                    holder.videoOtherLinear.visibility = View.GONE
                    holder.imageOther.visibility = View.VISIBLE
                    holder.otherVoiceLinear.visibility = View.GONE
                    holder.videoFileOtherLinear.visibility = View.GONE
                    holder.otherResumeLiear.visibility = View.GONE

                    // Only the local thumbnail is loaded when binding. The full-size path is read
                    // inside onClick, so a full image that becomes available locally after binding
                    // is picked up on the next tap without rebinding.
                    val localThumbnailPath = (data.content as ImageContent).localThumbnailPath
                    Glide.with(mContext!!).load(localThumbnailPath).into(holder.imageOther)
                    // setOnClickListener replaces whatever listener the recycled view had, so the
                    // tap always reports this row's image.
                    holder.imageOther.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val localPath = (data.content as ImageContent).localPath
                            // Nothing is reported when the full-size image has no local path yet.
                            // The thumbnail is still shown.
                            if (localPath != null) {
                                // The listener is dereferenced with !!, so setOnItemListener must
                                // be called before any row can be tapped.
                                mOnItemListener!!.onImageClick(mContext!!, localPath)
                            }
                        }
                    })
                }else if(data.contentType.name == "file"){
                    // File rows set no file name or icon in this code. Only visibility and the
                    // click listener are set here.
                    holder.otherContent.visibility = View.GONE
                    holder.imageOther.visibility = View.GONE
                    holder.videoOtherLinear.visibility = View.GONE
                    holder.otherVoiceLinear.visibility = View.GONE
                    holder.videoFileOtherLinear.visibility = View.VISIBLE
                    holder.otherResumeLiear.visibility = View.GONE
                    holder.videoFileOtherLinear.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // As with images, the path is read at tap time, and a null path makes
                            // the tap do nothing.
                            val localPath = (data.content as FileContent).localPath
                            if (localPath != null) {
                                // File rows reuse onImageClick and pass the file's local path.
                                mOnItemListener!!.onImageClick(mContext!!, localPath)
                            }
                        }
                    })
                }else if(data.contentType.name == "video"){
                    holder.otherContent.visibility = View.GONE
                    holder.imageOther.visibility = View.GONE
                    holder.videoOtherLinear.visibility = View.VISIBLE
                    holder.otherVoiceLinear.visibility = View.GONE
                    holder.videoFileOtherLinear.visibility = View.GONE
                    holder.otherResumeLiear.visibility = View.GONE
                    // The thumbnail goes into videoOther inside videoOtherLinear. The click
                    // listener is on the thumbnail, not on the container.
                    val thumbLocalPath = (data.content as VideoContent).thumbLocalPath
                    Glide.with(mContext!!).load(thumbLocalPath).into(holder.videoOther)
                    holder.videoOther.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // videoLocalPath is read at tap time, so a null path makes the tap do
                            // nothing.
                            val localPath = (data.content as VideoContent).videoLocalPath
                            if (localPath != null) {
                                // position is captured when the row is bound, so the listener gets
                                // the index the row had at that moment.
                                mOnItemListener!!.onUserVideoClick(mContext!!, position, localPath)
                            }
                        }
                    })
                }else if(data.contentType.name == "custom"){
                    // The custom content exposes its string and number values as two separate
                    // maps. Each key below is looked up in the map that matches its expected type.
                    val map_string = (data.content as CustomContent).allStringValues
                    val map_num = (data.content as CustomContent).allNumberValues
                    // The custom content's "type" string value picks the layout; "resume" and
                    // "voice" are handled here.
                    when(map_string["type"].toString()){
                        "resume" -> {
                            holder.otherContent.visibility = View.GONE
                            holder.imageOther.visibility = View.GONE
                            holder.videoOtherLinear.visibility = View.GONE
                            holder.otherVoiceLinear.visibility = View.GONE
                            holder.videoFileOtherLinear.visibility = View.GONE
                            holder.otherResumeLiear.visibility = View.VISIBLE
                            // The nickname is shown as the card title. map_string values are
                            // Strings, so toString only turns them into non-null text.
                            holder.otherResumeName.text = map_string["coachNickname"].toString()
                            // The subtitle joins address, age and degree with commas, for example
                            // "City,25,Bachelor".
                            holder.otherResumeContent.text = map_string["coachAddr"].toString() + "," + map_string["coachAge"] + "," + map_string["coachDegree"]
                            // Unlike the image and video branches, which load local files, the
                            // resume avatar is loaded from a URL string in the custom content.
                            Glide.with(mContext!!).load(map_string["coachAvatarUrl"].toString()).into(holder.otherResumeHeader)
                            holder.otherResumeLiear.setOnClickListener(object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    // coachDetailId is read from the string values when present,
                                    // and from the number values otherwise. Either way it is
                                    // converted through its text form to Long.
                                    if(map_string["coachDetailId"] == null){
                                        mOnItemListener!!.onResumeClick(mContext!!, map_num["coachDetailId"].toString().toLong())
                                    }else{
                                        mOnItemListener!!.onResumeClick(mContext!!, map_string["coachDetailId"].toString().toLong())
                                    }
                                }
                            })
                        }
                        "voice" -> {
                            holder.otherContent.visibility = View.GONE
                            holder.imageOther.visibility = View.GONE
                            holder.videoOtherLinear.visibility = View.GONE
                            holder.otherVoiceLinear.visibility = View.VISIBLE
                            holder.videoFileOtherLinear.visibility = View.GONE
                            holder.otherResumeLiear.visibility = View.GONE
                            // The unread badge appears only for incoming voice messages that have
                            // not been marked read.
                            if(data.haveRead()){
                                holder.otherNoiceMsg.visibility = View.GONE
                            }else{
                                holder.otherNoiceMsg.visibility = View.VISIBLE
                            }
                            // src is a String produced by toString, so the null check in the click
                            // handler below never stops the tap in this branch.
                            val src = map_string["voice_src"].toString()
                            // For custom voice messages, the duration comes from the number map
                            // and the audio source from the "voice_src" string.
                            val time = map_num["duration"].toString().toInt()
                            // The duration is shown as a number followed by ″, for example 10
                            // becomes "10″".
                            holder.otherVoiceTime.text = "${time}″"
                            // Layout params are changed in place and then set again, because
                            // assigning them back is what triggers a new layout pass.
                            val linearParams = holder.otherVoiceLinear.layoutParams //取控件当前的布局参数

                            // The bubble width grows with clip length: 6 px per second on top of
                            // 330 px. For example, 10 s gives 390 px and 60 s gives 690 px.
                            linearParams.width = 6 * time + 330

                            holder.otherVoiceLinear.layoutParams = linearParams
                            holder.otherVoiceLinear.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    // Order on tap: the listener is told first, then the previous
                                    // animation is cancelled, then this row's animation starts.
                                    if (src != null) {
                                        mOnItemListener!!.onVoiceClick(mContext!!, position, src)
                                        if(animation != null){
                                            animation!!.cancel()
                                        }
                                        // The other party's bubble animates the white line and
                                        // measures the white icon. The user's side uses the black
                                        // pair.
                                        voiceStartAnim(holder.yuyin_white_line, holder.yuyin_white.width.toFloat(), time)
                                        // The unread badge is hidden at once. It does not wait for
                                        // setHaveRead to report back, and its result is only
                                        // logged.
                                        holder.otherNoiceMsg.visibility = View.GONE
                                        // Marking read is sent to the message itself. The callback
                                        // only logs, and the badge stays hidden locally even if
                                        // the request fails.
                                        data.setHaveRead(object : BasicCallback() {
                                            override fun gotResult(responseCode: Int, responseMessage: String?) {
                                                if(responseCode == 0){
                                                    Log.i("mymsg","success")
                                                }else{
                                                    Log.i("mymsg",responseMessage.toString())
                                                }
                                            }
                                        })
                                    }
                                }
                            })
                        }
                    }
                }else if(data.contentType.name == "voice"){
                    holder.otherContent.visibility = View.GONE
                    holder.imageOther.visibility = View.GONE
                    holder.videoOtherLinear.visibility = View.GONE
                    holder.otherVoiceLinear.visibility = View.VISIBLE
                    holder.videoFileOtherLinear.visibility = View.GONE
                    holder.otherResumeLiear.visibility = View.GONE
                    if(data.haveRead()){
                        holder.otherNoiceMsg.visibility = View.GONE
                    }else{
                        holder.otherNoiceMsg.visibility = View.VISIBLE
                    }
                    // The local path can be null, for example before the audio is on the device. A
                    // tap then does nothing, and the badge is not cleared.
                    val src = (data.content as VoiceContent).localPath
                    val time = (data.content as VoiceContent).duration
                    // Same duration label format as the custom voice branch, taken here from
                    // VoiceContent.
                    holder.otherVoiceTime.text = "${time}″"
                    val linearParams = holder.otherVoiceLinear.layoutParams //取控件当前的布局参数

                    // The same width rule as custom voice clips is used, with the duration in
                    // seconds from VoiceContent.
                    linearParams.width = 6 * time + 330

                    holder.otherVoiceLinear.layoutParams = linearParams
                    holder.otherVoiceLinear.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (src != null) {
                                // Here the badge is hidden before the listener runs, while the
                                // custom branch hides it after starting the animation. Both do so
                                // only when a path is present.
                                holder.otherNoiceMsg.visibility = View.GONE
                                mOnItemListener!!.onVoiceClick(mContext!!, position, src)
                                if(animation != null){
                                    animation!!.cancel()
                                }
                                voiceStartAnim(holder.yuyin_white_line, holder.yuyin_white.width.toFloat(), time)
                                // Same read marking as the custom branch. The result is only
                                // logged and does not change the view again.
                                data.setHaveRead(object : BasicCallback() {
                                    override fun gotResult(responseCode: Int, responseMessage: String?) {
                                        if(responseCode == 0){
                                            Log.i("mymsg","success")
                                        }else{
                                            Log.i("mymsg",responseMessage.toString())
                                        }
                                    }
                                })
                            }
                        }
                    })
                }else{
                    // Any other content type name hides the image, voice, video, file and resume
                    // views on the other party's side.
                    holder.imageOther.visibility = View.GONE
                    holder.otherVoiceLinear.visibility = View.GONE
                    holder.videoOtherLinear.visibility = View.GONE
                    holder.videoFileOtherLinear.visibility = View.GONE
                    holder.otherResumeLiear.visibility = View.GONE
                }
            } else {
                // From here on the message is drawn on the user's side. This happens for every
                // message whose fromID is not equal to otherID, including when otherID was never
                // set.
                holder.other.visibility = View.GONE
                holder.user.visibility = View.VISIBLE
                // The avatar of the message's sender goes into userHeader. As on the other side,
                // only status 0 loads the bitmap.
                data.fromUser.getAvatarBitmap(object: GetAvatarBitmapCallback() {
                    override fun gotResult(status: Int, desc: String?, bitmap: Bitmap?) {
                        when(status){
                            0 -> Glide.with(mContext!!).load(bitmap).into(holder.userHeader)

                        }
                    }
                })
                if(data.contentType.name == "text"){
                    holder.userContent.visibility = View.VISIBLE
                    holder.videoUserLinear.visibility = View.GONE
                    holder.imageUser.visibility = View.GONE
                    holder.userVoiceLinear.visibility = View.GONE
                    holder.videoFileUserLinear.visibility = View.GONE
                    holder.userResumeLiear.visibility = View.GONE

                    // Same text handling as the other side, written into userContent.
                    val text = (data.content as TextContent).text
                    holder.userContent.text = text
                }else if(data.contentType.name == "image"){
                    holder.userContent.visibility = View.GONE
                    holder.videoUserLinear.visibility = View.GONE
                    holder.imageUser.visibility = View.VISIBLE
                    holder.userVoiceLinear.visibility = View.GONE
                    holder.videoFileUserLinear.visibility = View.GONE
                    holder.userResumeLiear.visibility = View.GONE
                    val localThumbnailPath = (data.content as ImageContent).localThumbnailPath
                    // As on the other side, the thumbnail is shown now and the full-size path is
                    // resolved when the image is tapped.
                    Glide.with(mContext!!).load(localThumbnailPath).into(holder.imageUser)
                    holder.imageUser.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val localPath = (data.content as ImageContent).localPath
                            if (localPath != null) {
                                mOnItemListener!!.onImageClick(mContext!!, localPath)
                            }
                        }
                    })
                }else if(data.contentType.name == "file"){
                    holder.userContent.visibility = View.GONE
                    holder.videoUserLinear.visibility = View.GONE
                    holder.imageUser.visibility = View.GONE
                    holder.userVoiceLinear.visibility = View.GONE
                    holder.videoFileUserLinear.visibility = View.VISIBLE
                    holder.userResumeLiear.visibility = View.GONE
                    // User file rows also report through onImageClick with the file's local path.
                    holder.videoFileUserLinear.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val localPath = (data.content as FileContent).localPath
                            if (localPath != null) {
                                mOnItemListener!!.onImageClick(mContext!!, localPath)
                            }
                        }
                    })
                }else if(data.contentType.name == "video"){
                    holder.userContent.visibility = View.GONE
                    holder.imageUser.visibility = View.GONE
                    holder.videoUserLinear.visibility = View.VISIBLE
                    holder.userVoiceLinear.visibility = View.GONE
                    holder.videoFileUserLinear.visibility = View.GONE
                    holder.userResumeLiear.visibility = View.GONE
                    val thumbLocalPath = (data.content as VideoContent).thumbLocalPath
                    Glide.with(mContext!!).load(thumbLocalPath).into(holder.videoUser)
                    holder.videoUser.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val localPath = (data.content as VideoContent).videoLocalPath
                            if (localPath != null) {
                                // Video taps on both sides are reported through onUserVideoClick,
                                // with the position captured when the row was bound.
                                mOnItemListener!!.onUserVideoClick(mContext!!, position, localPath)
                            }
                        }
                    })
                }else if(data.contentType.name == "custom"){
                    val map_string = (data.content as CustomContent).allStringValues
                    val map_num = (data.content as CustomContent).allNumberValues
                    // Same "type" dispatch as on the other side. A type other than "resume" or
                    // "voice" sets no visibility here.
                    when(map_string["type"].toString()){
                        "resume" -> {
                            holder.userContent.visibility = View.GONE
                            holder.imageUser.visibility = View.GONE
                            holder.videoUserLinear.visibility = View.GONE
                            holder.userVoiceLinear.visibility = View.GONE
                            holder.videoFileUserLinear.visibility = View.GONE
                            holder.userResumeLiear.visibility = View.VISIBLE
                            holder.userResumeName.text = map_string["coachNickname"].toString()
                            // Same comma-joined subtitle as the other side: address, age, then
                            // degree.
                            holder.userResumeContent.text = map_string["coachAddr"].toString() + "," + map_string["coachAge"] + "," + map_string["coachDegree"]
                            Glide.with(mContext!!).load(map_string["coachAvatarUrl"].toString()).into(holder.userResumeHeader)
                            holder.userResumeLiear.setOnClickListener(object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    if(map_string["coachDetailId"] == null){
                                        // Same fallback as the other side: the string value of
                                        // coachDetailId is used when present, and the number value
                                        // otherwise.
                                        mOnItemListener!!.onResumeClick(mContext!!, map_num["coachDetailId"].toString().toLong())
                                    }else{
                                        mOnItemListener!!.onResumeClick(mContext!!, map_string["coachDetailId"].toString().toLong())
                                    }
                                }
                            })
                        }
                        "voice" -> {
                            holder.userContent.visibility = View.GONE
                            holder.imageUser.visibility = View.GONE
                            holder.videoUserLinear.visibility = View.GONE
                            holder.userVoiceLinear.visibility = View.VISIBLE
                            holder.videoFileUserLinear.visibility = View.GONE
                            holder.userResumeLiear.visibility = View.GONE
                            // Custom voice clips on the user side show no unread badge and are not
                            // marked read on tap. Only the listener call and the animation run.
                            val src = map_string["voice_src"].toString()
                            val time = map_num["duration"].toString().toInt()
                            holder.userVoiceTime.text = "${time}″"
                            val linearParams = holder.userVoiceLinear.layoutParams //取控件当前的布局参数

                            // Same width rule as the other side, for example 30 s gives 6 * 30 +
                            // 330 = 510 px.
                            linearParams.width = 6 * time + 330

                            holder.userVoiceLinear.layoutParams = linearParams
                            holder.userVoiceLinear.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    if (src != null) {
                                        mOnItemListener!!.onVoiceClick(mContext!!, position, src)
                                        if(animation != null){
                                            animation!!.cancel()
                                        }
                                        // The user's side animates the black line, sliding it over
                                        // half of the black icon's measured width.
                                        voiceStartAnim(holder.yuyin_black_line, holder.yuyin_black.width.toFloat(), time)
                                    }
                                }
                            })
                        }
                    }
                }else if(data.contentType.name == "voice"){
                        holder.userContent.visibility = View.GONE
                        holder.videoUserLinear.visibility = View.GONE
                        holder.imageUser.visibility = View.GONE
                        holder.userVoiceLinear.visibility = View.VISIBLE
                        holder.videoFileUserLinear.visibility = View.GONE
                        holder.userResumeLiear.visibility = View.GONE

                        // The path and duration come from VoiceContent, as in the other side's
                        // native voice branch.
                        val src = (data.content as VoiceContent).localPath
                        val time = (data.content as VoiceContent).duration
                        holder.userVoiceTime.text = "${time}″"

                        val linearParams = holder.userVoiceLinear.layoutParams //取控件当前的布局参数

                        // Same width rule as the custom clips, using the VoiceContent duration in
                        // seconds.
                        linearParams.width = 6 * time!! + 330

                        holder.userVoiceLinear.layoutParams = linearParams

                        // Native voice messages on the user side have no unread badge and no read
                        // marking on tap.
                        holder.userVoiceLinear.setOnClickListener(object: View.OnClickListener{
                            override fun onClick(v: View?) {
                                if (src != null) {
                                    // Native voice messages sent by the user go to
                                    // onUserVoiceClick. Custom voice messages on either side, and
                                    // native ones from the other party, go to onVoiceClick.
                                    mOnItemListener!!.onUserVoiceClick(mContext!!, position, src)
                                    if(animation != null){
                                        animation!!.cancel()
                                    }
                                    voiceStartAnim(holder.yuyin_black_line, holder.yuyin_black.width.toFloat(), time!!)
                                }
                            }
                        })
                }else{
                    // Any other content type name hides the image, voice, video, file and resume
                    // views on the user's side.
                    holder.imageUser.visibility = View.GONE
                    holder.userVoiceLinear.visibility = View.GONE
                    holder.videoUserLinear.visibility = View.GONE
                    holder.videoFileUserLinear.visibility = View.GONE
                    holder.userResumeLiear.visibility = View.GONE
                }
            }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    fun getStrTodayTime(timeStamp:String): String? {
        // A new formatter is made on each call, so this method does not share state with the
        // thread-local formatters. It uses the formatter's default time zone.
        val sdf = SimpleDateFormat("HH:mm")
        // The string must hold a decimal number of milliseconds. The caller passes
        // createTime.toString(), and a non-numeric string throws NumberFormatException.
        val lcc_time = java.lang.Long.valueOf(timeStamp)
        // java.sql.Date is a java.util.Date subclass, so the formatter prints the hour and minute
        // of that instant, for example "09:05".
        return sdf.format(java.sql.Date(lcc_time))
    }

    @RequiresApi(Build.VERSION_CODES.N)
    fun getStrTime(timeStamp:String): String? {
        // Builds the "yyyy-MM-dd HH:mm" text that toDate can parse back. onBindViewHolder uses it
        // both for the header and as the input to isToday.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // Same parsing rule as getStrTodayTime: decimal milliseconds, or NumberFormatException.
        val lcc_time = java.lang.Long.valueOf(timeStamp)
        return sdf.format(java.sql.Date(lcc_time))
    }


    @RequiresApi(Build.VERSION_CODES.N)
    fun isToday(sdate:String): Boolean {
        // Defaults to false, so an unparseable string counts as "not today" rather than failing.
        var b = false
        // A parse failure comes back from toDate as null and skips the comparison.
        val time = toDate(sdate)
        val today = Date()
        if (time != null) {
            // The current time and the parsed time are both cut down to their "yyyy-MM-dd" text.
            // For example, a time string from earlier today gives the same text as now and returns
            // true, while yesterday at 23:59 differs in the day part and returns false.
            val nowDate = dateFormater2.get().format(today)
            val timeDate = dateFormater2.get().format(time)
            if (nowDate == timeDate) {
                b = true
            }
        }
        return b
    }

    /**
     * android.icu.text.SimpleDateFormat exists only from API 24, which is why the formatter calls
     * carry API annotations.
     */
    @SuppressLint("NewApi")
    fun toDate(sdate:String): Date? {
        try {
            // Uses the thread-local "yyyy-MM-dd HH:mm" formatter, so input in the format
            // getStrTime produces parses to the same minute.
            return dateFormater.get().parse(sdate)
        } catch (e:ParseException) {
            return null
        }

    }


    /**
     * Looks up every view once per holder so that binding does no findViewById calls. Each cast
     * fails at creation if item_chat_list has a different view type under that ID.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Header above the message. Only rows after the first set its visibility and text.
         */
        internal var timeDate = itemView.findViewById<View>(R.id.timeDate) as TextView
        internal var otherHeader = itemView.findViewById<View>(R.id.otherHeader) as CircleImageView
        internal var userHeader = itemView.findViewById<View>(R.id.userHeader) as CircleImageView
        internal var otherContent = itemView.findViewById<View>(R.id.otherContent) as TextView
        internal var userContent = itemView.findViewById<View>(R.id.userContent) as TextView
        internal var other = itemView.findViewById<View>(R.id.other) as RelativeLayout
        internal var user = itemView.findViewById<View>(R.id.user) as RelativeLayout
        internal var imageOther = itemView.findViewById<View>(R.id.imageOther) as ImageView
        internal var imageUser = itemView.findViewById<View>(R.id.imageUser) as ImageView
        internal var videoUser = itemView.findViewById<View>(R.id.videoUser) as ImageView
        internal var videoOther = itemView.findViewById<View>(R.id.videoOther) as ImageView
        internal var videoOtherLinear = itemView.findViewById<View>(R.id.videoOtherLinear) as RelativeLayout
        internal var videoUserLinear = itemView.findViewById<View>(R.id.videoUserLinear) as RelativeLayout
        internal var videoFileUserLinear = itemView.findViewById<View>(R.id.videoFileUserLinear) as RelativeLayout
        internal var videoFileOtherLinear = itemView.findViewById<View>(R.id.videoFileOtherLinear) as RelativeLayout
        internal var otherVoiceTime = itemView.findViewById<View>(R.id.otherVoiceTime) as TextView
        internal var userVoiceTime = itemView.findViewById<View>(R.id.userVoiceTime) as TextView
        /**
         * Unread badge for voice messages. Only the other party's side has one.
         */
        internal var otherNoiceMsg = itemView.findViewById<View>(R.id.otherNoiceMsg) as TextView
        internal var otherVoiceLinear = itemView.findViewById<View>(R.id.otherVoiceLinear) as LinearLayout
        internal var userVoiceLinear = itemView.findViewById<View>(R.id.userVoiceLinear) as LinearLayout
        internal var userMsgLinear = itemView.findViewById<View>(R.id.userMsgLinear) as LinearLayout

        /**
         * The black pair belongs to the user's voice bubble. The line is animated, and the icon's
         * width sets how far it slides.
         */
        internal var yuyin_black_line = itemView.findViewById<View>(R.id.yuyin_black_line) as TextView
        internal var yuyin_black = itemView.findViewById<View>(R.id.yuyin_black) as ImageView
        /**
         * The white pair belongs to the other party's voice bubble, used the same way as the black
         * pair.
         */
        internal var yuyin_white_line = itemView.findViewById<View>(R.id.yuyin_white_line) as TextView
        internal var yuyin_white= itemView.findViewById<View>(R.id.yuyin_white) as ImageView

        /**
         * Resume card views for the user's side: the container, avatar, name and subtitle.
         */
        internal var userResumeLiear = itemView.findViewById<View>(R.id.userResumeLiear) as LinearLayout
        internal var userResumeHeader = itemView.findViewById<View>(R.id.userResumeHeader) as ImageView
        internal var userResumeName = itemView.findViewById<View>(R.id.userResumeName) as TextView
        internal var userResumeContent = itemView.findViewById<View>(R.id.userResumeContent) as TextView

        /**
         * Resume card views for the other party's side, filled in the same way.
         */
        internal var otherResumeLiear = itemView.findViewById<View>(R.id.otherResumeLiear) as LinearLayout
        internal var otherResumeHeader = itemView.findViewById<View>(R.id.otherResumeHeader) as ImageView
        internal var otherResumeName = itemView.findViewById<View>(R.id.otherResumeName) as TextView
        internal var otherResumeContent = itemView.findViewById<View>(R.id.otherResumeContent) as TextView
    }

    /**
     * Replaces the shared animation field before starting, so the next tap can cancel this run.
     */
    fun voiceStartAnim(view: TextView, width:Float, time:Int) {
        // Logs the target view, the slide width and the duration on every start.
        Log.i("mymsg","$view    $width   ${time}")
        // Slides the line sideways from 0 to half the icon's measured width. The width is read at
        // click time, so it is 0 if the icon has not been laid out yet.
        animation = TranslateAnimation(0f, width / 2, 0f, 0f)
        // A linear interpolator keeps the slide at a constant speed over each pass.
        animation!!.interpolator = LinearInterpolator()
        // One pass takes 1000 ms, matching one second of the clip per repeat.
        animation!!.duration = 1000
        // The animation starts as soon as it is attached to the view, with no delay.
        animation!!.startOffset = 0
        // repeatCount counts extra runs after the first 1000 ms pass. A 10 s clip therefore slides
        // 11 times, about 11 s in total.
        animation!!.repeatCount = time
        // startAnimation replaces any animation already running on this view. Other rows'
        // animations stop only through the cancel calls made before this method is called.
        view.startAnimation(animation)
    }


    /**
     * Required before any tap: every click handler dereferences the stored listener with !!.
     */
    fun setOnItemListener(onItemListener: OnItemListener) {
        mOnItemListener = onItemListener;
    }

    /**
     * Callbacks for taps on message content. The Context passed is the one the adapter was built
     * with.
     */
    interface OnItemListener {
        /**
         * Receives the local full-size image path for image taps and the local file path for file
         * taps.
         */
        fun onImageClick(context:Context, local_path: String):Unit
        /**
         * pos is the adapter position at bind time. Video taps from both sides arrive here.
         */
        fun onUserVideoClick(context:Context, pos: Int, local_path: String):Unit
        /**
         * Called only for native voice messages on the user's side.
         */
        fun onUserVoiceClick(context:Context, pos: Int, local_path: String):Unit
        /**
         * Called for native voice messages from the other party and for custom voice messages on
         * both sides. local_path is the voice_src value for custom clips.
         */
        fun onVoiceClick(context:Context, pos: Int, local_path: String):Unit
        /**
         * The ID is converted from either the string or the number map of the resume card's custom
         * content.
         */
        fun onResumeClick(context:Context, coachDetailId:Long):Unit
    }

}
