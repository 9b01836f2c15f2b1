/*
 * Holds one video's name, path, duration, size and Uri, all set by the constructor and read
 * through getters. The fields are also public and non-final, so a getter returns whatever value
 * was last assigned.
 */
package com.selrador.PLSHOROT.model;

import android.net.Uri;

public class PLSHOROT_CraeteVideoData {

    /**
     * Duration and size are kept as strings, so any formatting happens before construction.
     */
    public String videoname, videopath, videoduration, videosize;
    public Uri uri;

    public PLSHOROT_CraeteVideoData(String videoname, String videopath, String videoduration, String videosize, Uri uri) {
        this.videoname = videoname;
        this.videopath = videopath;
        this.videoduration = videoduration;
        this.videosize = videosize;
        this.uri = uri;
    }

    public String getVideoName() {
        return videoname;
    }

    public String getVideoPath() {
        return videopath;
    }

    public String getDuration() {
        return videoduration;
    }

    public String getSize() {
        return videosize;
    }

    public Uri getURI() {
        return uri;
    }

}
