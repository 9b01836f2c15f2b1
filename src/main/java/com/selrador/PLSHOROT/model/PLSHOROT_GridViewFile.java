/*
 * Wraps one image Uri; the getter returns the imgUri field, which is also publicly writable.
 */
package com.selrador.PLSHOROT.model;

import android.net.Uri;

public class PLSHOROT_GridViewFile {

    public Uri imgUri;

    public PLSHOROT_GridViewFile(Uri imgUri) {
        this.imgUri=imgUri;

    }

    public Uri getFile_imgUri(){
        return this.imgUri;
    }


}
