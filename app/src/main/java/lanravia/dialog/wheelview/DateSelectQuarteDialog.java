/*
 * Quarter picker that reuses the layout's first wheel to list the quarters of the year up to the
 * one holding the current month. The month and day wheels are hidden. onCreate fills that wheel
 * from Calendar and routes its item selection to onTimeSelectChanged, which refreshes the title
 * through setTitle. Confirm sends only the selected quarter label, with code 2; a cancel after a
 * confirm sends an empty string. WheelViewUtils is not used here, so mSelectType has no effect on
 * this dialog.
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
 * 按季度选择日期
 */
class DateSelectQuarteDialog extends BaseWheelViewDialog implements ISelectTimeCallback {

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

    public DateSelectQuarteDialog(@NonNull Context context) {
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

        List<String> list = new ArrayList<>();
        // Calendar.MONTH counts from zero, so adding 1 gives 1–12. For example, in May monthNum is
        // 5, and the list gets the first two quarters.
        int monthNum = Calendar.getInstance().get(Calendar.MONTH) + 1;
        switch (monthNum) {
            case 1:
            case 2:
            case 3://"第一季度"
                list.add("第一季度");
                break;
            case 4:
            case 5:
            case 6://"第二季度"
                list.add("第一季度");
                list.add("第二季度");
                break;
            case 7:
            case 8:
            case 9://"第三季度"
                list.add("第一季度");
                list.add("第二季度");
                list.add("第三季度");
                break;
            case 10:
            case 11:
            case 12://"第四季度"
                list.add("第一季度");
                list.add("第二季度");
                list.add("第三季度");
                list.add("第四季度");
                break;

            // A month number outside 1–12 leaves the list empty.
            default:
                break;
        }
        // The year wheel is used for quarters: it does not wrap around, and the first quarter is
        // preselected.
        yearWheelView.setCyclic(false);
        yearWheelView.setAdapter(new ArrayWheelAdapter<>(list));
        yearWheelView.setCurrentItem(0);
        // Each quarter picked refreshes the title.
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
            // Cancel always closes. The reset and the empty callback happen only after a previous
            // confirm has set isData.
            this.dismiss();
        } else if (v.getId() == R.id.dialog_yes) {
            // Only the quarter label goes into the callback string. The month and day fields are
            // not read, though all five wheels are still passed to the listener.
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
     * Shows the selected quarter label as the title. It depends on onCreate having set the
     * adapter.
     */
    public void setTitle() {
        yearResult = yearWheelView.getAdapter().getItem(yearWheelView.getCurrentItem()).toString();
        dialog_time.setText(yearResult);
    }

    @Override
    public void onTimeSelectChanged() {
        setTitle();
    }

    @Override
    public void show() {
        // Dialog.show() triggers onCreate on first use, so the wheel fields are null until after
        // this call.
        super.show();
        // Hides the month and day wheels on every show, leaving the repurposed first wheel as the
        // visible choice.
        dayWheelView.setVisibility(View.GONE);
        monthWheelView.setVisibility(View.GONE);
        setTitle();
    }
}
