/*
 * Robolectric tests of DateSelectDialog. A real Activity hosts the dialog, and swipes on its year,
 * month and day wheels pick a date. The tests then check the date label and the calls the callback
 * recorded. Each listener call is flattened into one string, so a single assertArrayEquals checks
 * both the order and the content of every call.
 */
package lanravia.dialog.wheelview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lanravia.dialog.R;
import lanravia.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateSelectDialogTest {

    /** Drags the wheel by whole rows (positive: towards later items), rests, lifts, lets it settle. */
    private static void drag(WheelView wheel, int items) {
        // One row is taken as a fifth of the wheel's height, so the wheel is assumed to show five
        // rows. The finger ends at the centre minus items·row. For example, items 2 on a 500-pixel
        // wheel moves the finger from 250 to 50, which scrolls forward.
        float row = wheel.getHeight() / 5f;
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, to = y - items * row;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, to, 0)); // rests: no fling
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, to, 0));
        // Advancing the paused main looper by a second lets the wheel's settle animation finish
        // before the caller reads the current item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Scrolling to 31 January 2020, then to February (29 days), and confirming hands that date on. */
    @Test
    public void scrollToDateAndConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateSelectDialog dialog = new DateSelectDialog(activity);
        List<String> results = new ArrayList<>();
        dialog.setCallbackListener((type, result, wheels) -> results.add(type + ":" + result + ":" + wheels.length));
        dialog.show();
        // Idling the main looper runs the posted layout, so each wheel has a non-zero height
        // before drag divides it.
        shadowOf(Looper.getMainLooper()).idle();

        WheelView year = dialog.findViewById(R.id.wheel_1);
        WheelView month = dialog.findViewById(R.id.wheel_2);
        WheelView day = dialog.findViewById(R.id.wheel_3);
        // Each drag is relative, so its distance is the target index minus the current one. Index
        // 120 is 2020 when the years start at 1900, month index 0 is January, and day index 30 is
        // the 31st.
        drag(year, 2020 - 1900 - year.getCurrentItem());
        drag(month, -month.getCurrentItem());
        drag(day, 30 - day.getCurrentItem());
        drag(month, 1); // from 31 January to February, which has 29 days in 2020
        assertEquals("2020年02月29日", ((TextView) dialog.findViewById(R.id.tvCurrentTime)).getText().toString());

        dialog.findViewById(R.id.dialog_yes).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling after a confirm withdraws the choice with an empty result.
        dialog.show();
        dialog.findViewById(R.id.dialog_no).performClick();
        // The confirm gives type 2, the formatted date and five wheels. The cancel gives type 2,
        // an empty result and a wheel array of length 0.
        assertArrayEquals(new String[]{"2:2020年02月29日:5", "2::0"}, results.toArray());
    }

    /** Without a listener, cancelling after a confirm only closes the dialog. */
    @Test
    public void cancelAfterConfirmWithoutListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateSelectDialog dialog = new DateSelectDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.dialog_yes).performClick();
        dialog.show();
        dialog.findViewById(R.id.dialog_no).performClick();
        assertFalse(dialog.isShowing());
    }
}
