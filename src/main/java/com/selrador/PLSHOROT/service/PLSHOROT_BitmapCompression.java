/*
 * Decodes in two passes. A bounds-only pass reads the picture's size, calculateInSampleSize turns
 * that into a power-of-two sample size, and a second pass decodes at that size. The asset variant
 * opens the stream a second time because the first pass has already read it.
 */
package com.selrador.PLSHOROT.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes frames no larger than needed: the sample size halves the picture while it stays at
 * least the requested size.
 */
public class PLSHOROT_BitmapCompression {

    /** Throws IOException when path is not an asset, so callers can fall back to local storage. */
    public static Bitmap decodeSampledBitmapFromAssets(Context context, String path, int reqWidth, int reqHeight)
            throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getAssets().open(path);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        // Uses the outWidth and outHeight filled in by the bounds-only pass.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        in = context.getAssets().open(path);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    public static Bitmap decodeSampledBitmapFromLocal(Context context, String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Doubles while the halved picture still meets both requested sides. Example: 1600x1200
        // with a 400x300 request. 800x600 passes, giving 2; 400x300 passes, giving 4; 200x150
        // fails, so the result is 4. A request of zero or less keeps 1.
        while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
