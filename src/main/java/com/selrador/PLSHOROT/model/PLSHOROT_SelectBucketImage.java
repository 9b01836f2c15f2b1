/*
 * Groups one bucket's chosen images with its id; count is assigned separately, not taken from the
 * list size.
 */
package com.selrador.PLSHOROT.model;

import java.util.ArrayList;

public class PLSHOROT_SelectBucketImage {

    public ArrayList<PLSHOROT_folderImageselected> imgUri;
    public String  bucketid;
    public int count;
}
