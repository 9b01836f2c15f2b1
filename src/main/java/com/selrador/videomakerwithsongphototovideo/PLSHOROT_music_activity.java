/*
 * Lists the audio files in the new_music asset folder, copies each to new_music/music on external
 * storage and registers the copies with the media scanner. A row click saves that track's copied
 * path as "audiopath" in the default shared preferences and finishes with RESULT_OK. The storage
 * button instead opens the song edit screen for a result, and an OK from it also finishes this
 * screen with RESULT_OK. The copy runs in onCreate before any click can happen, and the click
 * handler depends on the folder it sets.
 */
package com.selrador.videomakerwithsongphototovideo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selrador.PLSHOROT.adapter.PLSHOROT_asset_music_adpt;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PLSHOROT_music_activity extends Activity {
    /**
     * Absolute paths of the copied files, in copy order. A copy that failed has no entry, so the
     * click handler looks a row's track up by its name.
     */
    ArrayList<String> path = new ArrayList<>();
    ListView lst;
    ImageView btn_storage, bk;
    PLSHOROT_asset_music_adpt adpt;
    String files[];
    File folder;
    String[] filelistInSubfolder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plshorot_music_activity);

        btn_storage = (ImageView) findViewById(R.id.btn_storage);
        lst = (ListView) findViewById(R.id.ll_music1);
        bk = (ImageView) findViewById(R.id.bk);
        bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AssetManager assetManager = getAssets();
        try
        {
            String[] filelist = assetManager.list("");
            filelistInSubfolder = assetManager.list("new_music");

            if (filelist != null) {
                for( String s: filelist ) {
                }
            }
        } catch( IOException e ) {
            e.printStackTrace();
        }
        // The adapter and the click handler both index filelistInSubfolder, so row i is file i of
        // the asset folder.
        adpt = new PLSHOROT_asset_music_adpt(this,filelistInSubfolder);
        lst.setAdapter(adpt);
        // Copying here, before the click listener can fire, sets folder and fills path, which the
        // handler relies on.
        copyFolder("music");

        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String track = new File(folder, filelistInSubfolder[i]).getAbsolutePath();
                // If that file failed to copy, the stored preference is left unchanged, but the
                // screen still finishes with RESULT_OK.
                if (path.contains(track))
                    PreferenceManager.getDefaultSharedPreferences(PLSHOROT_music_activity.this).edit().putString("audiopath", track).apply();
                setResult(RESULT_OK);
                finish();

            }
        });

        btn_storage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PLSHOROT_music_activity.this,PLSHOROT_SongEditActivity.class);
                startActivityForResult(i,11);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 matches the one used when the song edit screen is opened.
        if (resultCode == RESULT_OK && requestCode == 11) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void copyFolder(String rootFolder) {
        AssetManager assetManager = this.getAssets();
        files = null;
        String state = Environment.getExternalStorageState();
        // Files are copied only when external storage is mounted writable; otherwise path stays
        // empty, so row clicks store nothing.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                files = assetManager.list("new_music");
            } catch (IOException e) {
                Log.e("ERROR", "Failed to get asset file list.", e);
            }
            for (String filename : files) {
                InputStream in = null;
                OutputStream out = null;
                String newFileName = null;
                // folder is reassigned to the same directory on each pass; it is the parent the
                // click handler joins file names to.
                folder = new File(Environment.getExternalStorageDirectory() + "/new_music/" + rootFolder);
                boolean success = true;
                // mkdirs runs only when the folder is missing; if it fails, success is false and
                // this file is skipped.
                if (!folder.exists()) {
                    success = folder.mkdirs();
                }
                if (success) {
                    try {
                        try {
                            in = assetManager.open("new_music/" + filename);
                            newFileName = Environment.getExternalStorageDirectory() + "/new_music/" + rootFolder + "/" + filename;
                            out = new FileOutputStream(newFileName);
                            Log.i("WEBVIEW", Environment.getExternalStorageDirectory() + "/new_music/" + rootFolder + "/" + filename);
                            copyFile(in, out);
                            // Each stream is set to null after closing, so the finally block's
                            // closeQuietly calls touch only streams that an exception left open.
                            in.close();
                            in = null;
                            out.flush();
                            out.close();
                            out = null;
                            File file = new File(Environment.getExternalStorageDirectory() + "/new_music/" + rootFolder + "/" + filename);
                            path.add(file.getAbsolutePath());
                            String[] filesToScan = new String[] { file.getAbsolutePath() };
                            String[] contentTypes = new String[] { "audio/mpeg" };
                            // Scanning the copy as audio/mpeg puts it in the media store.
                            MediaScannerConnection.scanFile(this, filesToScan, contentTypes, null);
                        } catch (IOException e) {
                            Log.e("ERROR", "Failed to copy asset file: " + filename, e);
                        }
                    } finally {
                        IOUtils.closeQuietly(in);
                        IOUtils.closeQuietly(out);
                    }
                }
            }
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes read: a 2500-byte
     * asset is written as 1024, 1024 and 452 bytes. Neither stream is closed here; copyFolder does
     * that.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
