/*
 * Draws and drives a sectioned slider entirely in code. Geometry helpers map between values and x
 * positions along a track that sits under space kept for the bubble. onDraw paints the track,
 * marks, labels, thumb and, while the bar is held, the bubble. onTouchEvent turns the finger's x
 * into a value, clamps it, optionally snaps it and reports it. Every helper reads the
 * ConfigBuilder fields directly, so a setter takes effect on the next draw. build() only clamps
 * the start value and requests layout and drawing.
 */
package com.selrador.PLSHOROT.bubble_seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A seek bar between min and max split into sections: a track, filled in the second track colour
 * up to the thumb, section marks with their values under the track, and while dragging a bubble
 * above the thumb showing the value. It is set up through getConfigBuilder() ... build().
 */
public class PLSHOROT_BubbleSeekBar extends View {

    /** sectionTextPosition value that puts every section's value under its mark. */
    private static final int BELOW_SECTION_MARK = 2;

    private final ConfigBuilder config = new ConfigBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    /**
     * Pixel sizes derived from dp. The bubble radius also insets both track ends, so the bubble,
     * centred over the thumb, stays inside the view at either end.
     */
    private final float thumbRadius = 7 * density, bubbleRadius = 12 * density, gap = 2 * density;
    /**
     * The live value within min..max. It is separate from ConfigBuilder.progress, which only
     * supplies the starting value.
     */
    private float progress;
    private boolean dragging;
    private OnProgressChangedListener listener;

    public PLSHOROT_BubbleSeekBar(Context context) {
        this(context, null);
    }

