/*
 * Month picker built on the same five-wheel layout and WheelViewUtils as the full date dialog. The
 * year and day wheels are hidden on each show. Day starts at a fixed 1, and the other start values
 * come from DateUtils. WheelViewUtils reports wheel changes to onTimeSelectChanged, which
 * refreshes the title. The title and the confirmed string still join the year, month and day
 * items, even though two of those wheels are hidden. isData tracks a prior confirm, which makes a
 * later cancel report an empty result.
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

class DateSelectMonthDialog extends BaseWheelViewDialog implements ISelectTimeCallback {


    private WheelView yearWheelView;
    private WheelView monthWheelView;
    private WheelView dayWheelView;
    private WheelView hourWheelView;
    private WheelView minuteWheelView;
    private TextView  dialog_time;
    private boolean   isData = false;
    String yearResult  = null;
    String monthResult = null;
    String dayResult   = "";

    public DateSelectMonthDialog(@NonNull Context context) {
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
        dialog_time = dialogView.findViewById(R.id.tvCurrentTime);

        // The day starts at 1 instead of the DateUtils day. mSelectType is read only here, so it
        // must be set before the first show().
        final WheelViewUtils wheelViewUtils = new WheelViewUtils(
                18, mSelectType,
                DateUtils.getYear(),
                DateUtils.getMonth(),
                1,
                DateUtils.getHour(),
                DateUtils.getMinute(),
                yearWheelView, monthWheelView, dayWheelView, hourWheelView, minuteWheelView);
        // Registers this dialog for wheel-change callbacks, which keep the title current.
        wheelViewUtils.setSelectChangeCallback(this);
        //给控件添加各自的事件监听
        dialog_no.setOnClickListener(this);
        dialog_yes.setOnClickListener(this);
    }

    /**
     * Joins the current year, month and day items with no separator. Hidden wheels keep their
     * adapters, so they still contribute here.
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
        // Dialog.show() runs onCreate on first use, so the wheels are only found after this line;
        // setTitle must come after it.
        super.show();
        // Hides the year and day wheels on every show, leaving the month wheel as the visible
        // choice.
        dayWheelView.setVisibility(View.GONE);
        yearWheelView.setVisibility(View.GONE);
        setTitle();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_no) {
            // Only after a confirm does cancel reset the stored year and month to "0" and notify
            // the listener, with code 2 and an empty string. Otherwise it just closes.
            if (isData) {
                yearResult = "0";
                monthResult = "0";
                isData = false;
                if (mWheelViewListener != null) {
                    mWheelViewListener.onWheelViewDialogCallBack(2, "");
                }
                this.dismiss();
            } else {
                this.dismiss();
            }
        } else if (v.getId() == R.id.dialog_yes) {
            // Re-reads all three wheels, with casts that expect String items. It sends the joined
            // text and the five wheels with code 2.
            yearResult = (String) yearWheelView.getAdapter().getItem(yearWheelView.getCurrentItem());
            monthResult = (String) monthWheelView.getAdapter().getItem(monthWheelView.getCurrentItem());
            dayResult = (String) dayWheelView.getAdapter().getItem(dayWheelView.getCurrentItem());
            if (mWheelViewListener != null) {
                mWheelViewListener.onWheelViewDialogCallBack(2, yearResult + monthResult + dayResult, yearWheelView, monthWheelView,
                        dayWheelView, hourWheelView, minuteWheelView);
            }
            isData = true;
            this.dismiss();
        }
    }
}
