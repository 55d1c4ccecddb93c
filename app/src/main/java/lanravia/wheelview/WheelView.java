/*
 * A vertical picker view that draws the adapter's items around a scroll offset, turns drags into
 * offset changes and ends each gesture by animating to one item. The offset field is the shared
 * state: setCurrentItem and setTextSize derive it from currentItem, onTouchEvent moves it, settle
 * animates it to a multiple of itemHeight, and onDraw reads it. A gesture changes currentItem and
 * calls the listener when its settle animation ends without being cancelled, while setCurrentItem
 * reports nothing. In cyclic mode wheel positions wrap round the adapter; otherwise the offset is
 * clamped between the first and last item.
 */
package lanravia.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * A vertical picker: shows {@link #VISIBLE_ITEMS} items with the selected one in the middle
 * between two lines. Dragging scrolls it, a fling carries on, and on release it snaps to the
 * nearest item, which becomes the current item and is reported to the item-selected listener.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;
    /** How long a fling goes on, in seconds of its release velocity. */
    private static final float FLING_SECONDS = 0.3f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int itemHeight;
    private int currentItem;
    /** Scroll position in px: item i is in the middle when offset == i * itemHeight. */
    private float offset;
    private float lastY;
    private VelocityTracker tracker;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        paint.setTextSize(px);
        // Item height is 2.2 times the text size in px, kept at least 1 because onDraw and
        // onTouchEvent divide by it; e.g. 36 px text gives round(79.2) = 79 px.
        itemHeight = Math.max(1, Math.round(px * 2.2f));
        // Re-derived so the current item stays centred at the new item height.
        offset = currentItem * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows the item in the middle without telling the listener. */
    public void setCurrentItem(int index) {
        // Cancels a running settle so that its end cannot overwrite the index set here; the
        // cancelled flag in settle stops that selection.
        if (animator != null) {
            animator.cancel();
        }
        currentItem = index;
        offset = index * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** The adapter index shown at wheel position i, or -1 for none. */
    private int index(int i) {
        int n = count();
        if (n == 0) {
            return -1;
        }
        if (cyclic) {
            // The double modulo keeps negative positions in range: with n = 12, position -1 gives
            // (-1 + 12) % 12 = 11.
            return (i % n + n) % n;
        }
        return i >= 0 && i < n ? i : -1;
    }

    private float clamp(float o) {
        // Without cycling the offset stays between item 0 and the last item; with no items, min
        // gives -itemHeight and max turns it into 0.
        return cyclic ? o : Math.max(0, Math.min(o, (count() - 1) * itemHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five item heights, which resolveSize cuts down to what the parent's spec
        // allows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float x = getWidth() / 2f;
        // Nearest position to the offset; the loop draws one extra position beyond each side so
        // items scrolled partly in are drawn. E.g. offset 100, itemHeight 40 gives middle 3 and
        // positions 0 to 6.
        int middle = Math.round(offset / itemHeight);
        for (int i = middle - VISIBLE_ITEMS / 2 - 1; i <= middle + VISIBLE_ITEMS / 2 + 1; i++) {
            int idx = index(i);
            if (idx < 0) {
                continue;
            }
            float y = cy + i * itemHeight - offset;
            // An item within half an item height of the centre, i.e. between the two lines, gets
            // the dark colour.
            paint.setColor(Math.abs(y - cy) < itemHeight / 2f ? 0xFF333333 : 0xFFAAAAAA);
            // Shifting by half of ascent plus descent centres the text vertically on y.
            canvas.drawText(String.valueOf(adapter.getItem(idx)), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, paint);
        canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is not taken, so the parent receives it.
        if (count() == 0) {
            return false;
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the drag once it starts here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers y and so raises the offset, bringing later items to
                // the middle.
                offset = clamp(offset + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in px per second, which FLING_SECONDS turns into px.
                tracker.computeCurrentVelocity(1000);
                float velocity = tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                if (Float.isNaN(velocity)) {
                    velocity = 0;
                }
                // The fling adds velocity times 0.3 s against the finger's direction, then rounds
                // to a position. E.g. itemHeight 40, offset 120, velocity -500 gives 120 + 150 =
                // 270, so position 7 (6.75 rounded).
                settle(Math.round(clamp(offset - velocity * FLING_SECONDS) / itemHeight));
                break;
            default:
                break;
        }
        return true;
    }

    /** Scrolls to wheel position target, then selects its item. */
    private void settle(final int target) {
        animator = ValueAnimator.ofFloat(offset, target * itemHeight);
        animator.setDuration(250);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel too; this flag keeps a
            // cancelled settle from selecting.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // In cyclic mode the target may lie outside the adapter; index maps it back,
                    // and resetting the offset to that index keeps the offset from growing across
                    // flings.
                    currentItem = index(target);
                    offset = currentItem * itemHeight;
                    invalidate();
                    if (listener != null) {
                        listener.onItemSelected(currentItem);
                    }
                }
            }
        });
        animator.start();
    }
}
