/*
 * Public fields for one selected image, each also exposed through a plain getter with no checks or
 * conversion.
 */
package com.selrador.PLSHOROT.model;

public class PLSHOROT_ImageSelect {

    public int indexId;
    public int imgId;
    /**
     * The image location is kept as a String, unlike the Uri fields in the folder image classes.
     */
    public String imgUri;
    public int cropIndex;
    public boolean isFb, isDropBox;
    public int imgPos;

    /**
     * This getter name starts in lowercase, unlike the others.
     */
    public int getindexId() {
        return indexId;
    }

    public int getImgId() {
        return imgId;
    }

    public String getImgUri() {
        return imgUri;
    }

    public int getCropIndex() {
        return cropIndex;
    }

    public boolean getIsFb() {
        return isFb;
    }

    public boolean getIsDropBox() {
        return isDropBox;
    }

    public int getImgPos() {
        return imgPos;
    }
}
