package com.selrador.PLSHOROT.service;

/**
 * Receives what PLSHOROT_PrefetchData fetched from the frame server, on the main thread.
 */
public interface PLSHOROT_onDataLoad {

    void onlistLoaded(String[] list);

    void isInternetAvailable(boolean isNetavail);
}
