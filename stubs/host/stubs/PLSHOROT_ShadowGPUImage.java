package stubs;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Host stand-in for the GPU behind GPUImage. Filtering needs OpenGL ES, which the host lacks
 * (the real code throws UnsatisfiedLinkError from EGL), so the picture comes back as given.
 * getBitmapWithFilterApplied() passes the image set with setImage(Bitmap) to the method below.
 */
@Implements(value = GPUImage.class, isInAndroidSdk = false)
public class PLSHOROT_ShadowGPUImage {

    /** Returns a new ARGB_8888 copy of bitmap, unfiltered. */
    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
