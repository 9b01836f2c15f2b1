/*
 * Audio formats; getFormat returns the constant's name in lowercase, so FLAC yields flac.
 */
package com.selrador.PLSHOROT.model;

public enum PLSHOROT_AudioFormat {

    AAC, MP3, M4A, WMA, WAV, OGG, FLAC;

    public String getFormat() {
        return name().toLowerCase();
    }

}
