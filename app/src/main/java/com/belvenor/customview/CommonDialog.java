/*
 * Two-button message dialog that sets its layout and shows itself in the constructor. setMsg and
 * the button setters can therefore find their views as soon as it is created, and they are chained
 * after it.
 */
package com.belvenor.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvenor.R;

/**
 * 提示对话框：一段文字和取消/确定按钮。创建即显示，按钮的处理（含关闭）由调用方设置。
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_common);
        show();
    }

    public CommonDialog setMsg(String msg) {
        ((TextView) findViewById(R.id.common_dialog_msg)).setText(msg);
        return this;
    }

    public CommonDialog setCancelButton(View.OnClickListener listener) {
        findViewById(R.id.common_dialog_cancel).setOnClickListener(listener);
        return this;
    }

    public CommonDialog setDetermineButton(View.OnClickListener listener) {
        findViewById(R.id.common_dialog_ok).setOnClickListener(listener);
        return this;
    }
}
