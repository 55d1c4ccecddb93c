/*
 * Shows a centred dialog with the dialog_chat_rules layout that the user closes by tapping the
 * ivCancle image. onCreate inflates and wires the view when the dialog is first shown. show then
 * resizes the window to 90% of the display width and centres it, after the base show has created
 * the window.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.belvenor.R;

public class ChatRulesDialog extends Dialog implements View.OnClickListener {

    /**
     * Found in onCreate, so it is null before the first show.
     */
    ImageView mCancle;
    public ChatRulesDialog(@NonNull Context context) {
        super(context , R.style.alertDialogTheme);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_chat_rules, null);
        setContentView(view);
        mCancle = view.findViewById(R.id.ivCancle);
        mCancle.setOnClickListener(this);
    }
    @Override
    public void show() {
        super.show();
        /**
         * 设置宽度，要设置在show的后面
         */
        getWindow().setWindowAnimations(R.style.sa_bottomWindowAnim);
        android.view.Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // For example, 1440 pixels wide yields (int)(1440 * 0.9) = 1296.
        layoutParams.width = (int) (defaultDisplay.getWidth() * 0.9);  //设置宽度
        //设置重力
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }
    @Override
    public void onClick(View v) {
        // Dismisses on any click, because only the cancel image is registered.
        dismiss();
    }
}
