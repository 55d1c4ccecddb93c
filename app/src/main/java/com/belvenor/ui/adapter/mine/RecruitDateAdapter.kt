/*
 * Shows a list of RecruitDataBean.DataBean records as item_recruit rows in a RecyclerView, with
 * avatar, name line, expected salary, contact and interview time. setNewData replaces the list and
 * setAddData appends to it, while setStuaus and setNoData switch display modes. Each of these
 * calls notifyDataSetChanged, so all visible rows rebind. In onBindViewHolder the status value
 * first picks which controls and panels show. Then each record's collectStatus, seePhoneStatus and
 * invStatus restyle the collect, contact and interview controls. Row, collect and interview clicks
 * all go to the single CollectionListener given to setCollectionListener.
 */
package com.belvenor.ui.adapter.mine

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belvenor.R
import com.pelvalin.http.model.login.response_new.RecruitDataBean
import com.lanravia.utils.CircleImageView
import java.text.SimpleDateFormat
import java.util.Date

class RecruitDateAdapter(context: Context) : androidx.recyclerview.widget.RecyclerView.Adapter<RecruitDateAdapter.MyViewHolder>() {

    private var mContext: Context = context
    private var mCollectionListener: CollectionListener? = null
    /**
     * Display mode read in onBindViewHolder: 2, 3 and 4 each have their own branch, and any other
     * value, including the default 0, takes the else branch.
     */
    private var status: Int? = 0
    /**
     * Only the value 1 has an effect: it shows the footer on the last row. Any other value hides
     * it on every row.
     */
    private var noData: Int? = 0

    fun setNoData(noData: Int) {
        this.noData = noData
        notifyDataSetChanged()
    }

    private var arr: ArrayList<RecruitDataBean.DataBean> = ArrayList()

