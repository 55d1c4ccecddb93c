/*
 * Confirm dialog whose chained setters only store values; show writes them into the views each
 * time it runs. Both buttons only forward to the OnClickBottomListener, and touches outside the
 * dialog are ignored.
 */
package com.belvenor.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.R;

/**
 * 确认对话框：图标、提示文字、取消/确定两个按钮（setSingle(true) 时只有确定）。
 * 按钮只回调监听器，是否关闭由调用方决定。
 */
public class CommonCityDialog extends Dialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private String message;
    /**
     * -1 means no icon; any other value is used as a drawable resource id.
     */
    private int imageResId = -1;
    private boolean single;
    private OnClickBottomListener listener;

    public CommonCityDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog runs onCreate during the first show, so the layout exists before refresh looks up
        // its views.
        setContentView(R.layout.dialog_common_city);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.common_city_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, both buttons do nothing.
                if (listener != null) listener.onPositiveClick();
            }
        });
        findViewById(R.id.common_city_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onNegtiveClick();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Called after super.show because the first show is what creates the views; setters called
        // while the dialog is showing take effect on the next show.
        refresh();
    }

    private void refresh() {
        ((TextView) findViewById(R.id.common_city_message)).setText(message);
        ImageView image = findViewById(R.id.common_city_image);
        if (imageResId != -1) {
            image.setImageResource(imageResId);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        // Visibility is set both ways, so a dialog reused after setSingle(false) gets its cancel
        // button back.
        findViewById(R.id.common_city_negative).setVisibility(single ? View.GONE : View.VISIBLE);
        findViewById(R.id.common_city_divider).setVisibility(single ? View.GONE : View.VISIBLE);
    }

    public CommonCityDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonCityDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public CommonCityDialog setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public CommonCityDialog setOnClickBottomListener(OnClickBottomListener listener) {
        this.listener = listener;
        return this;
    }
}
