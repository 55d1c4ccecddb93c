/*
 * Year/month/day picker that keeps a title label matched to the wheels and reports the choice to
 * the inherited listener. onCreate finds the five wheels in the layout and hands them to
 * WheelViewUtils, with DateUtils' year, month, day, hour and minute as starting values.
 * WheelViewUtils calls back onTimeSelectChanged, which redraws the title. The wheels exist only
 * after onCreate, so setTitle works only once the dialog has been shown. isData records a
 * confirmed choice, and it changes what a later cancel reports.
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

class DateSelectDialog extends BaseWheelViewDialog implements ISelectTimeCallback {

    private WheelView yearWheelView;
    private WheelView monthWheelView;
    private WheelView dayWheelView;
    private WheelView hourWheelView;
    private WheelView minuteWheelView;
    private TextView  dialog_time;
    /**
     * True after the last confirm; a cancel while it is true reports an empty result and clears
     * it.
     */
    private boolean   isData = false;
    String yearResult  = null;
    String monthResult = null;
    String dayResult   = "";

    public DateSelectDialog(@NonNull Context context) {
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

        // mSelectType is read only here, so setSelectType must run before the first show() to take
        // effect.
        final WheelViewUtils wheelViewUtils = new WheelViewUtils(
                18, mSelectType,
                DateUtils.getYear(),
                DateUtils.getMonth(),
                DateUtils.getDay(),
                DateUtils.getHour(),
                DateUtils.getMinute(),
                yearWheelView, monthWheelView, dayWheelView, hourWheelView, minuteWheelView);
        // Registers this dialog so that wheel changes reach onTimeSelectChanged and the title
        // follows the wheels.
        wheelViewUtils.setSelectChangeCallback(this);
        //给控件添加各自的事件监听
        dialog_no.setOnClickListener(this);
        dialog_yes.setOnClickListener(this);
    }

    /**
     * Reads the current item of the year, month and day wheels and shows them joined with no
     * separator. The wheels need adapters, so this is only valid after onCreate.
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
        // On first use, Dialog.show() runs onCreate, so the wheel fields are set only after this
        // call; calling setTitle before it would read null fields.
        super.show();
        // Keeps the day wheel shown each time the dialog opens, because the same layout also
        // carries wheels other pickers hide.
        dayWheelView.setVisibility(View.VISIBLE);
        setTitle();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_no) {
            // A cancel after an earlier confirm resets the stored year and month to "0" and tells
            // the listener, with code 2 and an empty string. A cancel with nothing confirmed just
            // closes.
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
            // Confirm reads each wheel's current item again instead of reusing the title fields.
            // The casts expect String items. It sends year, month and day joined with no
            // separator, plus all five wheels.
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