    /**
     * A null list is ignored and the current rows stay, while an empty list clears the adapter.
     */
    fun setNewData(list: ArrayList<RecruitDataBean.DataBean>?) {
        if (list != null) {
            arr.clear()
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Appends after the existing rows, so positions of earlier rows do not move. A null list is
     * ignored.
     */
    fun setAddData(list: ArrayList<RecruitDataBean.DataBean>?) {
        if (list != null) {
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun setStuaus(status: Int) {
        this.status = status
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_recruit, parent, false)
        return MyViewHolder(view)
    }

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = arr[position]

        // If the avatar fails to load, a flat color resource is shown in its place.
        Glide.with(mContext).load(bean.headPortraitUrl).error(R.color.color_f1f1f1).into(holder.ivHeader)
        holder.tvUserName.text = bean.coachNickname + " | " + bean.positionName + " | " + bean.coachTypeName
        holder.tvBaseMessage.text = "期望薪资：" + bean.coachPrice
        // TextUtils.isEmpty is true for both null and an empty phone, and in either case the
        // WeChat name is shown instead.
        if (!TextUtils.isEmpty(bean.phone)) {
            holder.tvLookCanect.text = bean.phone
        } else {
            holder.tvLookCanect.text = bean.wxName
        }
        holder.tvTime.text = bean.invTime
        // The footer view shows only when noData is 1, and then on the last row alone.
        if (noData == 1) {
            if (position == arr.size - 1) {
                holder.noData.visibility = View.VISIBLE
            } else {
                holder.noData.visibility = View.GONE
            }
        } else {
            holder.noData.visibility = View.GONE
        }
        // This branch sets which controls are visible. The seePhoneStatus block below runs
        // afterwards and sets tvLookCanect and getPhone visibility again, so their final state
        // comes from the record, not from status.
        when (status) {
            2 -> {
                holder.tvLookCanect.visibility = View.VISIBLE
                holder.getPhone.visibility = View.GONE
                holder.collection.visibility = View.VISIBLE
                holder.interviewSign.visibility = View.VISIBLE
                holder.time.visibility = View.GONE
                holder.line.visibility = View.GONE
            }
            3 -> {
                holder.tvLookCanect.visibility = View.VISIBLE
                holder.getPhone.visibility = View.GONE
                holder.interviewSign.visibility = View.VISIBLE
                holder.time.visibility = View.GONE
                holder.line.visibility = View.GONE
                // In mode 3, seePhoneStatus 1 hides the interview button for that record. The
                // invStatus block below changes its text and style but not its visibility.
                if (bean.seePhoneStatus == 1) {
                    holder.interviewSign.visibility = View.GONE
                } else {
                    holder.interviewSign.visibility = View.VISIBLE
                }
            }
            4 -> {
                holder.tvLookCanect.visibility = View.VISIBLE
                holder.getPhone.visibility = View.GONE
                holder.collection.visibility = View.GONE
                holder.interviewSign.visibility = View.GONE
                holder.time.visibility = View.VISIBLE
                holder.line.visibility = View.VISIBLE
                // invStatus 2 greys out the text, swaps the contact background, replaces the time
                // with a fixed label and hides the day label. Any other value restores the normal
                // colors.
                if (bean.invStatus == 2) {
                    holder.tvTime.setTextColor(mContext.resources.getColor(R.color.color_c7c7c7))
                    holder.tvUserName.setTextColor(mContext.resources.getColor(R.color.color_c7c7c7))
                    holder.tvBaseMessage.setTextColor(mContext.resources.getColor(R.color.color_c7c7c7))
                    holder.tvLookCanect.setTextColor(mContext.resources.getColor(R.color.color_c7c7c7))
                    holder.tvLookCanect.background = mContext.resources.getDrawable(R.drawable.shape_corner_5_f7f7f7)
                    holder.tvTime.text = "拒绝面试"
                    holder.today.visibility = View.GONE
                } else {
                    holder.tvTime.setTextColor(mContext.resources.getColor(R.color.black))
                    holder.tvUserName.setTextColor(mContext.resources.getColor(R.color.black))
                    holder.tvBaseMessage.setTextColor(mContext.resources.getColor(R.color.color_666666))
                    holder.tvLookCanect.setTextColor(mContext.resources.getColor(R.color.color_004ec5))
                    holder.tvLookCanect.background = mContext.resources.getDrawable(R.drawable.shape_corner_5_e9eafa)
                    // For an invTime shaped like "yyyy-MM-dd HH:mm:ss", substring(0, 10) is the
                    // date part and is compared with today's date in the device's default time
                    // zone.
                    val formatter = SimpleDateFormat("yyyy-MM-dd")
                    val date = Date(System.currentTimeMillis())
                    // If the date part differs from today, it is shown as is. If it matches, or
                    // invTime has 10 or fewer characters, the fixed today label is used.
                    if (bean.invTime.trim().length > 10) {
                        if (formatter.format(date) != bean.invTime.trim().substring(0, 10)) {
                            holder.today.text = bean.invTime.trim().substring(0, 10)
                        } else {
                            holder.today.text = "今天"
                        }
                    } else {
                        holder.today.text = "今天"
                    }
                    // substring(10, 16) on "yyyy-MM-dd HH:mm:ss" gives " HH:mm", with a leading
                    // space. If invTime has 16 or fewer characters, tvTime keeps the raw invTime
                    // set earlier in this method.
                    if (bean.invTime.trim().length > 16) {
                        holder.tvTime.text = bean.invTime.trim().substring(10, 16)
                    } else {
                        holder.today.text = "今天"
                    }
                    holder.today.visibility = View.VISIBLE
                }
            }
            else -> {
                holder.tvLookCanect.visibility = View.GONE
                holder.getPhone.visibility = View.VISIBLE
                holder.collection.visibility = View.VISIBLE
                holder.interviewSign.visibility = View.GONE
                holder.time.visibility = View.GONE
                holder.line.visibility = View.GONE
            }
        }

        // collectStatus 2 marks the record as already collected and disables the button, so
        // onCallClick cannot fire for it. Any other value shows the active collect button.
        if (bean.collectStatus == 2) {
            holder.collection.text = "已收藏"
            holder.collection.background = mContext.resources.getDrawable(R.drawable.shape_corner_5_f7f7f7)
            holder.collection.isEnabled = false
            holder.collection.setTextColor(mContext.resources.getColor(R.color.color_333333))
        } else {
            holder.collection.text = "收藏"
            holder.collection.background = mContext.resources.getDrawable(R.drawable.shape_corner_5_ec6834)
            holder.collection.isEnabled = true
            holder.collection.setTextColor(mContext.resources.getColor(R.color.white))
        }
        // seePhoneStatus 2 shows the contact text and hides the get-phone button. Every other
        // value does the reverse, whatever the mode.
        if (bean.seePhoneStatus == 2) {
            holder.tvLookCanect.visibility = View.VISIBLE
            holder.getPhone.visibility = View.GONE
        } else {
            holder.tvLookCanect.visibility = View.GONE
            holder.getPhone.visibility = View.VISIBLE
        }
        // invStatus 2 shows the marked state and disables the interview button, so
        // onInterviewClick cannot fire. Any other value leaves the button enabled.
        if (bean.invStatus == 2) {
            holder.interviewSign.text = "已标记"
            holder.interviewSign.background = mContext.resources.getDrawable(R.drawable.shape_corner_5_f7f7f7)
            holder.interviewSign.isEnabled = false
            holder.interviewSign.setTextColor(mContext.resources.getColor(R.color.color_333333))
        } else {
            holder.interviewSign.text = "面试标记"
            holder.interviewSign.background = mContext.resources.getDrawable(R.drawable.shape_corner_5_004ec5)
            holder.interviewSign.isEnabled = true
            holder.interviewSign.setTextColor(mContext.resources.getColor(R.color.white))
        }
        // position and bean are captured at bind time. Every data change here calls
        // notifyDataSetChanged, so rows rebind with fresh values. The listener must be set before
        // any click, or !! throws NullPointerException.
        holder.collection.setOnClickListener {
            mCollectionListener!!.onCallClick(mContext, position, bean.coachDetailId, bean.wantUserId)
        }
        holder.itemView.setOnClickListener {
            mCollectionListener!!.onItemClick(mContext, position, bean.coachDetailId, bean.wantUserId)
        }
        holder.interviewSign.setOnClickListener {
            // wantUserId is passed twice, once as an Int in otherUserId and once as its decimal
            // string.
            mCollectionListener!!.onInterviewClick(mContext, position, bean.coachDetailId, bean.wantUserId, bean.wantUserId.toString())
        }

    }

    /**
     * The row count is the list size alone. The noData footer is drawn inside the last row and
     * adds no extra row.
     */
    override fun getItemCount(): Int {
        return arr.size
    }

    /**
     * In all three callbacks positionId receives coachDetailId and otherUserId receives
     * wantUserId. pos is the adapter position captured when the row was bound.
     */
    interface CollectionListener {
        fun onCallClick(context: Context, pos: Int, positionId: Int, otherUserId: Int)
        fun onItemClick(context: Context, pos: Int, positionId: Int, otherUserId: Int)
        fun onInterviewClick(context: Context, pos: Int, positionId: Int, otherUserId: Int, wantUserId: String)
    }

    /**
     * A later call replaces the earlier listener. Rows already bound pick up the new one on click,
     * because their lambdas read mCollectionListener when clicked.
     */
    fun setCollectionListener(onItemListener: CollectionListener) {
        this.mCollectionListener = onItemListener
    }

    /**
     * Each view is looked up once when the holder is created and reused on every rebind. Because
     * of that, onBindViewHolder must reset every property it changes in some branches, or the
     * values from the previous record remain.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var ivHeader: CircleImageView = itemView.findViewById(R.id.ivHeader)
        internal var tvUserName: TextView = itemView.findViewById(R.id.tvUserName)
        internal var tvBaseMessage: TextView = itemView.findViewById(R.id.tvBaseMessage)
        internal var tvTime: TextView = itemView.findViewById(R.id.tvTime)
        internal var tvLookCanect: TextView = itemView.findViewById(R.id.tvLookCanect)
        internal var getPhone: TextView = itemView.findViewById(R.id.getPhone)
        internal var collection: TextView = itemView.findViewById(R.id.collection)
        internal var interviewSign: TextView = itemView.findViewById(R.id.interviewSign)
        internal var noData: RelativeLayout = itemView.findViewById(R.id.noData)
        internal var today: TextView = itemView.findViewById(R.id.today)
        internal var time: LinearLayout = itemView.findViewById(R.id.time)
        internal var line: View = itemView.findViewById(R.id.line)
    }
}
