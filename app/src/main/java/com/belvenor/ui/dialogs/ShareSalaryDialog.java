/*
 * Bottom sheet offering two share options under a title the caller can set. onCreate inflates
 * dialog_share_salary, turns off cancelling, and wires llWX and llWXFriend to onClick. onClick
 * reports llWX as 0 and llWXFriend as 1 to ShareSalaryDialogCallBack and then dismisses the
 * dialog. show places the window full width at the bottom, after the base show has created it.
 */
package com.belvenor.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvenor.R;

public class ShareSalaryDialog extends Dialog implements View.OnClickListener {
    LinearLayout llWX;
    LinearLayout llWXFriend;
    TextView titleContent;
    /**
     * Can be null, in which case clicks dismiss the dialog without reporting anything.
     */
    private ShareSalaryDialogCallBack shareDialogCallBack;

    public ShareSalaryDialog(@NonNull Context context, ShareSalaryDialogCallBack shareDialogCallBack) {
        super(context , R.style.alertDialogTheme);
        this.shareDialogCallBack = shareDialogCallBack;
    }
    /**
     * This needs titleContent, which exists only after onCreate has run on the first show(), so
     * call it after showing; it returns the dialog for chaining.
     */
    public ShareSalaryDialog setShareDialogTitle(String title) {
        titleContent.setText(title);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_salary, null);
        setContentView(view);
        // With cancelling off, the back key and outside taps leave the sheet open, so a choice
        // must be made unless the caller dismisses it.
        setCancelable(false);
        llWX = view.findViewById(R.id.llWX);
        llWXFriend= view.findViewById(R.id.llWXFriend);
        titleContent = view.findViewById(R.id.titleContent);
        llWX.setOnClickListener(this);
        llWXFriend.setOnClickListener(this);
    }
    @Override
    public void show() {
        super.show();
        getWindow().setWindowAnimations(R.style.sa_bottomWindowAnim);
        android.view.Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Matches the display width exactly, because the factor is 1.
        layoutParams.width = defaultDisplay.getWidth()*1;  //设置宽度
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llWX:
                if (null != shareDialogCallBack) {
                    shareDialogCallBack.onSalaryCallBackListener(ShareSalaryDialog.this,0);
                }
                break;
            case R.id.llWXFriend:
                if (null != shareDialogCallBack) {
                    shareDialogCallBack.onSalaryCallBackListener(ShareSalaryDialog.this,1);
                }
                break;
            default:
                break;
        }
        // Dismissing comes after the callback, so the receiver runs while the sheet is still
        // visible.
        dismiss();
    }
    /**
     * position is 0 for llWX or 1 for llWXFriend, and dialog is the sheet that was clicked.
     */
    public interface ShareSalaryDialogCallBack {
        void onSalaryCallBackListener(Dialog dialog, int position);
    }
}
