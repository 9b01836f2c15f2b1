/*
 * Lets the user cut part of the editor's shared bitmap. onCreate builds a crop view over
 * PLSHOROT_imageEditor.baseBitmap, and Done writes getCroppedImage() back into that same static
 * field before finishing. The caller therefore reads the result from the field, because setResult
 * passes only the code and no data Intent.
 */
package com.selrador.videomakerwithsongphototovideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.edmodo.cropper.CropImageView;

/**
 * Shows the editor's bitmap PLSHOROT_imageEditor.baseBitmap in a crop view. Done replaces
 * baseBitmap with the cropped area and returns RESULT_OK; Back leaves baseBitmap unchanged.
 */
public class PLSHOROT_CropImage extends Activity {

    CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The crop view gets zero height and weight 1, so it takes whatever height is left once
        // the Done button below it is laid out at its wrapped height.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        cropImageView = new CropImageView(this);
        cropImageView.setImageBitmap(PLSHOROT_imageEditor.baseBitmap);
        root.addView(cropImageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLSHOROT_imageEditor.baseBitmap = cropImageView.getCroppedImage();
                setResult(RESULT_OK);
                finish();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }
}
