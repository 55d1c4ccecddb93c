/*
 * Bottom sheet offering three share or save choices plus cancel, which reports the chosen option
 * to a callback passed in at construction. onClick maps llWX to position 0, llWXFriend to 1 and
 * llSavePicture to 2, while the cancel text reports nothing. After any of these clicks the dialog
 * dismisses itself once the callback has returned. setCancelable(false) stops the back key and
 * outside touches from closing it, so these controls are the way out.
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

public class ShareDialog extends Dialog implements View.OnClickListener {
    LinearLayout llWX;
    LinearLayout llWXFriend;
    LinearLayout llSavePicture;
    TextView mCancle;
    /**
     * May be null; every use in onClick checks it first and skips the call if it is missing.
     */
    private ShareDialogCallBack shareDialogCallBack;
    public ShareDialog(@NonNull Context context, ShareDialogCallBack shareDialogCallBack) {
        super(context , R.style.alertDialogTheme);
        this.shareDialogCallBack=shareDialogCallBack;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
        setContentView(view);
        // Without this, the back key or a touch outside would close the sheet without reaching the
        // callback or the cancel button.
        setCancelable(false);
        llWX = view.findViewById(R.id.llWX);
        llWXFriend= view.findViewById(R.id.llWXFriend);
        llSavePicture = view.findViewById(R.id.llSavePicture);
        llWX.setOnClickListener(this);
        llWXFriend.setOnClickListener(this);
        llSavePicture.setOnClickListener(this);
        mCancle = view.findViewById(R.id.tvCancle);
        mCancle.setOnClickListener(this);
    }
    @Override
    public void show() {
        super.show();
        getWindow().setWindowAnimations(R.style.sa_bottomWindowAnim);
        android.view.Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Full display width, because multiplying by 1 leaves the value unchanged; together with
        // BOTTOM gravity this anchors the sheet along the bottom edge.
        layoutParams.width = defaultDisplay.getWidth()*1;  //设置宽度
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
    }
    @Override
    public void onClick(View v) {
        // Any id not listed, including tvCancle, falls to default and only reaches the dismiss
        // below.
        switch (v.getId()){
            case R.id.llWX:
                if (null != shareDialogCallBack) {
                    shareDialogCallBack.onCallBackListener(ShareDialog.this,0);
                }
                break;
            case R.id.llWXFriend:
                if (null != shareDialogCallBack) {
                    shareDialogCallBack.onCallBackListener(ShareDialog.this,1);
                }
                break;
            case R.id.llSavePicture:
                if (null != shareDialogCallBack) {
                    shareDialogCallBack.onCallBackListener(ShareDialog.this,2);
                }
                break;
            default:
                break;
        }
        // This runs after the callback, so the receiver still sees the dialog showing and may
        // dismiss it itself first.
        dismiss();
    }
    /**
     * position is 0, 1 or 2 as assigned in onClick, and dialog is the sheet that fired, so one
     * receiver can serve several dialogs.
     */
    public interface ShareDialogCallBack {
        void onCallBackListener(Dialog dialog,int position);

    }
}
