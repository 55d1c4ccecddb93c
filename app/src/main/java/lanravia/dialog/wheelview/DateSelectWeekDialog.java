/*
 * Week picker that reuses the layout's first wheel to list the weeks of the current month up to
 * the one containing today. The month and day wheels are hidden. onCreate takes the week number
 * from Calendar, fills the wheel with that many labels and routes item selection to
 * onTimeSelectChanged, which redraws the title. Confirm sends only the chosen week label, with
 * code 2. A cancel after a confirm sends an empty string and clears isData. WheelViewUtils is not
 * used, so mSelectType is never read here.
 */
package lanravia.dialog.wheelview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lanravia.dialog.R;
import lanravia.wheelview.ArrayWheelAdapter;
import lanravia.wheelview.ISelectTimeCallback;
import lanravia.wheelview.WheelView;

/**
 * 按周选择日期
 */
class DateSelectWeekDialog extends BaseWheelViewDialog implements ISelectTimeCallback {

    private WheelView yearWheelView;
    private WheelView monthWheelView;
    private WheelView dayWheelView;
    private WheelView hourWheelView;
    private WheelView minuteWheelView;
    private boolean   isData = false;
    String yearResult  = null;
    String monthResult = null;
    String dayResult   = "";
    private TextView dialog_time;

    public DateSelectWeekDialog(@NonNull Context context) {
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

        List<String> list = new ArrayList<>();
        // WEEK_OF_MONTH depends on the Calendar's first day of week and minimal days in first
        // week. With one minimal day the 1st is always in week 1, so weekNum runs from 1 to 6.
        Calendar calendar = Calendar.getInstance();
        // Must be set before get(), because the calendar recomputes its week fields under the new
        // setting. For example, with Sunday as the first day and the 1st on a Saturday, the 2nd
        // starts week 2, and the 9th falls in week 3.
        calendar.setMinimalDaysInFirstWeek(1);
        int weekNum = calendar.get(Calendar.WEEK_OF_MONTH);
        // Adds one label per week up to weekNum, so weekNum 3 yields three labels. A value outside
        // 1–6 leaves the list empty.
        switch (weekNum) {
            case 1:
                list.add("第一周");
                break;
            case 2:
                list.add("第一周");
                list.add("第二周");
                break;
            case 3:
                list.add("第一周");
                list.add("第二周");
                list.add("第三周");
                break;
            case 4:
                list.add("第一周");
                list.add("第二周");
                list.add("第三周");
                list.add("第四周");
                break;
            case 5:
                list.add("第一周");
                list.add("第二周");
                list.add("第三周");
                list.add("第四周");
                list.add("第五周");
                break;
            case 6:
                list.add("第一周");
                list.add("第二周");
                list.add("第三周");
                list.add("第四周");
                list.add("第五周");
                list.add("第六周");
                break;
            default:
                break;
        }
        // The year wheel holds the week labels: it does not wrap around, and the first week is
        // preselected.
        yearWheelView.setCyclic(false);
        yearWheelView.setAdapter(new ArrayWheelAdapter<>(list));
        yearWheelView.setCurrentItem(0);
        // Each week picked refreshes the title.
        yearWheelView.setOnItemSelectedListener(index -> onTimeSelectChanged());
        //给控件添加各自的事件监听
        dialog_no.setOnClickListener(this);
        dialog_yes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_no) {
            if (isData) {
                yearResult = "0";
                monthResult = "0";
                isData = false;
                if (mWheelViewListener != null) {
                    mWheelViewListener.onWheelViewDialogCallBack(2, "");
                }
            }
            // Cancel always closes. Only a previous confirm triggers the reset to "0" and the
            // empty callback.
            this.dismiss();
        } else if (v.getId() == R.id.dialog_yes) {
            // Only the week label is sent. The month and day wheels are not read, but all five are
            // passed to the listener.
            yearResult = (String) yearWheelView.getAdapter().getItem(yearWheelView.getCurrentItem());
            if (mWheelViewListener != null) {
                mWheelViewListener.onWheelViewDialogCallBack(2, yearResult, yearWheelView, monthWheelView,
                        dayWheelView, hourWheelView, minuteWheelView);
            }
            isData = true;
            this.dismiss();
        }
    }

    /**
     * Shows the selected week label. It needs the adapter set in onCreate.
     */
    public void setTitle() {
        yearResult = yearWheelView.getAdapter().getItem(yearWheelView.getCurrentItem()).toString();
        this.dialog_time.setText(yearResult);
    }

    @Override
    public void onTimeSelectChanged() {
        setTitle();
    }

    @Override
    public void show() {
        // On first use, Dialog.show() runs onCreate, so the wheels and the title view are only
        // available after this call.
        super.show();
        // Hides the month and day wheels on every show.
        dayWheelView.setVisibility(View.GONE);
        monthWheelView.setVisibility(View.GONE);
        setTitle();
    }

}
