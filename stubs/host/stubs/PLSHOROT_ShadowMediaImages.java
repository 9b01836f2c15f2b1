package stubs;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Host stand-in for the device's MediaStore.Images.Media.getBitmap. Robolectric's own shadow
 * always returns a blank 100x100 bitmap; this one decodes the real picture that the content
 * resolver serves for the URI (from PLSHOROT_MediaStoreProvider for content://media).
 */
@Implements(MediaStore.Images.Media.class)
public class PLSHOROT_ShadowMediaImages {

    /** Decodes the stream opened for url; throws when it cannot be opened. */
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        InputStream input = cr.openInputStream(url);
        try {
            return BitmapFactory.decodeStream(input);
        } finally {
            input.close();
        }
    }
}