    public PLSHOROT_BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLSHOROT_BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public ConfigBuilder getConfigBuilder() {
        return config;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    private float textSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.sectionTextSize,
                getResources().getDisplayMetrics());
    }

    private float trackY() {
        // The track lies below the bubble's full height, a gap and one thumb radius. For example,
        // at density 2 that is 48 + 4 + 14 = 66 px below the top padding.
        return getPaddingTop() + 2 * bubbleRadius + gap + thumbRadius;
    }

    private float trackLeft() {
        return getPaddingLeft() + bubbleRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - bubbleRadius;
    }

    private float xOf(float value) {
        // Linear map; min must differ from max. With 0..100 and a track from 24 to 424, value 25
        // lands at 24 + 0.25 × 400 = 124.
        return trackLeft() + (value - config.min) / (config.max - config.min) * (trackRight() - trackLeft());
    }

    private float sectionValue(int section) {
        // Float division keeps uneven steps. For 0..100 in 3 sections the values are 0, 33.33,
        // 66.67 and 100.
        return config.min + section * (config.max - config.min) / config.sectionCount;
    }

    private float nearestSection(float value) {
        // Rounds the value's share of the range to a section index. For example, 47 of 0..100 in
        // 10 sections gives 4.7, which rounds to 5, which is 50.
        return sectionValue(Math.round((value - config.min) / (config.max - config.min) * config.sectionCount));
    }

    private static String format(float value) {
        // Whole values print without a decimal and others with one, in US format so the separator
        // is always a dot: 50.0 shows as "50", 33.33 as "33.3".
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format(Locale.US, "%.1f", value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height stacks the bubble, gap, thumb above and below the track, gap, one text line and
        // gap, so the labels always fit. Width defaults to 200 dp unless the parent fixes it.
        int height = Math.round(trackY() + thumbRadius + gap + textSize() + gap + getPaddingBottom());
        setMeasuredDimension(resolveSize(Math.round(200 * density), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = trackY(), thumbX = xOf(progress);
        paint.setStrokeWidth(2 * density);
        paint.setColor(config.trackColor);
        // The thin unfilled part is drawn from the thumb to the right, and the thicker filled part
        // from the left to the thumb, so each covers only its own side.
        canvas.drawLine(thumbX, y, trackRight(), y, paint);
        paint.setStrokeWidth(4 * density);
        paint.setColor(config.secondTrackColor);
        canvas.drawLine(trackLeft(), y, thumbX, y, paint);
        paint.setTextSize(textSize());
        for (int i = 0; i <= config.sectionCount; i++) {
            float x = xOf(sectionValue(i));
            if (config.showSectionMark) {
                // Marks at or left of the thumb take the fill colour so they blend into the filled
                // track.
                paint.setColor(x <= thumbX ? config.secondTrackColor : config.trackColor);
                canvas.drawCircle(x, y, 3 * density, paint);
            }
            // With any position other than 2, only the labels for the min and max ends are drawn.
            if (config.showSectionText && (config.sectionTextPosition == BELOW_SECTION_MARK
                    || i == 0 || i == config.sectionCount)) {
                paint.setColor(config.sectionTextColor);
                canvas.drawText(format(sectionValue(i)), x, y + thumbRadius + gap + textSize(), paint);
            }
        }
        paint.setColor(config.thumbColor);
        canvas.drawCircle(thumbX, y, dragging ? thumbRadius * 1.3f : thumbRadius, paint);
        if (dragging) {
            float bubbleY = getPaddingTop() + bubbleRadius;
            canvas.drawCircle(thumbX, bubbleY, bubbleRadius, paint);
            paint.setColor(Color.WHITE);
            // Moving the baseline down by a third of the text size roughly centres the digits in
            // the bubble.
            canvas.drawText(format(progress), thumbX, bubbleY + textSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Stops a scrolling parent from taking over the gesture once dragging starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                // a press sets the value as a move does
            case MotionEvent.ACTION_MOVE:
                // The inverse of xOf: x 124 on a track from 24 to 424 gives 25. A touch outside
                // the track gives a value beyond min or max, which the next line clamps.
                float value = config.min + (event.getX() - trackLeft()) / (trackRight() - trackLeft())
                        * (config.max - config.min);
                value = Math.max(config.min, Math.min(config.max, value));
                // With seekBySection set, 23 snaps to 20 even in the middle of a drag.
                progress = config.seekBySection ? nearestSection(value) : value;
                invalidate();
                if (listener != null) {
                    // The int form is rounded half up, so 24.5 is reported as 25.
                    listener.onProgressChanged(Math.round(progress), progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Without autoAdjustSectionMark, the value stays where the finger lifted.
                if (config.autoAdjustSectionMark) {
                    progress = nearestSection(progress);
                }
                invalidate();
                if (listener != null) {
                    // Both release callbacks get the same final value, the action-up one first.
                    listener.getProgressOnActionUp(Math.round(progress), progress);
                    listener.getProgressOnFinally(Math.round(progress), progress);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** The bar's settings; build() applies them. */
    public class ConfigBuilder {
        /**
         * Values used if the setters are never called: 0 to 100 in 10 sections, with no text, no
         * marks and no snapping.
         */
        float min = 0, max = 100, progress = 0;
        int sectionCount = 10, sectionTextSize = 14, sectionTextPosition = 0;
        int trackColor = Color.LTGRAY, secondTrackColor = Color.DKGRAY, thumbColor = Color.DKGRAY;
        int sectionTextColor = Color.GRAY;
        boolean showSectionText, showSectionMark, seekBySection, autoAdjustSectionMark;

        public ConfigBuilder min(float min) {
            this.min = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        public ConfigBuilder progress(float progress) {
            this.progress = progress;
            return this;
        }

        public ConfigBuilder sectionCount(int sectionCount) {
            this.sectionCount = sectionCount;
            return this;
        }

        public ConfigBuilder trackColor(int color) {
            trackColor = color;
            return this;
        }

        public ConfigBuilder secondTrackColor(int color) {
            secondTrackColor = color;
            return this;
        }

        public ConfigBuilder thumbColor(int color) {
            thumbColor = color;
            return this;
        }

        public ConfigBuilder showSectionText() {
            showSectionText = true;
            return this;
        }

        public ConfigBuilder sectionTextColor(int color) {
            sectionTextColor = color;
            return this;
        }

        /** In sp. */
        public ConfigBuilder sectionTextSize(int size) {
            sectionTextSize = size;
            return this;
        }

        public ConfigBuilder showSectionMark() {
            showSectionMark = true;
            return this;
        }

        /** While dragging, the value moves from section to section. */
        public ConfigBuilder seekBySection() {
            seekBySection = true;
            return this;
        }

        /** On release, the value settles on the nearest section mark. */
        public ConfigBuilder autoAdjustSectionMark() {
            autoAdjustSectionMark = true;
            return this;
        }

        /** 2: every section's value under its mark; otherwise only the two ends' values. */
        public ConfigBuilder sectionTextPosition(int position) {
            sectionTextPosition = position;
            return this;
        }

        public void build() {
            // Clamps the starting value into range so the thumb can't be drawn off the track. It
            // requests layout because the text size setting changes the measured height.
            PLSHOROT_BubbleSeekBar.this.progress = Math.max(min, Math.min(max, progress));
            requestLayout();
            invalidate();
        }
    }

    /**
     * onProgressChanged fires on every press and move; the other two fire once, on release or
     * cancel.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(int progress, float progressFloat);

        void getProgressOnActionUp(int progress, float progressFloat);

        void getProgressOnFinally(int progress, float progressFloat);
    }

    /** A listener whose methods do nothing, to override only those needed. */
    public static abstract class OnProgressChangedListenerAdapter implements OnProgressChangedListener {
        @Override
        public void onProgressChanged(int progress, float progressFloat) {
        }

        @Override
        public void getProgressOnActionUp(int progress, float progressFloat) {
        }

        @Override
        public void getProgressOnFinally(int progress, float progressFloat) {
        }
    }
}
