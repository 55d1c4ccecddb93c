/*
 * Binds one account entry to a list row that shows either a single-account layout or a bank-card
 * layout, plus a marker chosen by the entry's status. Taps on the set-default and delete areas,
 * and on the whole row, go to the adapter's item callback with codes 1, 0 and 2 plus the row
 * position and bound entry, so the owner decides what each action does.
 */
package com.belvenor.ui.holder

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.lemon.view.adapter.BaseViewHolder

import com.belvenor.R
import com.belvenor.ui.activity.AddAliacountActivity
import com.belvenor.ui.activity.AddBankActivity
import com.pelvalin.http.model.login.response.BankListInfo

class BankCardItemHolder(parent: ViewGroup?) : BaseViewHolder<BankListInfo.Item>(parent, R.layout.holder_item_bankcard), View.OnClickListener{

    var alipayLinear: LinearLayout
    var bankCardLinear: LinearLayout
    var setDefaultLinear: LinearLayout
    var deleteLinear: LinearLayout

    var bankCardName: TextView
    var bankCardNumber: TextView
    var bankCardType: TextView
    var alipayName: TextView
    var alipayNumber: TextView

    var isDefaultImg: ImageView

    /**
     * Views are looked up once here, and only the set-default and delete areas get this holder as
     * their click listener.
     */
    init {
        alipayLinear = itemView.findViewById(R.id.wallet_alipay_linear)
        bankCardLinear = itemView.findViewById(R.id.wallet_bankcard_linear)
        setDefaultLinear = itemView.findViewById(R.id.wallet_select_default)
        deleteLinear = itemView.findViewById(R.id.wallet_account_delete)

        bankCardName = itemView.findViewById(R.id.wallet_bank_name)
        bankCardNumber = itemView.findViewById(R.id.wallet_bank_account)
        bankCardType = itemView.findViewById(R.id.wallet_bankcard_type)

        alipayName = itemView.findViewById(R.id.wallet_alipay_name)
        alipayNumber = itemView.findViewById(R.id.wallet_alipay_account)

        isDefaultImg = itemView.findViewById(R.id.wallet_select_imageview)

        setDefaultLinear.setOnClickListener(this)
        deleteLinear.setOnClickListener(this)

    }

    override fun setData(data: BankListInfo.Item?) {
        super.setData(data)
        // The base class stores the entry first; a null entry is then rejected with
        // NullPointerException.
        if (data==null) {
            throw NullPointerException()
        }

        // An entry whose bank name equals this fixed string fills the account layout with its
        // number and that same name; any other value, null included, uses the bank-card layout.
        if (data.cardBank == "支付宝") {
            alipayLinear.setVisibility(View.VISIBLE)
            bankCardLinear.setVisibility(View.GONE)

            alipayNumber.setText(data.cardNo)
            alipayName.setText(data.cardBank)
        } else {
            alipayLinear.setVisibility(View.GONE)
            bankCardLinear.setVisibility(View.VISIBLE)

                bankCardNumber.setText(data.cardNo)
                bankCardName.setText(data.cardHolderName)
                bankCardType.setText(data.cardBank)

        }

        // Only a status of exactly 1 gets pay_click; 0, 2 or any other value gets pay_noclick.
        if (data.cardStatus == 1){
            isDefaultImg.setBackgroundDrawable(itemView.resources.getDrawable(R.drawable.pay_click))
        }else{
            isDefaultImg.setBackgroundDrawable(itemView.resources.getDrawable(R.drawable.pay_noclick))
        }


    }


    @SuppressLint("ResourceType")
    override fun onClick(v: View?) {
        if (v == null) {
            throw NullPointerException()
        }
        when(v.id){
            // Code 1 asks the owner to make this entry default and 0 to delete it; with no
            // listener set, nothing happens.
            R.id.wallet_select_default -> if (onItemCallBackListener!=null) onItemCallBackListener!!.onItemClickCallBack(1, getPosition(),getData())
            R.id.wallet_account_delete -> if (onItemCallBackListener!=null) onItemCallBackListener!!.onItemClickCallBack(0, getPosition(),getData())
            // Opens the edit screen prefilled from the bound entry; a null entry, card number or
            // bank name throws here.
            R.id.wallet_bankcard_linear -> AddBankActivity.startActivity(itemView.context,getData()!!.cardId, getData()!!.cardNo!!, getData()!!.cardHolderName, getData()!!.cardBank!!)
            R.id.wallet_alipay_linear -> AddAliacountActivity.startActivity(itemView.context,getData()!!.cardId, getData()!!.cardNo!!, getData()!!.cardBank!!)
        }

    }

    @SuppressLint("ResourceType")
    override fun onItemViewClick(data: BankListInfo.Item?) {
        super.onItemViewClick(data)
        // A tap on the row itself reaches the owner as code 2.
        if(onItemCallBackListener!=null) onItemCallBackListener!!.onItemClickCallBack(2, getPosition(),data)
    }

}
