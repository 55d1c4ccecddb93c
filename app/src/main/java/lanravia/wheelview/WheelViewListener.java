package lanravia.wheelview;

/**
 * Result of a wheel dialog: its code, the chosen text ("" when a cancel withdraws an earlier
 * choice) and, on a confirm, the dialog's wheels.
 */
public interface WheelViewListener {

    void onWheelViewDialogCallBack(int type, String result, WheelView... wheelViews);
}
