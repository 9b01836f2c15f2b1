/*
 * Builds each transition frame by copying the outgoing photo and painting the incoming one over
 * it. Most cases go through reveal, which clips to a Path that grows with progress p = frame /
 * (ANIMATED_FRAME - 1). Shapes are built at unit size and then moved into place by place, or
 * repeated over grid cells by grid. Several cases, such as the Zoom_Out ones, reverse the order:
 * they draw the second photo whole and show the first through a shape that shrinks with q = 1 - p.
 * Every call builds its frame from scratch, and the Random objects are seeded per call, so frames
 * can be drawn in any order.
 */
package com.selrador.PLSHOROT.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.Random;

/**
 * Draws the transition frames from one photo to the next. Each EFFECT is one way of going from the
 * first photo (frame 0) to the second (frame ANIMATED_FRAME - 1); most show the second photo
 * through a window that grows with the progress.
 */
public class PLSHOROT_FinalMaskBitmap {

    /** Frames drawn for each pair of photos. */
    public static final int ANIMATED_FRAME = 30;

    /**
     * Every constant has a case in animateFrame. A constant without a case would produce frames
     * identical to first.
     */
    public enum EFFECT {
        Bar, Bubble, Bubbles, Butterfly, Circles_Zoom_Out, Cross_In, Cross_Shutter_1,
        Cross_Shutter_heart, Crossfade, Curved_down, Dip_to_blue, Erase, Fire_Zoom_In,
        Flip_Page_Right, Flower_Zoom_Out, Multi_Shades, Pixel_effect, Rain, Rays, Rect_Zoom_In,
        Rect_Zoom_Out, RollInTurn_TB, Spark, Star_Zoom_In, Star_Zoom_Out, Tilt_Drift,
        Tilt_Drift_mix1, Tilt_Drift_mix2, Tilt_Drift_new, filter_color, smoke_Zoom_In
    }

