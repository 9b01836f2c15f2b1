/*
 * An Android screen for editing one image the user selected. It loads the image, turns it upright
 * from its EXIF orientation and, once the frame has been laid out, scales it to fit. The user can
 * then crop it, preview one of fourteen filters on it, and lay image or text stickers over it. On
 * done, the whole frame is drawn into one PNG file. All steps share the static baseBitmap,
 * sticker_bitmap, file and thumb_bmp. The public methods that take a position index into the same
 * arrays (fontNames, stickerNames, thumb_bmp) that were handed to the adapters.
 */
package com.selrador.videomakerwithsongphototovideo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrador.PLSHOROT.Util.PLSHOROT_Extend;
import com.selrador.PLSHOROT.adapter.PLSHOROT_FontStyleAdapter;
import com.selrador.PLSHOROT.adapter.PLSHOROT_color_Adapter;
import com.selrador.PLSHOROT.adapter.PLSHOROT_emoji_adapter;
import com.selrador.PLSHOROT.adapter.PLSHOROT_filter_adapter;
import com.selrador.PLSHOROT.photoeditor_stickerview.PLSHOROT_StickerViews;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;

/**
 * The activity works in one fixed order: onCreate loads and rotates baseBitmap, and a delayed
 * runnable fits it to the frame. Button handlers then change the preview, the text panel or the
 * sticker layer. btn_done captures the frame and writes it with SaveImage. A result of RESULT_OK
 * is set only when the file was written.
 */
public class PLSHOROT_imageEditor extends Activity {
    private static int COLOR_MAX = 255;
    /**
     * PI and HALF_CIRCLE_DEGREE turn the degree angle given to the tintImage methods into radians.
     * RANGE is the fixed-point scale that keeps their sine and cosine as integers.
     */
    public static final double FULL_CIRCLE_DEGREE = 360.0;
    public static final double HALF_CIRCLE_DEGREE = 180.0;
    public static final double PI = 3.14159;
    public static final double RANGE = 256.0;


    ImageView btn_done,btn_crop,btn_effect,btn_sticker,btn_text,btn_back,img;

    RecyclerView rv_filter,rv_sticker;
    RecyclerView recycler_viewcolor;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recycler_viewstyle;
    FrameLayout fl;
    public static Bitmap baseBitmap;
    /**
     * This is the bitmap the next addStickerView call puts on screen. It is set just before that
     * call, either from a sticker asset in emoji_image_fill or from rendered text in btn_ok.
     */
    public static Bitmap sticker_bitmap;

    String[] filterNames=null;
    /**
     * This list gets each sticker view that addStickerView creates, and it is the same object
     * stored in mCurrentView at that moment.
     */
    ArrayList<PLSHOROT_StickerViews> stickerList = new ArrayList<>();

    PLSHOROT_filter_adapter filter_adapter;
    /**
     * Holds the PNG written by the last SaveImage call, or null when that write failed. onCreate
     * resets it to null, so btn_done can test it right after saving.
     */
    public static File file;
    /**
     * Has fourteen slots, one per filter position 0..13, filled by btn_effect in the same order
     * that filter_image_fill applies the filters.
     */
    public static Bitmap[] thumb_bmp;

    InputMethodManager mInputMethodManager;
    PLSHOROT_FontStyleAdapter fontAdapter;

    String fontNames[]=null;
    /**
     * The colour used when btn_ok renders text into a bitmap. It starts as black and changes only
     * through set_color.
     */
    int textColor =Color.BLACK;
    /**
     * Keeps the sticker views in the order they were added. onDeleteClick removes a view from it
     * and onTop moves a view to its end.
     */
    private ArrayList<View> mViews;

