/*
 * Shows the images held in the shared static list PLSHOROT_Extend.Final_Selected_Image as a
 * two-column grid where a cell can be dragged to reorder, deleted, or opened in
 * PLSHOROT_imageEditor, and the list is changed in place so that other screens see the new order.
 * Each change rebuilds a CheeseDynamicAdapter over the same list, with a scale type taken from the
 * static fitMode. Confirming a fit choice in the orientation panel closes the selection screen and
 * starts PLSHOROT_video_maker. An edit stores its index in PLSHOROT_Extend.Temp_Position, and
 * onActivityResult later writes the edited file's media-store URI back into that slot.
 */
package com.selrador.videomakerwithsongphototovideo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.selrador.PLSHOROT.Util.PLSHOROT_Extend;
import com.selrador.PLSHOROT.dynamicgrid.PLSHOROT_BaseDynamicGridAdapter;
import com.selrador.PLSHOROT.dynamicgrid.PLSHOROT_DynamicGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PLSHOROT_selected_images extends Activity {
    ImageView s_back, s_done,btn_ok,center_done,orient_done,ok2,img_orient,img_center;
    CheeseDynamicAdapter adapter;
    /**
     * Index of the image sent to the editor, or -1 when none; reset in onCreate and set by
     * call_intent.
     */
    public static int editPosition = -1;
    int rotateImage;
    /**
     * Static, so the fit picked on one instance is seen by every later instance and by the adapter
     * cells; 0 selects CENTER_CROP and 1 selects FIT_XY.
     */
    public static int fitMode ;
    /**
     * True between onStart and onStop and also set in onCreate, so other code can tell whether
     * this screen is showing.
     */
    public static boolean chk_open = false;
    /**
     * Static handle to the latest created instance, assigned in onCreate.
     */
    public static PLSHOROT_selected_images sel;
    PLSHOROT_DynamicGridView gv;
    RelativeLayout showcase,rl_orient;
    /**
     * One-element holders for the dragged entry while the entries between the old and new
     * positions are shifted over it.
     */
    ArrayList<String> temp;
    ArrayList<String> temp2;

    @Override
    protected
    void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plshorot_selected_images);
        s_back = (ImageView) findViewById(R.id.s_back);
        gv = (PLSHOROT_DynamicGridView) findViewById(R.id.gv_images);
        s_done = (ImageView) findViewById(R.id.s_done);
        btn_ok=(ImageView)findViewById(R.id.btn_ok);
        showcase=(RelativeLayout)findViewById(R.id.rl_showcase);
        rl_orient=(RelativeLayout)findViewById(R.id.rl_oriantation);

        ok2=(ImageView)findViewById(R.id.btn_ok2);
        img_orient=(ImageView)findViewById(R.id.btn_original);
        img_center=(ImageView)findViewById(R.id.btn_center);

        orient_done=(ImageView)findViewById(R.id.orig_done);
        center_done=(ImageView)findViewById(R.id.center_done);

        // The showcase overlay is shown on each creation and is hidden only by btn_ok.
        showcase.setVisibility(View.VISIBLE);
        initImageLoader();
        editPosition = -1;
        sel = PLSHOROT_selected_images.this;
        chk_open = true;
        // Also read by call_intent, which creates the edittmp folder under this path.
        folderPath = Environment.getExternalStorageDirectory().getPath() + "/"
                + getResources().getString(R.string.app_name);
        gv.setAdapter(adapter);
        s_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        // Done does not leave the screen at once; it opens the fit panel, and ok2 does the rest.
        s_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rl_orient.setVisibility(View.VISIBLE);
            }
        });

        ok2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both ticks hidden means no fit was picked yet, so the user is asked to choose
                // and the panel stays open.
                if(center_done.getVisibility()==View.GONE && orient_done.getVisibility()==View.GONE)
                {
                    Toast.makeText(getApplicationContext(),"Please Select any one... ",Toast.LENGTH_LONG).show();
                }
                else {
                    rl_orient.setVisibility(View.GONE);
                    // The center tick sets fitMode to 1, which maps to FIT_XY below. The other tick
                    // sets fitMode to 0, which maps to CENTER_CROP.
                    if (center_done.getVisibility() == View.VISIBLE) {
                        fitMode = 1;
                    } else if (orient_done.getVisibility() == View.VISIBLE) {
                        fitMode = 0;
                    }

                    if (fitMode == 0) {

                        adapter = new CheeseDynamicAdapter(PLSHOROT_selected_images.this, PLSHOROT_Extend.Final_Selected_Image, 2);
                        adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        gv.setAdapter(adapter);
                    } else if (fitMode == 1) {
                        adapter = new CheeseDynamicAdapter(PLSHOROT_selected_images.this, PLSHOROT_Extend.Final_Selected_Image, 2);
                        adapter.setScaleType(ImageView.ScaleType.FIT_XY);
                        gv.setAdapter(adapter);
                    }

                    // Ends the selection screen through its static instance before starting the
                    // video maker; this activity stays on the back stack, so coming back runs
                    // onResume again.
                    PLSHOROT_Imageselection_main.instance.finish();
                    Intent showVideo = new Intent(PLSHOROT_selected_images.this, PLSHOROT_video_maker.class);
                    startActivity(showVideo);
                }
            }
        });


        // The two ticks act as a pair of radio buttons: each tap shows one and hides the other,
        // and ok2 reads which one is visible.
        img_orient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                orient_done.setVisibility(View.VISIBLE);
                center_done.setVisibility(View.GONE);
            }
        });



        img_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                orient_done.setVisibility(View.GONE);
                center_done.setVisibility(View.VISIBLE);

            }
        });






        // Closes the showcase overlay that onCreate made visible.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showcase.setVisibility(View.GONE);
            }
        });

        gv.setOnDragListener(new PLSHOROT_DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {

            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                // Dropping an item back on its own cell changes nothing, so the list and edit mode
                // are left as they are.
                if (oldPosition == newPosition) {
                    return;
                }

                // Shift the items in between by one and put the dragged item at its new position
                if (oldPosition > newPosition) {
                    // Backward move, e.g. [A,B,C,D] with old 3 and new 1: D is held, slots 3 and 2
                    // take C and B, then slot 1 takes D, giving [A,D,B,C].
                    temp = new ArrayList<String>();
                    temp.clear();
                    temp.add(PLSHOROT_Extend.Final_Selected_Image.get(oldPosition));
                    while (oldPosition > newPosition) {
                        PLSHOROT_Extend.Final_Selected_Image.set(oldPosition, PLSHOROT_Extend.Final_Selected_Image.get(oldPosition - 1));
                        oldPosition--;
                    }
                    PLSHOROT_Extend.Final_Selected_Image.set(newPosition, temp.get(0));

                } else {

                    // Forward move, e.g. [A,B,C,D] with old 0 and new 2: A is held, slots 0 and 1
                    // take B and C, then slot 2 takes A, giving [B,C,A,D].
                    temp2 = new ArrayList<String>();
                    temp2.clear();
                    temp2.add(PLSHOROT_Extend.Final_Selected_Image.get(oldPosition));
                    while (oldPosition < newPosition) {
                        PLSHOROT_Extend.Final_Selected_Image.set(oldPosition, PLSHOROT_Extend.Final_Selected_Image.get(oldPosition + 1));
                        oldPosition++;
                    }
                    PLSHOROT_Extend.Final_Selected_Image.set(newPosition, temp2.get(0));
                }

                // The adapter wraps the same list object, so refreshing it redraws the new order,
                // and edit mode ends after each move.
                adapter.notifyDataSetChanged();
                gv.stopEditMode();
            }
        });

        // A long press starts drag mode on the pressed cell; returning true consumes the press so
        // no plain click follows.
        gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                gv.startEditMode(position);

                return true;
            }
        });

    }

    @Override
    protected
    void onStart() {
        super.onStart();
        chk_open = true;
    }

    @Override
    protected
    void onStop() {
        super.onStop();
        chk_open = false;
    }

    /**
     * Called by a cell's delete button after the entry is removed, so the grid is rebuilt from the
     * shorter list; a fitMode other than 0 or 1 leaves the old adapter in place.
     */
    public
    void call_remove() {

        if (fitMode == 0) {
            adapter = new CheeseDynamicAdapter(PLSHOROT_selected_images.this, PLSHOROT_Extend.Final_Selected_Image, 2);
            adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gv.setAdapter(adapter);
        } else if (fitMode == 1) {
            adapter = new CheeseDynamicAdapter(PLSHOROT_selected_images.this, PLSHOROT_Extend.Final_Selected_Image, 2);
            adapter.setScaleType(ImageView.ScaleType.FIT_XY);
            gv.setAdapter(adapter);

        }
    }

    /**
     * Starts the editor for one cell with request code 100, which onActivityResult matches.
     */
    public
    void call_intent(int position) {
        Intent intent = new Intent(PLSHOROT_selected_images.this,PLSHOROT_imageEditor.class);

         // The edittmp folder under the app folder is created with its parents if absent before
         // the editor opens.
         File filename = new File(folderPath, "/edittmp");

        if (!filename.exists()) {
            filename.mkdirs();
        }
        // The index is kept in the shared PLSHOROT_Extend field as well as here, and
        // onActivityResult reads the shared one.
        PLSHOROT_Extend.Temp_Position = position;
        editPosition = position;
        PLSHOROT_selected_images.this.startActivityForResult(intent, 100);
    }

    /**
     * Only request code 100 is handled, and the result code and intent are not checked, so the
     * update runs whenever PLSHOROT_imageEditor.file is set.
     */
    @Override
    public
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                Log.e("", "====Call");
                for (int i = 0 ; i < PLSHOROT_Extend.Final_Selected_Image.size(); i++)
                {
                    Log.e("","==Above=="+PLSHOROT_Extend.Final_Selected_Image.get(i));
                }
                // The Handler is made on the main thread, so the write-back and grid rebuild run
                // there one second after the result arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public
                    void run() {
                        if (PLSHOROT_imageEditor.file != null) {
                            // The edited file is turned into a content URI, e.g. media id 42 gives
                            // .../images/media/42, and stored over the edited slot in the string
                            // form the cells parse.
                            PLSHOROT_Extend.Final_Selected_Image.set(PLSHOROT_Extend.Temp_Position, getImageContentUri(PLSHOROT_selected_images.this, PLSHOROT_imageEditor.file).toString());
                            scanFile(PLSHOROT_imageEditor.file.getAbsolutePath());
                            for (int i = 0 ; i < PLSHOROT_Extend.Final_Selected_Image.size(); i++)
                            {
                                Log.e("","==Below=="+PLSHOROT_Extend.Final_Selected_Image.get(i));
                            }
                        }
                        // The grid is rebuilt even when no edited file was given, so the cells
                        // always reload from the list.
                        callBucketDisplay();
                    }
                }, 1000);
                break;

        }
    }


    @Override
    protected
    void onResume() {
        super.onResume();
        // Runs after onCreate and again on each return, so this is where the grid first gets a
        // real adapter. fitMode is static and starts at 0, so the first showing uses CENTER_CROP, and
        // a later choice carries over to new instances.
        if(fitMode==0)
        {
            adapter = new CheeseDynamicAdapter(PLSHOROT_selected_images.this,PLSHOROT_Extend.Final_Selected_Image,2);
            adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gv.setAdapter(adapter);
        }
        else if(fitMode==1)
        {
            adapter = new CheeseDynamicAdapter(PLSHOROT_selected_images.this,PLSHOROT_Extend.Final_Selected_Image,2);
            adapter.setScaleType(ImageView.ScaleType.FIT_XY);
            gv.setAdapter(adapter);
        }
    }

    /**
     * Reads the file path in the DATA column of the first row for a content URI; the cursor is
     * closed in finally even when the lookup throws.
     */
    public
    String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Gives the media-store URI for a file: an existing row is found by matching its absolute path
     * against DATA, otherwise a row is inserted for a file that exists, and a missing file gives
     * null.
     */
    public static
    Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // The id found is appended to the external images URI, e.g. id 42 gives
            // EXTERNAL_CONTENT_URI plus /42.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id + "");
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // The inserted row carries only the path, and the URI the content resolver returns for
            // it is passed back as is.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }



    /**
     * Rebuilds the grid after an edit, logging the list size and current fitMode first.
     */
    public
    void callBucketDisplay() {

            Log.e("", "===Size of Array " + PLSHOROT_Extend.Final_Selected_Image.size());
            Log.e("", "Original fitMode value "+fitMode);

        // The cells keep the chosen fit: fitMode 1 is FIT_XY, else CENTER_CROP, as in onResume.
        adapter = new CheeseDynamicAdapter(PLSHOROT_selected_images.this, PLSHOROT_Extend.Final_Selected_Image, 2);
        adapter.setScaleType(fitMode == 1 ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
        gv.setAdapter(adapter);
    }


    /**
     * Inner class, so its cells can reach the activity's fitMode, call_remove and window manager;
     * its items are the same list object passed in, not a copy.
     */
    public
    class CheeseDynamicAdapter extends PLSHOROT_BaseDynamicGridAdapter {

        /**
         * Default fit until setScaleType runs; build applies this value to every cell it binds.
         */
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        Context mContext;
        Bitmap bitmapzoom = null;

        private String folderPath = null;
        /**
         * The shared ImageLoader singleton, set up by initImageLoader in onCreate before any
         * adapter is made.
         */
        public ImageLoader imageLoader = ImageLoader.getInstance();

        /**
         * Options for grid cells: images are cached in memory and on disk, decoded in RGB_565,
         * turned by EXIF data, and show R.drawable.trans while loading.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.trans)
                .build();

        /**
         * columnCount is handed to the base grid adapter, and every construction in this activity
         * passes 2.
         */
        public
        CheeseDynamicAdapter(Context context, List<?> items, int columnCount) {
            super(context, items, columnCount);
            mContext = context;
            folderPath = Environment.getExternalStorageDirectory().getPath() + "/"
                    + mContext.getString(R.string.app_name);
        }

        public
        void setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
        }

        /**
         * Sizes are set only when a cell view is first inflated; a recycled view keeps its sizes
         * and is only rebound by build.
         */
        @Override
        public
        View getView(final int position, View convertView, ViewGroup parent) {
            CheeseViewHolder holder;
            if (convertView == null) {

                convertView = LayoutInflater.from(getContext()).inflate(R.layout.plshorot_grid_image, null);
                holder = new CheeseViewHolder(convertView);

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                int screenWidth = metrics.widthPixels;

                // Half the screen width per column; the image is 10 pixels shorter before halving,
                // e.g. a width of 1080 gives a 540 by 535 image and 540 by 540 for thum and rll.
                int width = screenWidth / 2;
                int height = (screenWidth - 10) / 2;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.setMargins(4, 4, 4, 0);

                // This scale type is set once at inflation, but build sets the adapter's scaleType
                // on each bind, so the adapter's value is the one shown.
                if (fitMode == 0) {
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (fitMode == 1) {
                    holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                holder.image.setLayoutParams(params);

                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, width);
                params2.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.thum.setLayoutParams(params2);

                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(width, width);
                params3.addRule(RelativeLayout.CENTER_VERTICAL);
                params3.setMargins(2, 2, 2, 2);
                holder.rll.setLayoutParams(params3);
                convertView.setTag(holder);

            } else {
                holder = (CheeseViewHolder) convertView.getTag();
            }

            // Each item is a content URI string; build loads it and binds the buttons to this
            // position.
            holder.build(getItem(position).toString(), position);
            return convertView;
        }

        private
        class CheeseViewHolder {
            private RoundedImageView image;
            ImageView btnEdit, btn_del, thum;
            RelativeLayout rll;

            private
            CheeseViewHolder(View view) {
                image = (RoundedImageView) view.findViewById(R.id.img);
                btnEdit = (ImageView) view.findViewById(R.id.btn_edit);
                btn_del = (ImageView) view.findViewById(R.id.btn_close);
                thum = (ImageView) view.findViewById(R.id.thum);
                rll = (RelativeLayout) view.findViewById(R.id.rll);
            }

            /**
             * Runs on every bind, so the buttons always act on the position last bound to this
             * view.
             */
            void build(final String mUri, final int position) {

                image.setScaleType(scaleType);
                Uri uri = Uri.parse("file://" + getRealPathFromURI(mContext, Uri.parse(mUri)));
                imageLoader.displayImage(uri.toString(), image, options);

                // Delete removes the entry from the shared list, then call_remove rebuilds the
                // grid so the positions after it shift down by one.
                btn_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public
                    void onClick(View v) {
                        Log.e("", "Remove");
                        PLSHOROT_Extend.Final_Selected_Image.remove(position);
                        call_remove();
                        notifyDataSetChanged();

                    }
                });
                // The context is cast to this activity; each adapter made here is built with
                // PLSHOROT_selected_images.this.
                btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public
                    void onClick(View v) {

                        ((PLSHOROT_selected_images) mContext).call_intent(position);
                    }
                });
            }
        }

        /**
         * Cell-side lookup of the file path for a content URI, used by build; the cursor is closed
         * in finally.
         */
        public String getRealPathFromURI(Context context, Uri contentUri) {
            Cursor cursor = null;
            try {
                String[] proj = { MediaStore.Images.Media.DATA };
                cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // A row gone from the media store gives null, and the cell shows no picture.
                return cursor.moveToFirst() ? cursor.getString(column_index) : null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

    }


    /**
     * While a cell is being dragged, back only ends drag mode; otherwise the screen closes as
     * usual.
     */
    @Override
    public
    void onBackPressed() {

            if (gv.isEditMode()) {
                gv.stopEditMode();
            } else {
                super.onBackPressed();
            }

    }


    /**
     * Asks the media scanner to index the edited file; completion is only logged.
     */
    private
    void scanFile(String path) {
        MediaScannerConnection.scanFile(PLSHOROT_selected_images.this,
                new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public
                    void onScanCompleted(String path, Uri uri) {
                        Log.i("TAG", "Finished scanning " + path);
                    }
                });
    }

    ImageLoader imageLoader;

    /**
     * Sets the global ImageLoader up with a weak memory cache and default options using
     * SimpleBitmapDisplayer; it has to run before the first cell calls displayImage.
     */
    private
    void initImageLoader() {

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }


    /**
     * Static app folder under external storage, set in onCreate; call_intent creates its edittmp
     * subfolder.
     */
    private static String folderPath = null;
}
