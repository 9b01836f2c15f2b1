/*
 * Selected folder image; imgPos starts at -1, width and height at 0, and imgId at null.
 */
package com.selrador.PLSHOROT.model;

import android.net.Uri;

public class PLSHOROT_folderImageselected {

    public Uri imgUri;
    public Integer imgId;
    public int imgPos = -1,width,height;
}
