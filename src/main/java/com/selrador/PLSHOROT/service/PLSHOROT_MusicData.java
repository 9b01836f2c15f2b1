package com.selrador.PLSHOROT.service;

/**
 * The track the preview and the video use.
 */
public class PLSHOROT_MusicData {
    public String track_data;
    public String track_Title;
    public long track_duration;

    public String getTrack_data() {
        return track_data;
    }
}
