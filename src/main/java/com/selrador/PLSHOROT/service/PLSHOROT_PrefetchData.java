package com.selrador.PLSHOROT.service;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Asks the frame server for its list of frames and hands it to the activity, which implements
 * PLSHOROT_onDataLoad. An unreachable server gives an empty list.
 */
public class PLSHOROT_PrefetchData extends AsyncTask<Void, Void, String[]> {

    private final Activity activity;
    private final String data;

    public PLSHOROT_PrefetchData(Activity activity, String data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        return new PLSHOROT_URLsearch().get_url_as_asked(data);
    }

    @Override
    protected void onPostExecute(String[] list) {
        PLSHOROT_onDataLoad listener = (PLSHOROT_onDataLoad) activity;
        listener.isInternetAvailable(list.length > 0);
        listener.onlistLoaded(list);
    }
}
