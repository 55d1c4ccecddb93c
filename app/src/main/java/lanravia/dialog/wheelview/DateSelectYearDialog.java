/*
 * Year picker built with WheelViewUtils on the shared date layout. The month and day wheels are
 * hidden on show, so the year wheel is the visible choice. WheelViewUtils gets DateUtils' year
 * with fixed month 0, day 1, hour 0 and minute 0, and it reports changes to onTimeSelectChanged,
 * which refreshes the title. The title and the confirmed string still join the year, month and day
 * items. Confirm also stores the hour and minute items in fields whenever their wheels have
 * adapters.
 */
package lanravia.dialog.wheelview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import lanravia.dialog.R;
import lanravia.dialog.WheelViewUtils;
import lanravia.wheelview.DateUtils;
import lanravia.wheelview.ISelectTimeCallback;
import lanravia.wheelview.WheelView;

class DateSelectYearDialog extends BaseWheelViewDialog implements ISelectTimeCallback {

    private WheelView yearWheelView;
    private WheelView monthWheelView;
    private WheelView dayWheelView;
    private WheelView hourWheelView;
    private WheelView minuteWheelView;
    private boolean   isData = false;
    String yearResult  = null;
    String monthResult = null;
    String dayResult   = "";
    /**
     * Hour and minute items are filled only on confirm, and only when their wheel has an adapter.
     */
    String hourResult  = "";
    String minuteResult = "";
    private TextView dialog_time;

    public DateSelectYearDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_date, null);
        setContentView(dialogView);
        yearWheelView = dialogView.findViewById(R.id.wheel_1);
        monthWheelView = dialogView.findViewById(R.id.wheel_2);
        dayWheelView = dialogView.findViewById(R.id.wheel_3);
        hourWheelView = dialogView.findViewById(R.id.wheel_4);
        minuteWheelView = dialogView.findViewById(R.id.wheel_5);
        TextView dialog_no = dialogView.findViewById(R.id.dialog_no);
        TextView dialog_yes = dialogView.findViewById(R.id.dialog_yes);
        this.dialog_time = dialogView.findViewById(R.id.tvCurrentTime);


        // Only the year comes from DateUtils, and the other start values are fixed. mSelectType is
        // read only here, so it must be set before the first show().
        final WheelViewUtils wheelViewUtils = new WheelViewUtils(
                18, mSelectType,
                DateUtils.getYear(),
                0,
                1,
                0,
                0,
                yearWheelView, monthWheelView, dayWheelView, hourWheelView, minuteWheelView);
        // Registers this dialog so wheel changes refresh the title.
        wheelViewUtils.setSelectChangeCallback(this);
        //给控件添加各自的事件监听
        dialog_no.setOnClickListener(this);
        dialog_yes.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_no) {
            // A cancel after a confirm resets year and month to "0" and notifies with code 2 and
            // an empty string. In both cases the dialog closes.
            if (isData) {
                yearResult = "0";
                monthResult = "0";
                isData = false;
                if (mWheelViewListener != null) {
                    mWheelViewListener.onWheelViewDialogCallBack(2, "");
                }
            }
            this.dismiss();
        } else if (v.getId() == R.id.dialog_yes) {
            // Month and day are read without an adapter check. Hour and minute are read only when
            // their wheel has an adapter; otherwise they keep their earlier value.
            yearResult = (String) yearWheelView.getAdapter().getItem(yearWheelView.getCurrentItem());
            monthResult = (String) monthWheelView.getAdapter().getItem(monthWheelView.getCurrentItem());
            dayResult = (String) dayWheelView.getAdapter().getItem(dayWheelView.getCurrentItem());
            if (hourWheelView.getAdapter() != null) {
                hourResult = (String) hourWheelView.getAdapter().getItem(hourWheelView.getCurrentItem());
            }
            if (minuteWheelView.getAdapter() != null) {
                minuteResult = (String) minuteWheelView.getAdapter().getItem(minuteWheelView.getCurrentItem());
            }
            // The callback string joins year, month and day; hour and minute reach the listener
            // only through the wheel objects.
            if (mWheelViewListener != null) {
                mWheelViewListener.onWheelViewDialogCallBack(2, yearResult + monthResult + dayResult, yearWheelView, monthWheelView,
                        dayWheelView, hourWheelView, minuteWheelView);
            }
            isData = true;
            this.dismiss();
        }
    }

    /**
     * Joins the current year, month and day items with no separator. The hidden wheels still
     * contribute their items.
     */
    public void setTitle() {
        yearResult = yearWheelView.getAdapter().getItem(yearWheelView.getCurrentItem()).toString();
        monthResult = monthWheelView.getAdapter().getItem(monthWheelView.getCurrentItem()).toString();
        dayResult = dayWheelView.getAdapter().getItem(dayWheelView.getCurrentItem()).toString();
        dialog_time.setText(yearResult + monthResult + dayResult);
    }

    @Override
    public void onTimeSelectChanged() {
        setTitle();
    }

    @Override
    public void show() {
        // Dialog.show() runs onCreate on first use, so setTitle has to wait until after this call.
        super.show();
        // Hides the month and day wheels on each show, leaving the year wheel visible.
        dayWheelView.setVisibility(View.GONE);
        monthWheelView.setVisibility(View.GONE);
        setTitle();
    }

}
