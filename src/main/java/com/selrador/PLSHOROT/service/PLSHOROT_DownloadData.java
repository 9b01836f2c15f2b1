/*
 * Runs the download behind a non-cancelable progress dialog. onPreExecute shows the dialog.
 * doInBackground fetches both files on a worker thread and sets the shared PLSHOROT_Utils
 * online-frame fields. onPostExecute, on the UI thread, dismisses the dialog and then either calls
 * reloadFrames or shows the toast.
 */
package com.selrador.PLSHOROT.service;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.selrador.PLSHOROT.Util.PLSHOROT_FileUtils1;
import com.selrador.PLSHOROT.Util.PLSHOROT_Utils;
import com.selrador.videomakerwithsongphototovideo.PLSHOROT_video_maker;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an online frame's frame.png and dimen.txt from its folder URL into
 * files/VideoFrame/NAME, makes it the chosen frame and has the frame list rebuilt, which lists
 * and applies it. A failed download leaves nothing behind and shows a toast.
 */
public class PLSHOROT_DownloadData extends AsyncTask<Void, Void, Boolean> {

    private final PLSHOROT_video_maker activity;
    private final String url;
    private ProgressDialog dialog;

    public PLSHOROT_DownloadData(PLSHOROT_video_maker activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Downloading...");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The folder is named after the last URL segment. For a URL ending in /frames/rose, the
        // files go to files/VideoFrame/rose.
        File folder = new File(new File(activity.getFilesDir(), "VideoFrame"), url.substring(url.lastIndexOf('/') + 1));
        File frame = new File(folder, "frame.png");
        try {
            folder.mkdirs();
            // frame.png is fetched first. A failure on either file jumps to the catch, which
            // deletes the whole folder, including a frame.png that was already saved.
            download(url + "/frame.png", frame);
            download(url + "/dimen.txt", new File(folder, "dimen.txt"));
        } catch (IOException e) {
            PLSHOROT_FileUtils1.deleteFile(folder);
            return false;
        }
        // These fields are set only after both files are written and before onPostExecute calls
        // reloadFrames.
        PLSHOROT_Utils.isFromOnlineFrame = true;
        PLSHOROT_Utils.onlineFramePath = folder.getAbsolutePath();
        return true;
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        dialog.dismiss();
        if (downloaded) {
            activity.reloadFrames();
        } else {
            Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
        }
    }

    private static void download(String address, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // Any status other than 200 becomes an IOException, so the caller's folder cleanup
            // runs.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + address);
            }
            FileUtils.copyInputStreamToFile(connection.getInputStream(), target);
        } finally {
            // Runs on both success and failure, so each connection is released.
            connection.disconnect();
        }
    }
}
