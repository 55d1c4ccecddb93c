/*
 * Message overlay driven by one main-thread Handler and two self-reposting runnables. spawn adds a
 * row every intervalMillis, cycling through the list, and each new row restarts move, which shifts
 * all children left each tick and removes those that are off screen. Attaching starts spawn,
 * detaching cancels both runnables, and setSentenceList replaces the list and starts again from
 * its first entry.
 */
package com.belvenor.customview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.R;
import com.bumptech.glide.Glide;
import com.lanravia.utils.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 弹幕：每隔 time 秒从右边放出一条（头像 + 文字），随机行，横向飘过后移除；列表循环播放。
 */
public class BarrageView extends FrameLayout {

    /**
     * Rows go to one of these lanes at random, so two rows can share a lane.
     */
    private static final int LANES = 4;
    /**
     * A row crosses one view width in CROSS_MILLIS, with one tick every STEP_MILLIS (about 62
     * ticks a second).
     */
    private static final long CROSS_MILLIS = 6000;
    private static final long STEP_MILLIS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final List<Barrage> sentences = new ArrayList<>();
    private long intervalMillis = 1000;
    private int next;

    private final Runnable spawn = new Runnable() {
        @Override
        public void run() {
            if (!sentences.isEmpty()) {
                // next only grows and is taken modulo the size; with 3 entries it shows entries 0,
                // 1, 2, 0, 1 and so on.
                show(sentences.get(next++ % sentences.size()));
            }
            handler.postDelayed(this, intervalMillis);
        }
    };

    /** Moves every row one step to the left and drops those that have crossed; goes on while rows are left. */
    private final Runnable move = new Runnable() {
        @Override
        public void run() {
            // Pixels per tick: a 1080 px wide view gives 1080*16/6000 = 2.88 px, so a row crosses
            // in 375 ticks.
            float step = getWidth() * STEP_MILLIS / (float) CROSS_MILLIS;
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View row = getChildAt(i);
                row.setTranslationX(row.getTranslationX() - step);
                // A row is done once its right edge has passed the view's left edge.
                if (row.getTranslationX() < -row.getMeasuredWidth()) {
                    removeViewAt(i);
                }
            }
            if (getChildCount() > 0) {
                handler.postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** @param time 两条弹幕之间的秒数 */
    public void setTime(int time) {
        // Values below 1 become 1 second; for example, 3 gives 3000 ms.
        intervalMillis = Math.max(1, time) * 1000L;
    }

    public void setSentenceList(List<Barrage> list) {
        sentences.clear();
        if (list != null) {
            sentences.addAll(list);
        }
        next = 0;
        handler.removeCallbacks(spawn);
        if (isAttachedToWindow()) {
            handler.post(spawn);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removed first so repeated attaches leave only one spawn loop pending.
        handler.removeCallbacks(spawn);
        handler.post(spawn);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(spawn);
        handler.removeCallbacks(move);
        super.onDetachedFromWindow();
    }

    private void show(Barrage barrage) {
        int size = dp(30);
        final LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(0x66000000);
        row.setPadding(dp(2), dp(2), dp(10), dp(2));
        CircleImageView avatar = new CircleImageView(getContext());
        row.addView(avatar, new LinearLayout.LayoutParams(size, size));
        Glide.with(this).load(barrage.getImageUrl()).placeholder(R.drawable.default_header)
                .error(R.drawable.default_header).into(avatar);
        TextView text = new TextView(getContext());
        text.setText(barrage.getContent());
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setPadding(dp(6), 0, 0, 0);
        row.addView(text);
        // A quarter of the view height, but at least the avatar plus 8 dp; for example, a 200 px
        // tall view at density 2 gives max(76, 50) = 76 px.
        int laneHeight = Math.max(size + dp(8), getHeight() / LANES);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = random.nextInt(LANES) * laneHeight;
        row.setTranslationX(getWidth());
        addView(row, lp);
        // Measured now with UNSPECIFIED specs so move can compare against its width before the
        // next layout pass.
        row.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Moved by the handler step by step rather than by an animator.
        handler.removeCallbacks(move);
        // Cancelling first keeps a single move loop however many rows are added.
        handler.postDelayed(move, STEP_MILLIS);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
