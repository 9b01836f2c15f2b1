/*
 * Public fields for one image in a folder listing: Uri, id, index and position.
 */
package com.selrador.PLSHOROT.model;

import android.net.Uri;

public class PLSHOROT_folderImage {

    public Uri imgUri;
    public int imgId;
    public int index;
    public int imgPos;
}
