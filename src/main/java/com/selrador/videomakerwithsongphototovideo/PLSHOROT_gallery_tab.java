/*
 * Fragment for the gallery tab that inflates its layout, keeps the screen on and stores its
 * activity, grid views and container in public static fields. When the static isfrom flag is true,
 * each view creation empties the shared PLSHOROT_Extend.Final_Selected_Image list. It also writes
 * the display width into PLSHOROT_Utils.width and builds folderPath as the app-named folder on
 * external storage.
 */
package com.selrador.videomakerwithsongphototovideo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrador.PLSHOROT.Util.PLSHOROT_Extend;
import com.selrador.PLSHOROT.Util.PLSHOROT_Utils;
import com.selrador.PLSHOROT.adapter.PLSHOROT_GridViewAdapter;
import com.selrador.PLSHOROT.adapter.PLSHOROT_album_adapter;

import java.io.File;

public class PLSHOROT_gallery_tab extends Fragment {

    boolean isBottom = true;
    /**
     * Static view references outlive this fragment's view and point at the most recently created
     * instance.
     */
    public static GridView gridView;

    int idx = 0;
    int loopcount = 0;
    int cnti = 1;
    String saveFolder = null;
    Context mContext;
    public static GridView listviewalbum;
    ImageButton imgbtn_delete, imgbtn_next;
    RecyclerView.LayoutManager mLayoutManager1;
    private static String folderPath;
    LinearLayout rlParentView;
    public static int i;
    public static PLSHOROT_album_adapter adapter;
    public static Activity act;
    public static int Listview_Selected_Pos;
    RelativeLayout layoutToolbar;
    PLSHOROT_PreferenceManager application;
    public static Boolean isfrom = true;

    ProgressDialog pdProcess;
    public static final String ARG_REVEAL_START_LOCATION = "reveal_start_location";

    TextView toolbarTitle;
    ProgressDialog pdSelection = null;
    public static RelativeLayout lnr_gridview;
    public static PLSHOROT_GridViewAdapter gridadapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View myView = inflater.inflate(R.layout.plshorot_gallery_tab, container, false);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mContext = getActivity();
        act = getActivity();
        // isfrom decides whether an earlier selection survives a new view creation of this tab.
        if (isfrom) {
            PLSHOROT_Extend.Final_Selected_Image.clear();
        }
        application = PLSHOROT_PreferenceManager.getInstance();

        // Pixel width of the default display, shared through a static for other classes.
        PLSHOROT_Utils.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);
        rlParentView = (LinearLayout) myView.findViewById(R.id.rlParentView);
        lnr_gridview = (RelativeLayout) myView.findViewById(R.id.lnr_gridview);
        listviewalbum = (GridView) myView.findViewById(R.id.listview);
        gridView = (GridView) myView.findViewById(R.id.gridView);
        layoutToolbar = (RelativeLayout) myView.findViewById(R.id.layoutToolbar);

        // The shared static counter restarts at 0 each time the view is created.
        i = 0;


        toolbarTitle = (TextView) myView.findViewById(R.id.toolbar_title);





        return myView;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Deletes the .jpg and .png files directly inside the folder, without descending into
     * subfolders; the suffix check is case-sensitive, so ".JPG" files stay, and a missing folder
     * or a null listing does nothing.
     */
    private void removeFrameImage(String path) {
        File dir = new File(path);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".jpg")
                            || file.getName().endsWith(".png")) {
                        file.delete();
                    }
                }
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();


    }


}
