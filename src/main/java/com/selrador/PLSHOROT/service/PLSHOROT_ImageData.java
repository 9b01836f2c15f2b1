package com.selrador.PLSHOROT.service;

/**
 * One image of the preview's play list.
 */
public class PLSHOROT_ImageData {
    public String imagePath;
}
