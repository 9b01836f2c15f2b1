package com.selrador.PLSHOROT.model;

/**
 * Where the photo sits inside a frame, in pixels.
 */
public class PLSHOROT_frame_PointSet {
    public int left, top, width, height;
}
