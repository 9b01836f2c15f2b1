/*
 * Lists every external audio file in the media store, sorted by title ascending. It reads the
 * title and file path of each row into two lists filled in the same loop, so position i in the
 * ListView and path.get(i) name the same song. The music layout is reused with its storage button
 * hidden and its back view wired to onBackPressed.
 */
package com.selrador.videomakerwithsongphototovideo;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrador.PLSHOROT.adapter.PLSHOROT_asset_music_adpt;

import java.util.ArrayList;

/**
 * Lists the songs in the device's media store. Like PLSHOROT_music_activity, the picked song's
 * path goes to the default shared preferences under "audiopath" and the result is RESULT_OK.
 */
public class PLSHOROT_SongEditActivity extends Activity {
    /**
     * A field rather than a local, because the click listener reads it by the tapped position; its
     * order must match the titles handed to the adapter.
     */
    ArrayList<String> path = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plshorot_music_activity);
        findViewById(R.id.btn_storage).setVisibility(View.GONE);
        findViewById(R.id.bk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ArrayList<String> titles = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, null, null,
                MediaStore.Audio.Media.TITLE + " ASC");
        // A null cursor leaves both lists empty, so the list is shown with no rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
                path.add(cursor.getString(1));
            }
            cursor.close();
        }

        ListView lst = (ListView) findViewById(R.id.ll_music1);
        lst.setAdapter(new PLSHOROT_asset_music_adpt(this, titles.toArray(new String[0])));
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // apply() writes the preference asynchronously, and finish() follows at once
                // without waiting for the write.
                PreferenceManager.getDefaultSharedPreferences(PLSHOROT_SongEditActivity.this).edit().putString("audiopath", path.get(i)).apply();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
