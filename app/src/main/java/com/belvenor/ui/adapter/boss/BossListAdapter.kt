/*
 * Shows job postings in a RecyclerView, binding each DataBean to an item_boss_list row and passing
 * taps to an OnItemListener. setNewData replaces the rows and setAddData appends more, and each is
 * followed by a full refresh. setNoData sets a flag that makes the last row show its noData block.
 * The context given at construction inflates the rows, loads avatars with Glide and is passed back
 * to the listener. setOnItemListener must be called before any row is tapped, because the click
 * handler dereferences the listener with !!.
 */
package com.belvenor.ui.adapter.boss

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belvenor.R
import com.pelvalin.http.model.login.response_new.CoachListInfoBoss
import com.lanravia.utils.CircleImageView

class BossListAdapter(context: Context) : RecyclerView.Adapter<BossListAdapter.MyViewHolder>() {

    /**
     * Backing rows, changed only by setNewData and setAddData and read by position in
     * onBindViewHolder.
     */
    private var arr = ArrayList<CoachListInfoBoss.DataBean>()
    private var mContext: Context? = null
    /**
     * Set through setNoData. During binding only the value 1 has an effect.
     */
    private var status = 0

    private var mOnItemListener: OnItemListener? = null

    /**
     * A status of 1 makes the last row show its noData block. Other values hide it.
     */
    fun setNoData(status: Int) {
        this.status = status
        notifyDataSetChanged()
    }

    /**
     * A null list is ignored and leaves the current rows in place, while an empty list clears
     * them.
     */
    fun setNewData(list: ArrayList<CoachListInfoBoss.DataBean>?) {
        if (list != null) {
            arr.clear()
            arr.addAll(list)

            notifyDataSetChanged()
        }
    }

    /**
     * Appends a further page of rows, and a null list changes nothing. The whole list is redrawn,
     * not just the new range.
     */
    fun setAddData(list: ArrayList<CoachListInfoBoss.DataBean>?) {
        if (list != null) {
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }

    init {
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val view = LayoutInflater.from(mContext).inflate(R.layout.item_boss_list, parent, false)
        return MyViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val dataBean = arr[position]

        // With status 1 and five rows, only position 4 shows noData. Every other row sets it to
        // GONE, which also resets recycled views.
        if (status == 1) {
            if (position == arr.size - 1) {
                holder.noData.visibility = View.VISIBLE
            } else {
                holder.noData.visibility = View.GONE
            }
        } else {
            holder.noData.visibility = View.GONE
        }


        holder.title.text = dataBean.positionName
        holder.money.text = dataBean.positionPrice
        holder.name.text = dataBean.nickname
        holder.address.text = dataBean.workAddr

        // A null field hides its tag, and a non-null one is trimmed and shown. Visibility is set
        // in both branches, so a recycled row does not keep a tag from an earlier item.
        if (dataBean.expNeeds == null) {
            holder.tv1.visibility = View.GONE
        } else {
            holder.tv1.text = dataBean.expNeeds!!.trim()
            holder.tv1.visibility = View.VISIBLE
        }
        if (dataBean.companyType == null) {
            holder.tv2.visibility = View.GONE
        } else {
            holder.tv2.text = dataBean.companyType!!.trim()
            holder.tv2.visibility = View.VISIBLE
        }

        holder.tv3.visibility = View.GONE
        if (dataBean.companyType == null) {
            holder.tv3.visibility = View.GONE
        } else {
            holder.tv3.text = dataBean.companyType!!.trim()
        }

        // positionType 1, 2 and 3 map to part-time, full-time and both and show tv4. A value of 0
        // hides tv4, and any other value leaves tv4 as it was.
        if (dataBean.positionType == 0) {
            holder.tv4.visibility = View.GONE
        } else if (dataBean.positionType == 1) {
            holder.tv4.text = "兼职"
            holder.tv4.visibility = View.VISIBLE
        } else if (dataBean.positionType == 2) {
            holder.tv4.text = "全职"
            holder.tv4.visibility = View.VISIBLE
        } else if (dataBean.positionType == 3) {
            holder.tv4.text = "兼职/全职"
            holder.tv4.visibility = View.VISIBLE
        }

        // lowDegree is shown as it is, without trimming.
        if (dataBean.lowDegree == null) {
            holder.tv5.visibility = View.GONE
        } else {
            holder.tv5.text = dataBean.lowDegree
            holder.tv5.visibility = View.VISIBLE
        }

        // Joins the three company fields with single spaces, so the values A, B and C give "A B
        // C".
        holder.explain.text = dataBean.companyName + " " + dataBean.companyFina + " " + dataBean.companyScale


        // If the load fails, the avatar shows color_f1f1f1. mContext is set in init, so the !!
        // holds.
        Glide.with(mContext!!).load(dataBean.headPortraitUrl)
                .error(R.color.color_f1f1f1)
                .into(holder.ivHeader)

        // The listener receives the position this row had when it was bound, together with the
        // posting's positionId.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                mOnItemListener!!.onClick(mContext!!, position, dataBean.positionId)

            }
        })


    }

    override fun getItemCount(): Int {
        return arr.size
    }

    /**
     * Looks up each child view once per inflated row, so later binds reuse the same references.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var title = itemView.findViewById(R.id.title) as TextView
        internal var money = itemView.findViewById(R.id.money) as TextView
        internal var explain = itemView.findViewById(R.id.explain) as TextView
        internal var tv1 = itemView.findViewById(R.id.tv1) as TextView
        internal var tv2 = itemView.findViewById(R.id.tv2) as TextView
        internal var tv3 = itemView.findViewById(R.id.tv3) as TextView
        internal var tv4 = itemView.findViewById(R.id.tv4) as TextView
        internal var tv5 = itemView.findViewById(R.id.tv5) as TextView
        internal var ivHeader = itemView.findViewById(R.id.iv_header) as CircleImageView
        internal var name = itemView.findViewById(R.id.name) as TextView
        internal var address = itemView.findViewById(R.id.address) as TextView

        internal var noData = itemView.findViewById(R.id.noData) as RelativeLayout

    }

    /**
     * Must be called before a row is tapped, or the click handler's !! throws.
     */
    fun setOnItemListener(onItemListener: OnItemListener) {
        this.mOnItemListener = onItemListener
    }

    interface OnItemListener {
        fun onClick(context: Context, pos: Int, positionId: Int)
    }
}