    Typeface typeface;
    String[] stickerNames=null;
    PLSHOROT_emoji_adapter emoji_adpt;
    /**
     * The sticker that is currently in edit mode. setCurrentEdit sets it at the end of each
     * addStickerView, so it is non-null once any sticker has been added.
     */
    PLSHOROT_StickerViews mCurrentView;
    RelativeLayout textPanel;
    ImageView btn_ok,btn_cancel;
    EditText edt;
    TextView textPreview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plshorot_imageeditor);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        btn_back = findViewById(R.id.bck_ed);
        btn_done = findViewById(R.id.done_ed);
        img = findViewById(R.id.img);
        btn_crop=findViewById(R.id.btn_crop);
        btn_effect=findViewById(R.id.btn_effect);
        textPanel = (RelativeLayout) findViewById(R.id.addtext);
        btn_sticker = findViewById(R.id.btn_sticker);
        btn_text = findViewById(R.id.btn_text);
        fl=(FrameLayout)findViewById(R.id.fl);
        btn_ok=findViewById(R.id.btn_okk);
        btn_cancel=findViewById(R.id.btn_cancel);
        textPreview = findViewById(R.id.temp);
        edt = findViewById(R.id.edt);
        edt.setTextColor(Color.BLACK);

        recycler_viewstyle=(RecyclerView)findViewById(R.id.recycler_viewstyle);
        recycler_viewcolor=(RecyclerView)findViewById(R.id.recycler_viewcolor);

        mViews = new ArrayList<>();

        file=null;
        // There is one slot per filter, for positions 0 to 13. The slots stay null until
        // btn_effect fills them.
        thumb_bmp= new Bitmap[14];

        rv_filter=(RecyclerView)findViewById(R.id.recycler_view_filter);
        rv_filter.setHasFixedSize(true);
        // One LinearLayoutManager is made for each list, because a layout manager can serve only a
        // single RecyclerView. mLayoutManager is reassigned for the sticker list below.
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        rv_filter.setLayoutManager(mLayoutManager);

        rv_sticker=(RecyclerView)findViewById(R.id.recycler_view_sticker);
        rv_sticker.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        rv_sticker.setLayoutManager(mLayoutManager);

       try {

            // baseBitmap is static and is the unfiltered base for every later filter,
            // crop resize and save.
            // Index PLSHOROT_selected_images.editPosition selects which chosen image is edited.
            baseBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                    Uri.parse(PLSHOROT_Extend.Final_Selected_Image.get(PLSHOROT_selected_images.editPosition).toString()));

        } catch (Exception e) {
            baseBitmap = null;
        }
        // An image that can't be read or decoded can't be edited: the editor closes with no file.
        if (baseBitmap == null) {
            Toast.makeText(getApplication(), "Image can't be opened", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The MediaStore DATA column gives the file path that ExifInterface needs. The content Uri
        // alone can't be opened as a File.
        final String[] filePath = { MediaStore.Images.Media.DATA };
        Cursor c = getContentResolver().query(Uri.parse(PLSHOROT_Extend.Final_Selected_Image.get(PLSHOROT_selected_images.editPosition)),
                filePath, null, null, null);
        c.moveToFirst();
        int columnIndex = c.getColumnIndex(filePath[0]);
        String picturePath = c.getString(columnIndex);
        c.close();
        int orientation = getCameraPhotoOrientation(this,Uri.parse(PLSHOROT_Extend.Final_Selected_Image.get(PLSHOROT_selected_images.editPosition)),picturePath);
        // Rotating here, before the delayed resize, means bitmapResize fits the upright width and
        // height. For an orientation of 90, a 4000x3000 bitmap becomes 3000x4000 first.
        baseBitmap = rotate(baseBitmap,orientation);

        final Handler handler = new Handler();
        final Runnable r = new Runnable()
        {
            public void run()
            {
                // The frame's size is recorded before fl is shrunk to the image below.
                // bitmapResize1 needs this full available area later, because after that shrink
                // fl.getWidth() only returns the old image width.
                fl_height = fl.getHeight();
                fl_width = fl.getWidth();


                // baseBitmap is replaced by its fitted copy, so every later filter, sticker
                // capture and crop works at screen size rather than at full resolution.
                baseBitmap = bitmapResize();

                img.setImageBitmap(baseBitmap);



                // Both the frame and the image view are sized to the exact bitmap. Stickers added
                // to fl then cover only the image, and the later capture holds only the image
                // area.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(baseBitmap.getWidth(), baseBitmap.getHeight());
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                fl.setLayoutParams(layoutParams);

                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(baseBitmap.getWidth(), baseBitmap.getHeight());
                layoutParams1.gravity= Gravity.CENTER;
                img.setLayoutParams(layoutParams1);

                img.setImageBitmap(baseBitmap);

            }
        };
        // Wait for the layout so the frame size is known.
        handler.postDelayed(r, 1000);





        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the frame outside a sticker ends edit mode on the current sticker.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
            }
        });


        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rv_sticker.setVisibility(View.GONE);
                rv_filter.setVisibility(View.GONE);


                // Edit mode is turned off before the capture, so the current sticker is drawn in
                // its normal state.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }



                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(baseBitmap.getWidth(), baseBitmap.getHeight());
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                fl.setLayoutParams(layoutParams);

                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(baseBitmap.getWidth(), baseBitmap.getHeight());
                layoutParams1.gravity= Gravity.CENTER;
                img.setLayoutParams(layoutParams1);

                // convertBitmap draws fl together with its stickers, and SaveImage then sets the
                // static file or leaves it null.
                SaveImage(convertBitmap(fl));
                // A failed write leaves file null: the editor stays open with the edit.
                if (file == null) {
                    Toast.makeText(getApplication(), "Image not saved", Toast.LENGTH_LONG).show();
                    return;
                }

                setResult(RESULT_OK);
                finish();
            }
        });

        btn_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                rv_sticker.setVisibility(View.GONE);
                rv_filter.setVisibility(View.GONE);




                Intent mIntentImageCrop = new Intent(PLSHOROT_imageEditor.this, PLSHOROT_CropImage.class);
                // No data is passed to the crop screen. The 111 case in onActivityResult handles
                // the reply.
                startActivityForResult(mIntentImageCrop, 111);

            }
        });

        btn_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // Each press shows or hides the sticker list and hides the filter list, so at most
              // one of the two lists is visible.
              if(rv_sticker.getVisibility()==View.VISIBLE)
              {
                  rv_sticker.setVisibility(View.GONE);
              }
                else{
                rv_sticker.setVisibility(View.VISIBLE);
              }
                rv_filter.setVisibility(View.GONE);

                // If listing the assets fails, stickerNames keeps its earlier value, which is null
                // on the first press. The adapter is built again on every press.
                try {
                    stickerNames=getAssets().list("sticker");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                emoji_adpt=new PLSHOROT_emoji_adapter(PLSHOROT_imageEditor.this,stickerNames);
                rv_sticker.setAdapter(emoji_adpt);

            }
        });

        btn_text.setOnClickListener
                (new  View.OnClickListener() {
                     @Override
                     public void onClick (View v){


                         // Opening the panel clears both the edit box and the preview and sets the
                         // box colour back to black. textColor and typeface keep what was last
                         // chosen until the code below sets them.
                         textPanel.setVisibility(View.VISIBLE);

                         edt.setTextColor(Color.BLACK);

                         edt.setText("");
                         textPreview.setText("");



                         recycler_viewstyle.setHasFixedSize(true);
                         recycler_viewcolor.setHasFixedSize(true);



                         try {
                             // These asset file names are the same array that StyleFont indexes by
                             // position.
                             fontNames=getAssets().list("font");
                         } catch (IOException e) {
                             e.printStackTrace();
                         }
                         fontAdapter=new PLSHOROT_FontStyleAdapter(PLSHOROT_imageEditor.this,fontNames);
                         recycler_viewstyle.setAdapter(fontAdapter);
                         mLayoutManager = new GridLayoutManager(PLSHOROT_imageEditor.this,1,LinearLayoutManager.HORIZONTAL,false);
                         recycler_viewstyle.setLayoutManager(mLayoutManager);


                         // The colour list is built from the hex strings in colorcode. set_color
                         // receives a colour int, not an index.
                         PLSHOROT_color_Adapter adapter=new PLSHOROT_color_Adapter(PLSHOROT_imageEditor.this,colorcode);
                         recycler_viewcolor.setAdapter(adapter);
                         mLayoutManager = new GridLayoutManager(PLSHOROT_imageEditor.this,1,LinearLayoutManager.HORIZONTAL,false);
                         recycler_viewcolor.setLayoutManager(mLayoutManager);

                         textPanel.setVisibility(View.VISIBLE);
                         edt.setFocusable(true);
                         edt.requestFocus();
                         mInputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                         mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                         getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                         InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                         imm.showSoftInput(edt, InputMethodManager.SHOW_FORCED);
                         InputMethodManager imm1 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                         imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

                         // The default typeface is font/font1.ttf. A text confirmed without
                         // choosing a font is rendered in it, because textAsBitmap takes this
                         // field.
                         typeface = Typeface.createFromAsset(getAssets(), "font/font1.ttf");
                         edt.setTypeface(typeface);

                         edt.requestFocus();

                     }
                 });

        btn_ok.setOnClickListener
                (new  View.OnClickListener() {
                    @Override
                    public void onClick (View v){

                        textPanel.setVisibility(View.GONE);
                        textPreview.setText(edt.getText().toString());
                        edt.setCursorVisible(false);


                        // Empty text is turned away here before textAsBitmap runs. A zero-width
                        // bitmap would make Bitmap.createBitmap throw.
                        if(edt.getText().toString().length()!=0)
                        {



                            // The text is drawn at 200 px in the chosen colour and font. The
                            // result becomes a sticker like any image sticker.
                            sticker_bitmap=textAsBitmap(edt.getText().toString(),200,textColor, typeface);
                            addStickerView();



                        }else{
                            Toast.makeText(getApplication(), "Please Enter Text...", Toast.LENGTH_LONG).show();
                        }


                        mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);



                    }
                });

        edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Posting the request delays showSoftInput until the focus change has finished on
                // the main thread.
                edt.post(new Runnable()
                {
                    @Override
                    public void run() {

                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(edt, InputMethodManager.SHOW_IMPLICIT );
                    }
                });

            }
        });

        btn_cancel.setOnClickListener
                (new  View.OnClickListener() {
                    @Override
                    public void onClick (View v){

                        // Cancel only hides the panel: no sticker is made and the text stays in
                        // the edit box until the panel is opened again.
                        textPanel.setVisibility(View.GONE);
                    }
                });

        btn_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown first and the filter work is posted 2000 ms later on the
                // main thread. This lets the dialog appear before the work blocks that thread, and
                // the runnable dismisses it at the end.
                final ProgressDialog progress = new ProgressDialog(PLSHOROT_imageEditor.this);
                progress.setMessage("Please Wait!");
                progress.show();

                Runnable progressRunnable = new Runnable() {

                    @Override
                    public void run() {


                        Bitmap bitmap;
                        // Each thumbnail is made from the full fitted baseBitmap with a new
                        // GPUImage and the filter's default settings. Slot i holds the same effect
                        // that filter_image_fill(i) shows.
                        GPUImage imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
                        imageFilter.setFilter(new GPUImageGrayscaleFilter());
                        bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);
                        thumb_bmp[0]=bitmap;


                        imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
                        imageFilter.setFilter(new GPUImageToonFilter());
                        bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);
                        thumb_bmp[1]=bitmap;

                        imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
                        imageFilter.setFilter(new GPUImageSketchFilter());
                        bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);
                        thumb_bmp[2]=bitmap;
                        imageFilter = new GPUImage(PLSHOROT_imageEditor.this);

                        imageFilter.setFilter(new GPUImageEmbossFilter());
                        bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);
                        thumb_bmp[3]=bitmap;


                        imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
                        imageFilter.setFilter(new GPUImageDilationFilter());
                        bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);
                        thumb_bmp[4]=bitmap;


                        // Slots 5, 6, 9 and 13 use the CPU tint methods below, all with an angle
                        // of 5 degrees. The other slots use GPUImage filters.
                        thumb_bmp[5]= tintImage5(baseBitmap,5);


                        thumb_bmp[6]= tintImage1(baseBitmap,5);


                        imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
                        imageFilter.setFilter(new GPUImageBrightnessFilter());
                        bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);
                        thumb_bmp[7]=bitmap;


                        imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
                        imageFilter.setFilter(new GPUImageSepiaFilter());
                        bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);
                        thumb_bmp[8]=bitmap;

                        thumb_bmp[9]= tintImage3(baseBitmap,5);


                        imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
                        imageFilter.setFilter(new GPUImageMonochromeFilter());
                        bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);
                        thumb_bmp[10]=bitmap;
                        imageFilter = new GPUImage(PLSHOROT_imageEditor.this);

                        imageFilter.setFilter(new GPUImageDissolveBlendFilter());
                        bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);
                        thumb_bmp[11]=bitmap;

                        imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
                        imageFilter.setFilter(new GPUImageBoxBlurFilter());
                        bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);

                        thumb_bmp[12]=bitmap;

                        // Slot 13 tints baseBitmap, as filter_image_fill does for position 13.
                        thumb_bmp[13]= tintImage(baseBitmap,5);


                        // A new adapter is built on every press from the newly computed
                        // thumbnails. filterNames is passed as it stands.
                        filter_adapter=new PLSHOROT_filter_adapter(PLSHOROT_imageEditor.this,filterNames,thumb_bmp);
                        rv_filter.setVisibility(View.VISIBLE);
                        rv_sticker.setVisibility(View.GONE);
                        rv_filter.setAdapter(filter_adapter);



                        progress.cancel();

                    }
                };

                // The Handler is made on the main thread, so the runnable, and with it all the
                // filter work, runs on that thread.
                Handler pdCanceller = new Handler();
                pdCanceller.postDelayed(progressRunnable, 2000);



            }
        });




    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK is ignored for every request code, so a cancelled crop
        // keeps the current image.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode)
        {
            case 111:

                // 111 is the crop request started from btn_crop. The delay mirrors the one in
                // onCreate before the cropped baseBitmap is refitted.
                final Handler handler = new Handler();
                final Runnable r = new Runnable()
                {
                    public void run()
                    {

                        // bitmapResize1 fits baseBitmap to fl_width x fl_height, the area saved in
                        // onCreate, rather than to fl's current size. After that, the frame and
                        // image view are resized to match.
                        baseBitmap=bitmapResize1();
                        img.setImageBitmap(baseBitmap);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(baseBitmap.getWidth(), baseBitmap.getHeight());
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        fl.setLayoutParams(layoutParams);

                        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(baseBitmap.getWidth(), baseBitmap.getHeight());
                        layoutParams1.gravity= Gravity.CENTER;
                        img.setLayoutParams(layoutParams1);



                    }
                };
                handler.postDelayed(r,1000 );

                break;

            case 222:

                // A RESULT_OK reply to request 222 puts sticker_bitmap on the frame as a new
                // sticker, whatever value it holds at that moment.
                addStickerView();



                break;

        }

    }



    /**
     * Returns a new opaque bitmap of the same size and config. For each pixel, a fixed colour
     * matrix is turned by angle degrees, and each channel is clamped to 0..255. The source alpha
     * is dropped, and bmp itself is not changed.
     */
    public static Bitmap tintImage(Bitmap bmp, int angle)
    {

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int []pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        // With angle 5, angle2 is about 0.0873 rad, which gives s=(int)(256*0.0872)=22 and
        // c=(int)(256*0.9962)=255. Both values scale the rotation as fixed point over 256.
        double angle2 = PI * angle / HALF_CIRCLE_DEGREE;
        int s = (int)(RANGE * Math.sin(angle2));
        int c = (int)(RANGE * Math.cos(angle2));
        for(int y = 0; y < height; y++)
        {
            for(int x = 0; x < width; x++)
            {
                int index = y * width + x;
                int r = (pixels[index] >> 16) & 0xff;
                int g = (pixels[index] >> 8) & 0xff;
                int b = pixels[index] & 0xff;
                // Each weight is in hundredths, so h is the divisor. lh is the luminance
                // 0.30R+0.59G+0.11B. For white (255,255,255), rh=76, bh=153 and lh=255.
                int h = 100;
                int rh = (100 * r - 59 * g - 11 * b) / h;
                int bh = (30 * r - 59 * g + 89 * b) / h;
                int lh = (30 * r + 59 * g + 11 * b) / h;
                int rn = (c * rh + s * bh) / (int)RANGE;
                int gn = (c * bh - s * rh) / (int)RANGE;
                // Integer division truncates toward zero. For white, rn=22746/256=88 and
                // gn=37343/256=145, which gives bn=-7243/100=-72.
                int bn = (-1 * 51 * rn - 19 * gn) / h;
                int r1 = rn + lh;
                int g1 = bn + lh;
                int b1 = gn + lh;

                // The values are clamped before packing. White gives r1=343, g1=183 and b1=400,
                // which end as (255,183,255). Black stays black, because every term is 0.
                r1 = r1 < 0 ? 0 : r1 > 255 ? 255 : r1;
                g1 = g1 < 0 ? 0 : g1 > 255 ? 255 : g1;
                b1 = b1 < 0 ? 0 : b1 > 255 ? 255 : b1;
                // Alpha is set to 0xff for every pixel, so transparent source pixels come out
                // opaque.
                pixels[index] = (0xff << 24) | (r1 << 16) | (g1 << 8) | b1;
            }
        }
        Bitmap result = null;
        // The result uses bmp.getConfig(). baseBitmap is decoded from MediaStore, so its config is
        // a normal one here.
        result = Bitmap.createBitmap(width, height, bmp.getConfig());
        result.setPixels(pixels,0 , width, 0, 0, width, height);
        return result;

    }

    /**
     * position indexes fontNames, which is filled from the "font" asset folder when the text
     * button is pressed. typeface is kept because textAsBitmap uses it when the text is confirmed.
     */
    public void StyleFont(int position) {

        typeface = Typeface.createFromAsset(getAssets(), "font/"+fontNames[position]);
        edt.setTypeface(typeface);
        textPreview.setTypeface(typeface);

    }

    /**
     * Makes a bitmap just wide enough for the text at the given size. Its height is ascent plus
     * descent plus 40 px. The text is drawn 10 px below the top, which leaves 10 px above the
     * glyphs and 30 px below them.
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface myTypeface) {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setTextSize(textSize);

        paint.setColor(textColor);
        paint.setTypeface(myTypeface);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        // The width comes from measureText rounded to nearest. The caller must pass text that
        // measures above zero, or createBitmap throws.
        Bitmap image = Bitmap.createBitmap(width, height + 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // x=0 together with Align.LEFT starts the text at the left edge. The baseline moves down
        // 10 px into the extra space.
        canvas.drawText(text, 0, baseline + 10, paint);
        return image;

    }

    /**
     * Uses the same pipeline as tintImage, but with negative red weights in rh, bh and lh. White
     * (255,255,255) gives rh=-357, bh=0 and lh=102, then rn=-355, gn=30 and bn=175, which clamps
     * to (0,255,132).
     */
    public static Bitmap tintImage3(Bitmap bmp, int angle)
    {

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int []pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        double angle2 = PI * angle / HALF_CIRCLE_DEGREE;
        int s = (int)(RANGE * Math.sin(angle2));
        int c = (int)(RANGE * Math.cos(angle2));
        for(int y = 0; y < height; y++)
        {
            for(int x = 0; x < width; x++)
            {
                int index = y * width + x;
                int r = (pixels[index] >> 16) & 0xff;
                int g = (pixels[index] >> 8) & 0xff;
                int b = pixels[index] & 0xff;
                int h = 100;
                int rh = (-70 * r - 59 * g - 11 * b) / h;
                int bh = (-1 * 30 * r - 59 * g + 89 * b) / h;
                int lh = (-1 * 30 * r + 59 * g + 11 * b) / h;
                int rn = (c * rh + s * bh) / (int)RANGE;
                int gn = (c * bh - s * rh) / (int)RANGE;
                int bn = (-1 * 51 * rn - 19 * gn) / h;
                int r1 = rn + lh;
                int g1 = bn + lh;
                int b1 = gn + lh;

                r1 = r1 < 0 ? 0 : r1 > 255 ? 255 : r1;
                g1 = g1 < 0 ? 0 : g1 > 255 ? 255 : g1;
                b1 = b1 < 0 ? 0 : b1 > 255 ? 255 : b1;
                pixels[index] = (0xff << 24) | (r1 << 16) | (g1 << 8) | b1;
            }
        }
        Bitmap result = null;
        result = Bitmap.createBitmap(width, height, bmp.getConfig());
        result.setPixels(pixels,0 , width, 0, 0, width, height);
        return result;

    }

    /**
     * Receives a colour value, compared with Color.BLACK, not a list position. textColor is what
     * btn_ok later uses to render the text sticker.
     */
    public void set_color(int colorcode){

        // The preview view textPreview always takes the chosen colour.
        if(colorcode==Color.BLACK)
        {

            edt.setTextColor(Color.BLACK);
            textColor=Color.BLACK;

        }else {
            textColor = colorcode;
            edt.setTextColor(colorcode);
        }
        textPreview.setTextColor(colorcode);

    }

    /**
     * Uses the same pipeline as tintImage, but lh weights red as 100 rather than 30. lh can then
     * reach 433 for white, so bright pixels are clipped to 255 in most channels.
     */
    public static Bitmap tintImage5(Bitmap bmp, int angle)
    {

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int []pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        double angle2 = PI * angle / HALF_CIRCLE_DEGREE;
        int s = (int)(RANGE * Math.sin(angle2));
        int c = (int)(RANGE * Math.cos(angle2));
        for(int y = 0; y < height; y++)
        {
            for(int x = 0; x < width; x++)
            {
                int index = y * width + x;
                int r = (pixels[index] >> 16) & 0xff;
                int g = (pixels[index] >> 8) & 0xff;
                int b = pixels[index] & 0xff;
                int h = 100;
                int rh = (20 * r - 59 * g - 11 * b) / h;
                int bh = (-1 * 10 * r - 59 * g + 89 * b) / h;
                int lh = (100 * r + 59 * g + 11 * b) / h;
                int rn = (c * rh + s * bh) / (int)RANGE;
                int gn = (c * bh - s * rh) / (int)RANGE;
                int bn = (-1 * 51 * rn - 19 * gn) / h;
                int r1 = rn + lh;
                int g1 = bn + lh;
                int b1 = gn + lh;

                r1 = r1 < 0 ? 0 : r1 > 255 ? 255 : r1;
                g1 = g1 < 0 ? 0 : g1 > 255 ? 255 : g1;
                b1 = b1 < 0 ? 0 : b1 > 255 ? 255 : b1;
                pixels[index] = (0xff << 24) | (r1 << 16) | (g1 << 8) | b1;
            }
        }
        Bitmap result = null;
        result = Bitmap.createBitmap(width, height, bmp.getConfig());
        result.setPixels(pixels,0 , width, 0, 0, width, height);
        return result;

    }

    /**
     * Differs from tintImage only in rh, where red is weighted 70 rather than 100. This gives a
     * smaller red shift at the same angle.
     */
    public static Bitmap tintImage1(Bitmap bmp, int angle)
    {

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int []pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        double angle2 = PI * angle / HALF_CIRCLE_DEGREE;
        int s = (int)(RANGE * Math.sin(angle2));
        int c = (int)(RANGE * Math.cos(angle2));
        for(int y = 0; y < height; y++)
        {
            for(int x = 0; x < width; x++)
            {
                int index = y * width + x;
                int r = (pixels[index] >> 16) & 0xff;
                int g = (pixels[index] >> 8) & 0xff;
                int b = pixels[index] & 0xff;
                int h = 100;
                int rh = (70 * r - 59 * g - 11 * b) / h;
                int bh = (30 * r - 59 * g + 89 * b) / h;
                int lh = (30 * r + 59 * g + 11 * b) / h;
                int rn = (c * rh + s * bh) / (int)RANGE;
                int gn = (c * bh - s * rh) / (int)RANGE;
                int bn = (-1 * 51 * rn - 19 * gn) / h;
                int r1 = rn + lh;
                int g1 = bn + lh;
                int b1 = gn + lh;

                r1 = r1 < 0 ? 0 : r1 > 255 ? 255 : r1;
                g1 = g1 < 0 ? 0 : g1 > 255 ? 255 : g1;
                b1 = b1 < 0 ? 0 : b1 > 255 ? 255 : b1;
                pixels[index] = (0xff << 24) | (r1 << 16) | (g1 << 8) | b1;
            }
        }
        Bitmap result = null;
        result = Bitmap.createBitmap(width, height, bmp.getConfig());
        result.setPixels(pixels,0 , width, 0, 0, width, height);
        return result;

    }



    /**
     * The file name is made unique by the current time in milliseconds. PNG is lossless, so the
     * quality value 90 has no effect on the output. When the write fails, file is left null.
     */
    public static void SaveImage(Bitmap finalBitmap) {

        // mkdirs creates the folder when it is missing, and its result is not checked. A failure
        // shows up when the stream is opened below.
        File myDir = new File("/sdcard/2131623967");
        myDir.mkdirs();
        // The timestamp makes the name unique for each save, so one session's saves don't
        // overwrite each other.
        String fname = "Image-" + System.currentTimeMillis() + ".png";

        finalBitmap = Bitmap.createScaledBitmap(finalBitmap, finalBitmap.getWidth(),finalBitmap.getHeight(), false);
        file = new File(myDir, fname);
        // file is set before writing, so a failed compress or stream below is the only path that
        // sets it back to null.
        if (file.exists()) file.delete();

        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress returns false when the bitmap can't be encoded. The try-with-resources
            // closes the stream even on that path.
            if (!finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                file = null;
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
    }



    /**
     * Every branch filters baseBitmap, never the bitmap on screen, so choosing filters replaces the
     * effect rather than stacking it. Only img changes and baseBitmap keeps its value. Positions
     * outside 0..13 do nothing.
     */
    public void filter_image_fill(int position) {

        if(position==0) {

            GPUImage imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
            imageFilter.setFilter(new GPUImageGrayscaleFilter());
            Bitmap bmp= imageFilter.getBitmapWithFilterApplied(baseBitmap);
            img.setImageBitmap(bmp);


        }

        if(position==1) {

            GPUImage imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
            imageFilter.setFilter(new GPUImageToonFilter());
            Bitmap bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);

            img.setImageBitmap(bitmap);

        }

        if(position==2) {

            GPUImage imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
            imageFilter.setFilter(new GPUImageSketchFilter());
            Bitmap bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);

            img.setImageBitmap(bitmap);

        }

        if(position==3)

        {

            GPUImage imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
            imageFilter.setFilter(new GPUImageEmbossFilter());
            Bitmap bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);
            img.setImageBitmap(bitmap);
        }

        if(position==4)

        {
            GPUImage imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
            imageFilter.setFilter(new GPUImageDilationFilter());
            Bitmap bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);
            img.setImageBitmap(bitmap);

        }
        if(position==5) {

            Bitmap bitmap = tintImage5(baseBitmap, 5);

            img.setImageBitmap(bitmap);

        }

        if(position==6) {

            Bitmap bitmap = tintImage1(baseBitmap, 5);

            img.setImageBitmap(bitmap);

        }

        if(position==7)
        {

            GPUImage imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
            imageFilter.setFilter(new GPUImageBrightnessFilter());
            Bitmap bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);
            img.setImageBitmap(bitmap);
        }

        if(position==8)
        {
            GPUImage imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
            imageFilter.setFilter(new GPUImageSepiaFilter());
            Bitmap bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);

            img.setImageBitmap(bitmap);

        }
        if(position==9)
        {
            Bitmap bitmap = tintImage3(baseBitmap, 5);
            img.setImageBitmap(bitmap);
        }
        if(position==10)
        {
            GPUImage imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
            imageFilter.setFilter(new GPUImageMonochromeFilter());
            Bitmap bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);
            img.setImageBitmap(bitmap);

        }

        if(position==11)
        {

            GPUImage imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
            imageFilter.setFilter(new GPUImageDissolveBlendFilter());
            Bitmap bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);
            img.setImageBitmap(bitmap);
        }

        if(position==12)
        {
            GPUImage imageFilter = new GPUImage(PLSHOROT_imageEditor.this);
            imageFilter.setFilter(new GPUImageBoxBlurFilter());
            Bitmap bitmap= imageFilter.getBitmapWithFilterApplied(baseBitmap);
            img.setImageBitmap(bitmap);

        }

        if(position==13)
        {
            Bitmap bitmap = tintImage(baseBitmap,5);
            img.setImageBitmap(bitmap);
        }




    }

    /**
     * position indexes stickerNames, which is filled from the "sticker" asset folder when the sticker
     * button is pressed.
     */
    public void emoji_image_fill(int position) {


        // If the asset can't be opened, is stays null. commons-io closeQuietly accepts null and
        // ignores close errors, so the stream is always released.
        InputStream is = null;
        try {

            is = getAssets().open("sticker/"+stickerNames[position]);

        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        IOUtils.closeQuietly(is);
        // The decoded asset becomes the bitmap of the next sticker, which is added right away with
        // no confirm step.
        sticker_bitmap=bitmap;

        addStickerView();
    }

    /**
     * Sizes fl and img to baseBitmap, then reads fl's drawing cache, which holds the image and
     * every sticker view, into a new bitmap. The parameter fl hides the field: the params go to
     * this.fl while the cache is read from the parameter. btn_done passes the field, so both are
     * the same view.
     */
    public Bitmap convertBitmap(FrameLayout fl) {



        // The size is reapplied so the captured area matches baseBitmap exactly, even if the params
        // were changed since.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(baseBitmap.getWidth(), baseBitmap.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.fl.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(baseBitmap.getWidth(), baseBitmap.getHeight());
        layoutParams1.gravity= Gravity.CENTER;
        img.setLayoutParams(layoutParams1);

        Bitmap bmp;
        // The drawing cache must be enabled and built before getDrawingCache returns the frame's
        // current pixels.
        fl.setDrawingCacheEnabled(true);
        fl.buildDrawingCache();
        fl.getDrawingCache();
        bmp = Bitmap.createBitmap(fl.getDrawingCache(true));
        return bmp;
    }


    /**
     * Wraps sticker_bitmap in a new sticker view that fills the frame, adds it to fl and mViews,
     * and makes it the sticker in edit mode. sticker_bitmap must be set before the call.
     */
    private void addStickerView()
    {
        final PLSHOROT_StickerViews stickerView = new PLSHOROT_StickerViews(this);

        stickerView.setImageBitmap(sticker_bitmap);
        stickerView.setOperationListener(new PLSHOROT_StickerViews.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deleting removes the view from mViews and from the frame, so it is left out of
                // the saved capture.
                mViews.remove(stickerView);
                fl.removeView(stickerView);
            }

            @Override
            public void onEdit(PLSHOROT_StickerViews stickerView) {
                // Moves edit mode from the current sticker to the one tapped. mCurrentView is
                // non-null here, because every sticker is made current by setCurrentEdit when it
                // is added.
                mCurrentView.setInEdit(false);
                mCurrentView= stickerView;
                mCurrentView.setInEdit(true);
            }


            @Override
            public void onTop(PLSHOROT_StickerViews stickerView) {
                // A sticker that is already last in mViews is left in place. Any other is removed
                // and appended at the end.
                int position = mViews.indexOf(stickerView);
                if (position==mViews.size()-1) {
                    return;
                }
                PLSHOROT_StickerViews stickerViewtemp = (PLSHOROT_StickerViews) mViews.remove(position);
                mViews.add(mViews.size(),stickerViewtemp);
            }
        });
        // FILL_PARENT makes each sticker view cover the whole frame, so a sticker can be moved
        // anywhere over the image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        fl.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
        // mCurrentView was just set to stickerView by setCurrentEdit, so this adds the new
        // sticker.
        stickerList.add(mCurrentView);
    }


    /**
     * At most one sticker is in edit mode: the previous one is switched off before the new one is
     * switched on.
     */
    private void setCurrentEdit(PLSHOROT_StickerViews stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


    /**
     * The frame area saved by onCreate's delayed runnable. Both values stay 0 until it runs, and
     * bitmapResize1 depends on them.
     */
    int fl_width,fl_height;

    @Override
    public void onBackPressed() {

        // Only the default back behaviour is used. The activity finishes without setResult, so the
        // caller gets RESULT_CANCELED.
        super.onBackPressed();


    }



    /**
     * Returns a copy of source rotated clockwise by oriantation degrees. For 90 or 270 the width
     * and height swap, so a 4000x3000 input gives 3000x4000.
     */
    public static Bitmap rotate(Bitmap source, int oriantation)
    {

        int angle= oriantation;
        int w = source.getWidth();
        int h = source.getHeight();

        Matrix rotator = new Matrix();
        rotator.setRotate(angle);
        // createBitmap with a matrix moves the rotated content back into positive coordinates, and
        // filter=true smooths the resampling.
        Bitmap destiantion = Bitmap.createBitmap(source,0,0,w,h,rotator,true);
        return destiantion;

    }

    /**
     * Maps the EXIF orientation tag of the file at imagePath to 0, 90, 180 or 270 degrees. Any
     * exception while reading, such as a null or missing path, leaves the result at 0.
     */
    public  int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath){
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);


            File imageFile = new File(imagePath);


            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotations are mapped. Normal, flipped and transposed values all
            // leave rotate at 0, so mirrored images are not corrected.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            Log.i("RotateImage", "Exif orientation: " + orientation);
            Log.i("RotateImage", "Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Scales baseBitmap to fit inside the frame and keeps its aspect ratio. For a 1080x1500 frame
     * and a 4000x3000 bitmap, temp=3000*1080/4000=810, giving 1080x810. For a 1080x600 frame,
     * temp=810>600, so the width becomes 1080*600/810=800, giving 800x600.
     */
    public Bitmap bitmapResize() {
        // fl must have been laid out: a zero width or height makes the target size 0, and
        // createScaledBitmap then throws.
        int thresholdWidth = fl.getWidth();
        int thresholdHeight = fl.getHeight();
        int canvasWidth = thresholdWidth, canvasHeight = thresholdHeight;
        int bitmapWidth = baseBitmap.getWidth();
        int bitmapHeight = baseBitmap.getHeight();
        Bitmap retBitmap = null;
        // A square bitmap takes this branch: temp equals the frame width, so the result is the
        // frame width on both sides unless that exceeds the height.
        if (bitmapWidth >= bitmapHeight) {
            int temp = bitmapHeight * canvasWidth / bitmapWidth;
            if (temp > canvasHeight) {
                canvasWidth = canvasWidth * canvasHeight / temp;
            } else {
                canvasHeight = temp;
            }
        } else {
            int temp = bitmapWidth * canvasHeight / bitmapHeight;
            if (temp > canvasWidth) {
                canvasHeight = canvasHeight * canvasWidth / temp;
            } else {
                canvasWidth = temp;
            }
        }
        retBitmap = Bitmap.createScaledBitmap(baseBitmap, canvasWidth, canvasHeight, true);
        return retBitmap;
    }

    /**
     * Uses the same aspect-fit arithmetic as bitmapResize, but against the saved fl_width and
     * fl_height. A crop result is then fitted to the original available area rather than to the
     * old image's box.
     */
    public Bitmap bitmapResize1() {
        int thresholdWidth = fl_width;
        int thresholdHeight = fl_height;
        int canvasWidth = thresholdWidth, canvasHeight = thresholdHeight;
        int bitmapWidth = baseBitmap.getWidth();
        int bitmapHeight = baseBitmap.getHeight();
        Bitmap retBitmap = null;
        if (bitmapWidth >= bitmapHeight) {
            int temp = bitmapHeight * canvasWidth / bitmapWidth;
            if (temp > canvasHeight) {
                canvasWidth = canvasWidth * canvasHeight / temp;
            } else {
                canvasHeight = temp;
            }
        } else {
            int temp = bitmapWidth * canvasHeight / bitmapHeight;
            if (temp > canvasWidth) {
                canvasHeight = canvasHeight * canvasWidth / temp;
            } else {
                canvasWidth = temp;
            }
        }
        retBitmap = Bitmap.createScaledBitmap(baseBitmap, canvasWidth, canvasHeight, true);
        return retBitmap;
    }
    /**
     * Twenty-three hex colour strings for the text colour list, in display order. The trailing
     * comma is allowed by Java and adds no entry.
     */
    String colorcode[]=new String[]
            {
                    "#d80b55",  "#d80085",  "#662d91",  "#2e3192",
                    "#0054a6",  "#0072bc",  "#00aeef",  "#00a99d",
                    "#00a651",  "#39b54a",  "#8dc63f",  "#fff200",
                    "#f7941d",  "#f26522",  "#ed1c24",  "#000000",
                    "#ffffff",  "#311b92",  "#827717",
                    "#1b5e20",  "#ea80fc",  "#4a148c",
                    "#f57f17",

            };

}