    /**
     * Returns a new bitmap the size of first: frame 0 is first, frame ANIMATED_FRAME - 1 is second
     * (both bitmaps are the same size), the frames between are the effect's transition.
     */
    public static Bitmap animateFrame(EFFECT effect, Bitmap first, Bitmap second, int frame) {
        // With 30 frames, frame 15 gives p = 15/29 ≈ 0.517, and frame 29 gives exactly 1.
        float p = frame / (float) (ANIMATED_FRAME - 1);
        if (p >= 1) {
            return second.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Draws on a mutable copy, so the caller's bitmaps are never changed.
        Bitmap out = first.copy(Bitmap.Config.ARGB_8888, true);
        if (p <= 0) {
            return out;
        }
        Canvas c = new Canvas(out);
        int w = out.getWidth(), h = out.getHeight();
        float cx = w / 2f, cy = h / 2f, q = 1 - p;
        // A shape centred in the picture reaches every corner once its radius equals this
        // half-diagonal.
        float halfDiag = (float) Math.hypot(cx, cy);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        Path path = new Path();
        switch (effect) {
            case Bar:
                // Eight columns: even ones grow down from the top and odd ones grow up from the
                // bottom. Each reaches full height at p = 1.
                for (int i = 0; i < 8; i++) {
                    float left = i * w / 8f, right = (i + 1) * w / 8f;
                    if (i % 2 == 0) {
                        path.addRect(left, 0, right, p * h, Path.Direction.CW);
                    } else {
                        path.addRect(left, h - p * h, right, h, Path.Direction.CW);
                    }
                }
                reveal(c, second, path);
                break;
            case Bubble:
                // The centre rises from the bottom edge to the middle. The radius is p times the
                // distance to the top corners, so at p = 1 it equals halfDiag and the circle
                // covers the picture.
                path.addCircle(cx, h - p * cy, p * (float) Math.hypot(cx, h - p * cy), Path.Direction.CW);
                reveal(c, second, path);
                break;
            case Bubbles:
                // A unit circle holds a circle of radius 1, hence inner = 1. The fixed seed gives
                // each of the 16 cells the same start time on every frame.
                reveal(c, second, grid(circle(), 1, 4, w, h, p, new Random(11)));
                break;
            case Butterfly:
                reveal(c, second, place(butterfly(), cx, cy, p * halfDiag / 0.9f));
                break;
            case Circles_Zoom_Out:
                c.drawBitmap(second, 0, 0, null);
                // Circles shrink with q and uncover the second photo, which is already drawn
                // underneath.
                reveal(c, first, grid(circle(), 1, 3, w, h, q, null));
                break;
            case Cross_In:
                // A vertical and a horizontal band grow from the centre lines. Their union is a
                // plus sign that fills the picture at p = 1.
                path.addRect(cx - p * cx, 0, cx + p * cx, h, Path.Direction.CW);
                path.addRect(0, cy - p * cy, w, cy + p * cy, Path.Direction.CW);
                reveal(c, second, path);
                break;
            case Cross_Shutter_1:
                // Four corner rectangles each grow to a quarter of the picture and meet at the
                // centre at p = 1.
                path.addRect(0, 0, p * cx, p * cy, Path.Direction.CW);
                path.addRect(w - p * cx, 0, w, p * cy, Path.Direction.CW);
                path.addRect(0, h - p * cy, p * cx, h, Path.Direction.CW);
                path.addRect(w - p * cx, h - p * cy, w, h, Path.Direction.CW);
                reveal(c, second, path);
                break;
            case Cross_Shutter_heart:
                reveal(c, second, grid(heart(), 0.65f, 3, w, h, p, null));
                break;
            case Crossfade:
                // Example: p = 0.5 gives alpha 128.
                paint.setAlpha(Math.round(p * 255));
                c.drawBitmap(second, 0, 0, paint);
                break;
            case Curved_down: {
                // The curved edge starts a quarter height above the top and ends at the bottom, so
                // y runs from -h/4 to h. The quad control point sits 2*bend below y, which bows
                // the edge downward in the middle.
                float bend = h / 4f, y = -bend + p * (h + bend);
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w, y);
                path.quadTo(cx, y + 2 * bend, 0, y);
                path.close();
                reveal(c, second, path);
                break;
            }
            case Dip_to_blue:
                // The photo swaps at the halfway point, where the overlay alpha peaks at 230.
                // Alpha falls to 0 at both ends; p = 0.25 gives 230 * 0.5 = 115.
                if (p >= 0.5f) {
                    c.drawBitmap(second, 0, 0, null);
                }
                c.drawColor(Color.argb(Math.round(230 * (1 - Math.abs(2 * p - 1))), 0x10, 0x30, 0xC0));
                break;
            case Erase: {
                // Six rows are wiped in turn, alternating direction. done counts finished rows
                // plus the fraction of the current row. At p = 0.5, done = 3, so rows 0 to 2 are
                // full and the loop stops.
                float done = p * 6, rowH = h / 6f;
                for (int i = 0; i < done; i++) {
                    float len = Math.min(1, done - i) * w;
                    if (i % 2 == 0) {
                        path.addRect(0, i * rowH, len, (i + 1) * rowH, Path.Direction.CW);
                    } else {
                        path.addRect(w - len, i * rowH, w, (i + 1) * rowH, Path.Direction.CW);
                    }
                }
                reveal(c, second, path);
                break;
            }
            case Fire_Zoom_In:
                // flame() spans y from 0.2 up to -2, so placing it at (cx, h) stands it on the
                // bottom edge.
                reveal(c, second, place(flame(), cx, h, p * (float) Math.hypot(cx, h) / 1.2f));
                break;
            case Flip_Page_Right: {
                c.drawBitmap(second, 0, 0, null);
                // The first photo's left edge slides from 0 to w while its right edge stays fixed,
                // folding the photo onto the right side. lift stretches the left edge vertically,
                // most at p = 0.5, where sin is 1 and the lift is 15% of h.
                float x = p * w, lift = (float) Math.sin(Math.PI * p) * h * 0.15f;
                Matrix page = new Matrix();
                page.setPolyToPoly(new float[]{0, 0, w, 0, w, h, 0, h}, 0,
                        new float[]{x, -lift, w, 0, w, h, x, h + lift}, 0, 4);
                c.drawBitmap(first, page, paint);
                break;
            }
            case Flower_Zoom_Out:
                c.drawBitmap(second, 0, 0, null);
                reveal(c, first, place(flower(), cx, cy, q * halfDiag));
                break;
            case Multi_Shades:
                for (int i = 0; i < 10; i++) {
                    // Ten horizontal bands widen about their own middles. half reaches h/20 at p =
                    // 1, so neighbouring bands meet.
                    float mid = (i + 0.5f) * h / 10f, half = p * h / 20f;
                    path.addRect(0, mid - half, w, mid + half, Path.Direction.CW);
                }
                reveal(c, second, path);
                break;
            case Pixel_effect: {
                // The fixed seed gives each of the 144 cells the same threshold on every frame, so
                // a cell shown at some p stays shown as p grows.
                Random random = new Random(5);
                for (int i = 0; i < 144; i++) {
                    if (random.nextFloat() < p) {
                        float left = i % 12 * w / 12f, top = i / 12 * h / 12f;
                        path.addRect(left, top, left + w / 12f, top + h / 12f, Path.Direction.CW);
                    }
                }
                reveal(c, second, path);
                break;
            }
            case Rain: {
                Random random = new Random(3);
                for (int i = 0; i < 24; i++) {
                    // Each of the 24 columns falls at between 1x and 2x p, capped at full height.
                    // Example: a column at 1.5x reaches the bottom at p ≈ 0.67.
                    float fall = Math.min(1, p * (1 + random.nextFloat()));
                    path.addRect(i * w / 24f, 0, (i + 1) * w / 24f, fall * h, Path.Direction.CW);
                }
                reveal(c, second, path);
                break;
            }
            case Rays: {
                // The arcs' radius is twice the half-diagonal, so every wedge reaches beyond the
                // picture edges. Twelve wedges start 30 degrees apart, each sweeps p * 30 degrees,
                // and the gaps close at p = 1.
                RectF around = new RectF(cx - halfDiag * 2, cy - halfDiag * 2, cx + halfDiag * 2, cy + halfDiag * 2);
                for (int i = 0; i < 12; i++) {
                    path.moveTo(cx, cy);
                    path.arcTo(around, i * 30, p * 30);
                    path.close();
                }
                reveal(c, second, path);
                break;
            }
            case Rect_Zoom_In:
                path.addRect(cx - p * cx, cy - p * cy, cx + p * cx, cy + p * cy, Path.Direction.CW);
                reveal(c, second, path);
                break;
            case Rect_Zoom_Out:
                c.drawBitmap(second, 0, 0, null);
                path.addRect(cx - q * cx, cy - q * cy, cx + q * cx, cy + q * cy, Path.Direction.CW);
                reveal(c, first, path);
                break;
            case RollInTurn_TB:
                for (int i = 0; i < 4; i++) {
                    // Column i starts dropping at p = 0.15 * i and takes 0.55 to land. The last
                    // column starts at 0.45 and lands at exactly 1. A dst offset of (t - 1) * h
                    // keeps a column fully above the picture while t is 0.
                    float t = Math.max(0, Math.min(1, (p - i * 0.15f) / 0.55f));
                    Rect src = new Rect(i * w / 4, 0, (i + 1) * w / 4, h);
                    RectF dst = new RectF(src);
                    dst.offset(0, (t - 1) * h);
                    c.drawBitmap(second, src, dst, null);
                }
                break;
            case Spark:
                // A 4-point star with inner radius 0.3 also passes 0.3 as inner. Random starts are
                // spread over a 5x5 grid.
                reveal(c, second, grid(star(4, 0.3f), 0.3f, 5, w, h, p, new Random(7)));
                break;
            case Star_Zoom_In:
                reveal(c, second, place(star(5, 0.5f), cx, cy, p * halfDiag / 0.55f));
                break;
            case Star_Zoom_Out:
                c.drawBitmap(second, 0, 0, null);
                reveal(c, first, place(star(5, 0.5f), cx, cy, q * halfDiag / 0.55f));
                break;
            case Tilt_Drift:
                // Slides in from the left, turned -20 degrees at the start and straight once q
                // reaches 0.
                drift(c, second, -q * w, 0, -20 * q, 1, paint);
                break;
            case Tilt_Drift_mix1:
                // Enters from the upper right, turned 25 degrees at the start.
                drift(c, second, 0.8f * q * w, -0.8f * q * h, 25 * q, 1, paint);
                break;
            case Tilt_Drift_mix2:
                c.drawBitmap(second, 0, 0, null);
                // Here the first photo leaves over the second: pushed right, turning, and
                // shrinking to 70% of its size.
                drift(c, first, p * w, 0, 20 * p, 1 - 0.3f * p, paint);
                break;
            case Tilt_Drift_new:
                // Rises from below at half size and grows to full size as q falls to 0.
                drift(c, second, 0, 0.6f * q * h, 15 * q, 1 - 0.5f * q, paint);
                break;
            case filter_color: {
                // tint peaks at p = 0.5. There the saturation is 0, and then green is scaled by
                // 0.75 and blue by 0.5. The same filter is applied to both photos.
                float tint = (float) Math.sin(Math.PI * p);
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(1 - tint);
                ColorMatrix warm = new ColorMatrix();
                warm.setScale(1, 1 - 0.25f * tint, 1 - 0.5f * tint, 1);
                matrix.postConcat(warm);
                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
                c.drawBitmap(first, 0, 0, paint);
                // The alpha is set only after the first draw, so the first photo stays opaque.
                paint.setAlpha(Math.round(p * 255));
                c.drawBitmap(second, 0, 0, paint);
                break;
            }
            case smoke_Zoom_In: {
                // In a separate layer, DST_IN trims only the second photo's pixels. restoreToCount
                // then composites the trimmed photo over the first.
                int layer = c.saveLayer(0, 0, w, h, null);
                c.drawBitmap(second, 0, 0, null);
                Paint mask = new Paint();
                // The gradient is solid out to 60% of its radius and then fades. Dividing by 0.6
                // makes the solid core reach halfDiag at p = 1.
                mask.setShader(new RadialGradient(cx, cy, p * halfDiag / 0.6f,
                        new int[]{Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                        new float[]{0, 0.6f, 1}, Shader.TileMode.CLAMP));
                mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                c.drawRect(0, 0, w, h, mask);
                c.restoreToCount(layer);
                break;
            }
        }
        return out;
    }

    /** Draws picture over the canvas inside path only. */
    private static void reveal(Canvas c, Bitmap picture, Path path) {
        // restore removes the clip so it does not affect anything drawn later on the canvas.
        c.save();
        c.clipPath(path);
        c.drawBitmap(picture, 0, 0, null);
        c.restore();
    }

    /** Draws picture shifted by (dx, dy), turned by degrees and scaled about its centre. */
    private static void drift(Canvas c, Bitmap picture, float dx, float dy, float degrees, float scale,
                              Paint paint) {
        Matrix m = new Matrix();
        // Rotation and scale both pivot on the picture centre before the translation, so dx and dy
        // move the already turned picture. With all parameters neutral, the picture draws in
        // place.
        m.setRotate(degrees, picture.getWidth() / 2f, picture.getHeight() / 2f);
        m.postScale(scale, scale, picture.getWidth() / 2f, picture.getHeight() / 2f);
        m.postTranslate(dx, dy);
        c.drawBitmap(picture, m, paint);
    }

    /** A copy of a unit shape scaled by scale and centred on (x, y). */
    private static Path place(Path unit, float x, float y, float scale) {
        // Scaling before translating puts the unit shape's origin at (x, y) without scaling the
        // offset.
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate(x, y);
        Path placed = new Path();
        unit.transform(m, placed);
        return placed;
    }

    /**
     * One unit shape per cell of an n by n grid, each growing with p until it covers its cell;
     * inner is the radius of the largest circle the unit shape holds. With a Random each cell
     * starts at its own time, otherwise they start one diagonal after another.
     */
    private static Path grid(Path unit, float inner, int n, int w, int h, float p, Random random) {
        Path all = new Path();
        float cellW = w / (float) n, cellH = h / (float) n;
        // This is the scale at which the unit shape's inner circle equals half the cell diagonal
        // and so covers the cell. Example: a 1080 square in a 4x4 grid has 270 cells, giving reach
        // = hypot(270, 270) / 2 ≈ 191 for a circle.
        float reach = (float) Math.hypot(cellW, cellH) / 2 / inner;
        for (int i = 0; i < n * n; i++) {
            int col = i % n, row = i / n;
            // Diagonal starts for n = 3: cell (0,0) starts at 0 and cell (2,2) at 0.4. Each cell
            // takes 0.6 to grow, so the last finishes at p = 1. Random starts also fall between 0
            // and 0.4.
            float start = 0.4f * (random != null ? random.nextFloat() : (col + row) / (2f * (n - 1)));
            float t = Math.max(0, Math.min(1, (p - start) / 0.6f));
            all.addPath(place(unit, (col + 0.5f) * cellW, (row + 0.5f) * cellH, t * reach));
        }
        return all;
    }

    private static Path circle() {
        Path path = new Path();
        path.addCircle(0, 0, 1, Path.Direction.CW);
        return path;
    }

    /** A star of the given points, outer radius 1 and inner radius inner. */
    private static Path star(int points, float inner) {
        Path path = new Path();
        for (int i = 0; i < points * 2; i++) {
            // Starts at the top, -90 degrees, and alternates outer and inner vertices every
            // 180/points degrees. Five points give ten vertices 36 degrees apart.
            double angle = -Math.PI / 2 + i * Math.PI / points;
            float r = i % 2 == 0 ? 1 : inner;
            float x = (float) (r * Math.cos(angle)), y = (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    private static Path heart() {
        Path path = new Path();
        path.moveTo(0, -0.45f);
        path.cubicTo(0.35f, -1.1f, 1.25f, -0.55f, 0.8f, 0.15f);
        path.lineTo(0, 1);
        path.lineTo(-0.8f, 0.15f);
        path.cubicTo(-1.25f, -0.55f, -0.35f, -1.1f, 0, -0.45f);
        path.close();
        return path;
    }

    private static Path flower() {
        Path path = new Path();
        // A centre disc plus eight petals 45 degrees apart, each reaching 0.65 + 0.35 = 1 from the
        // origin.
        path.addCircle(0, 0, 0.6f, Path.Direction.CW);
        for (int i = 0; i < 8; i++) {
            double angle = i * Math.PI / 4;
            path.addCircle((float) (0.65 * Math.cos(angle)), (float) (0.65 * Math.sin(angle)), 0.35f,
                    Path.Direction.CW);
        }
        return path;
    }

    private static Path butterfly() {
        Path path = new Path();
        // Two upper wings, two lower wings, and a thin body oval down the middle, all within about
        // one unit of the origin.
        path.addOval(new RectF(-1, -0.9f, 0.1f, 0.2f), Path.Direction.CW);
        path.addOval(new RectF(-0.1f, -0.9f, 1, 0.2f), Path.Direction.CW);
        path.addOval(new RectF(-0.75f, -0.1f, 0.05f, 0.75f), Path.Direction.CW);
        path.addOval(new RectF(-0.05f, -0.1f, 0.75f, 0.75f), Path.Direction.CW);
        path.addOval(new RectF(-0.12f, -0.7f, 0.12f, 0.8f), Path.Direction.CW);
        return path;
    }

    /** A flame standing on the origin and rising to y = -2. */
    private static Path flame() {
        Path path = new Path();
        path.moveTo(0, -2);
        path.quadTo(0.4f, -1.3f, 0.75f, -0.9f);
        path.quadTo(1.2f, -0.3f, 0.75f, 0.2f);
        path.lineTo(-0.75f, 0.2f);
        path.quadTo(-1.2f, -0.3f, -0.75f, -0.9f);
        path.quadTo(-0.4f, -1.3f, 0, -2);
        path.close();
        return path;
    }
}
