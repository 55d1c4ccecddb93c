package lanravia.dialog;

import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import lanravia.wheelview.ArrayWheelAdapter;
import lanravia.wheelview.ISelectTimeCallback;
import lanravia.wheelview.WheelView;

/**
 * Fills five wheels with a date (and, for {@link SelectType#DATE_TIME}, a time of day), starting
 * at the given values, keeps the day wheel to the days of the chosen month and reports each
 * change to the {@link ISelectTimeCallback}. Items carry their units: "2024年", "05月", "01日",
 * "08时", "30分". The month is zero-based, as in {@link Calendar#MONTH}.
 */
public class WheelViewUtils {

    /** Which wheels are in use; null means {@link #DATE}. */
    public enum SelectType {
        /** Year, month, day. */
        DATE,
        /** Year, month, day, hour, minute. */
        DATE_TIME
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final WheelView yearWheelView;
    private final WheelView monthWheelView;
    private final WheelView dayWheelView;
    private ISelectTimeCallback selectChangeCallback;

    public WheelViewUtils(int textSize, SelectType selectType, int year, int month, int day, int hour, int minute,
                          WheelView yearWheelView, WheelView monthWheelView, WheelView dayWheelView,
                          WheelView hourWheelView, WheelView minuteWheelView) {
        this.yearWheelView = yearWheelView;
        this.monthWheelView = monthWheelView;
        this.dayWheelView = dayWheelView;
        for (WheelView wheelView : new WheelView[]{yearWheelView, monthWheelView, dayWheelView, hourWheelView, minuteWheelView}) {
            wheelView.setTextSize(textSize);
        }
        yearWheelView.setCyclic(false);
        setUp(yearWheelView, items(START_YEAR, END_YEAR, "年"), year - START_YEAR);
        setUp(monthWheelView, items(1, 12, "月"), month);
        setUp(dayWheelView, items(1, daysOfMonth(), "日"), day - 1);
        yearWheelView.setOnItemSelectedListener(index -> updateDays());
        monthWheelView.setOnItemSelectedListener(index -> updateDays());
        dayWheelView.setOnItemSelectedListener(index -> changed());
        boolean time = selectType == SelectType.DATE_TIME;
        hourWheelView.setVisibility(time ? View.VISIBLE : View.GONE);
        minuteWheelView.setVisibility(time ? View.VISIBLE : View.GONE);
        if (time) {
            setUp(hourWheelView, items(0, 23, "时"), hour);
            setUp(minuteWheelView, items(0, 59, "分"), minute);
            hourWheelView.setOnItemSelectedListener(index -> changed());
            minuteWheelView.setOnItemSelectedListener(index -> changed());
        }
    }

    public void setSelectChangeCallback(ISelectTimeCallback callback) {
        this.selectChangeCallback = callback;
    }

    private static void setUp(WheelView wheelView, List<String> items, int current) {
        wheelView.setAdapter(new ArrayWheelAdapter<>(items));
        wheelView.setCurrentItem(Math.max(0, Math.min(current, items.size() - 1)));
    }

    private static List<String> items(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.ROOT, "%02d", i) + unit);
        }
        return list;
    }

    private int daysOfMonth() {
        Calendar calendar = new GregorianCalendar(START_YEAR + yearWheelView.getCurrentItem(), monthWheelView.getCurrentItem(), 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** A new year or month: the day wheel gets that month's days, the day kept where it exists. */
    private void updateDays() {
        setUp(dayWheelView, items(1, daysOfMonth(), "日"), dayWheelView.getCurrentItem());
        changed();
    }

    private void changed() {
        if (selectChangeCallback != null) {
            selectChangeCallback.onTimeSelectChanged();
        }
    }
}
