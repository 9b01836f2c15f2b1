/*
 * Shows one bitmap in a view and moves it with the finger. placeBitmap sets bounds only when there
 * is a bitmap and the view has a non-zero size, so setImageBitmap and onSizeChanged both call it.
 * bounds is the shared state: onDraw paints into it, and onTouchEvent hit-tests it and moves it. A
 * touch-down on the delete circle or inside bounds calls the listener, so the listener must be set
 * before the sticker is touched. Later moves shift bounds by the finger's movement until up or
 * cancel.
 */
package com.selrador.PLSHOROT.photoeditor_stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A full-size overlay that draws one bitmap and lets the user drag it. The bitmap starts centred,
 * scaled down to fit the view if it is larger. In edit mode a border and a delete control (a red
 * circle with a white X at the bitmap's top-left corner) are drawn. Touches outside the bitmap and
 * the delete control are not consumed, so the views below receive them.
 */
public class PLSHOROT_StickerViews extends View {

    /**
     * Called only on ACTION_DOWN. onDeleteClick is called for a hit on the delete circle. For a
     * touch inside the bitmap, onEdit is called first if the sticker is not in edit mode, then
     * onTop.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(PLSHOROT_StickerViews stickerView);

        void onTop(PLSHOROT_StickerViews stickerView);
    }

    private Bitmap bitmap;
    /**
     * Bitmap rectangle in view pixels. It is null until placeBitmap runs with a bitmap and a size,
     * and dragging moves it in place.
     */
    private RectF bounds;
    private boolean inEdit;
    private boolean dragging;
    private float lastX, lastY;
    private OperationListener operationListener;
    /**
     * Radius of both the drawn delete circle and its touch area: 12 dp in pixels.
     */
    private final float deleteRadius;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PLSHOROT_StickerViews(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        deleteRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing bounds makes placeBitmap centre the new bitmap instead of keeping the old one's
        // dragged position.
        bounds = null;
        placeBitmap();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeBitmap();
    }

    /** Centres the bitmap once the view has a size, shrinking it to fit inside the view. */
    private void placeBitmap() {
        // Existing bounds are kept, so a dragged sticker keeps its place across size changes. A
        // zero width or height would give a zero scale.
        if (bounds != null || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The scale is capped at 1, so smaller bitmaps keep their size. Example: a 2000x1000
        // bitmap in a 1000x1000 view gets min(1, min(0.5, 1)) = 0.5 and is drawn 1000x500 with top
        // 250.
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight()));
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        bounds = new RectF(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bounds == null) {
            return;
        }
        // A null source rect draws the whole bitmap, scaled into bounds.
        canvas.drawBitmap(bitmap, null, bounds, bitmapPaint);
        if (inEdit) {
            canvas.drawRect(bounds, borderPaint);
            canvas.drawCircle(bounds.left, bounds.top, deleteRadius, deletePaint);
            // Each cross arm reaches half the radius from the corner along both diagonals.
            float d = deleteRadius / 2;
            canvas.drawLine(bounds.left - d, bounds.top - d, bounds.left + d, bounds.top + d, crossPaint);
            canvas.drawLine(bounds.left - d, bounds.top + d, bounds.left + d, bounds.top - d, crossPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bounds == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete circle is tested before the bounds check. A touch on the quarter of
                // the circle that overlaps the bitmap deletes instead of dragging.
                if (inEdit && Math.hypot(x - bounds.left, y - bounds.top) <= deleteRadius) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (!bounds.contains(x, y)) {
                    // Returning false on DOWN gives up the rest of this gesture, so views below
                    // handle it.
                    return false;
                }
                if (!inEdit) {
                    operationListener.onEdit(this);
                }
                operationListener.onTop(this);
                dragging = true;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The offset is the movement since the previous event, not since DOWN, which
                    // is why lastX and lastY are updated on every move.
                    bounds.offset(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return dragging;
    }
}
