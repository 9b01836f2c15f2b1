/*
 * Immutable record of one grid entry: the video name, its uri as text, and its original path.
 */
package com.selrador.PLSHOROT.model;

public class PLSHOROT_CreatedGridviewItem {

    public final String video_name;
    /**
     * Held as a String rather than an android Uri.
     */
    public final String video_uri;
    public final String video_original_path;
    public PLSHOROT_CreatedGridviewItem(String video_name, String video_uri, String video_original_path) {
        this.video_name = video_name;
        this.video_uri = video_uri;
        this.video_original_path=video_original_path;
    }
}
