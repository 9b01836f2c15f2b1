package com.selrador.PLSHOROT.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.selrador.PLSHOROT.Util.PLSHOROT_Extend;
import com.selrador.PLSHOROT.Util.PLSHOROT_FileUtils1;
import com.selrador.PLSHOROT.Util.PLSHOROT_Utils;
import com.selrador.videomakerwithsongphototovideo.PLSHOROT_PreferenceManager;
import com.selrador.videomakerwithsongphototovideo.PLSHOROT_selected_images;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Renders the preview frames of the theme named by the "selected_theme" extra: for each pair of
 * consecutive selected photos, ANIMATED_FRAME frames of the theme's effects, written as
 * img00001.jpg, img00002.jpg, ... into the theme's image directory. Each written frame's path is
 * added to the application's videoImages on the main thread. A newer start stops an older render.
 */
public class PLSHOROT_Image_animation_Service extends Service {

    /** False while frames are being rendered, true once the newest render has ended. */
    public static boolean isImageComplate;
    /** Counts the starts; a render whose number is no longer the newest stops. */
    private static volatile int generation;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final int gen = ++generation;
        final String theme = intent.getStringExtra("selected_theme");
        isImageComplate = false;
        // Frames an older render posted before this start are dropped too.
        PLSHOROT_PreferenceManager.getInstance().videoImages.clear();
        PLSHOROT_FileUtils1.getInstance(this);
        new Thread() {
            @Override
            public void run() {
                render(theme, gen);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen == generation) {
                            isImageComplate = true;
                            stopSelf(startId);
                        }
                    }
                });
            }
        }.start();
        return START_NOT_STICKY;
    }

    private void render(String theme, int gen) {
        ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> effects = PLSHOROT_THEMES.valueOf(theme).getTheme();
        ArrayList<String> photos = new ArrayList<String>(PLSHOROT_Extend.Final_Selected_Image);
        int side = PLSHOROT_Utils.getScreenWidth() / 2 * 2;
        PLSHOROT_FileUtils1.deleteThemeDir(theme);
        File dir = PLSHOROT_FileUtils1.getImageDirectory(theme);
        int number = 1;
        try {
            Bitmap previous = null;
            for (int k = 0; k < photos.size(); k++) {
                Bitmap next = loadSquare(photos.get(k), side);
                if (previous != null) {
                    PLSHOROT_FinalMaskBitmap.EFFECT effect = effects.get((k - 1) % effects.size());
                    for (int f = 0; f < PLSHOROT_FinalMaskBitmap.ANIMATED_FRAME; f++) {
                        if (gen != generation) {
                            return;
                        }
                        Bitmap frame = PLSHOROT_FinalMaskBitmap.animateFrame(effect, previous, next, f);
                        File file = new File(dir, String.format(Locale.US, "img%05d.jpg", number++));
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        } finally {
                            out.close();
                        }
                        frame.recycle();
                        addFrame(file.getAbsolutePath(), gen);
                    }
                    previous.recycle();
                }
                previous = next;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void addFrame(final String path, final int gen) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation) {
                    PLSHOROT_PreferenceManager.getInstance().videoImages.add(path);
                }
            }
        });
    }

    /**
     * Decodes a photo URI into a side by side square: centre-cropped, or with the arrange screen's
     * fit choice (PLSHOROT_selected_images.fitMode 1) the whole photo stretched, as FIT_XY shows it.
     */
    private Bitmap loadSquare(String uri, int side) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(uri, options);
        int crop = Math.min(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (crop / (options.inSampleSize * 2) >= side) {
            options.inSampleSize *= 2;
        }
        Bitmap photo = decode(uri, options);
        if (photo == null) {
            throw new IOException("Cannot decode " + uri);
        }
        crop = Math.min(photo.getWidth(), photo.getHeight());
        int left = (photo.getWidth() - crop) / 2, top = (photo.getHeight() - crop) / 2;
        Rect source = PLSHOROT_selected_images.fitMode == 1 ? new Rect(0, 0, photo.getWidth(), photo.getHeight())
                : new Rect(left, top, left + crop, top + crop);
        Bitmap square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        new Canvas(square).drawBitmap(photo, source, new Rect(0, 0, side, side), new Paint(Paint.FILTER_BITMAP_FLAG));
        photo.recycle();
        return square;
    }

    private Bitmap decode(String uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(Uri.parse(uri));
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
