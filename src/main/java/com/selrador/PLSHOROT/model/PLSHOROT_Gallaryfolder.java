/*
 * Public fields for one media bucket: name, id, count, and an image id and Uri.
 */
package com.selrador.PLSHOROT.model;

import android.net.Uri;

public class PLSHOROT_Gallaryfolder {

    public String bucketName, bucketId;
    public int count , imgId;
    public Uri imgUri;
}
