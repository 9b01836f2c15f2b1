package com.selrador.PLSHOROT.custom_camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.selrador.PLSHOROT.Util.PLSHOROT_Extend;
import com.selrador.PLSHOROT.Util.PLSHOROT_Utils;
import com.selrador.PLSHOROT.adapter.PLSHOROT_GridViewAdapter;
import com.selrador.videomakerwithsongphototovideo.PLSHOROT_Imageselection_main;
import com.selrador.videomakerwithsongphototovideo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera page of the photo picker. Its button asks the device's camera for a picture; the picture
 * is saved as a JPEG under the app's folder, entered in the media store and added to the selection
 * the same way a gallery tap adds a photo.
 */
public class PLSHOROT_CameraFragment extends Fragment {

	private static final int REQUEST_CAPTURE = 1;

	/** The last picture taken. The picker shows it while its camera page is showing. */
	public static Bitmap capturedPhoto;

	Button btnCapture;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		btnCapture = new Button(getActivity());
		btnCapture.setText("Take photo");
		btnCapture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
			}
		});
		root.addView(btnCapture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return root;
	}

	/**
	 * Takes the camera's picture from the "data" extra, saves it as IMG_time.jpg in the app's
	 * folder and selects it. A picture that can't be saved is not selected.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE || resultCode != Activity.RESULT_OK) {
			return;
		}
		capturedPhoto = data.getParcelableExtra("data");
		File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
		dir.mkdirs();
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			capturedPhoto.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Uri uri = PLSHOROT_GridViewAdapter.getImageContentUri(getActivity(), file);
		int[] location = new int[2];
		btnCapture.getLocationOnScreen(location);
		PLSHOROT_Utils.count++;
		PLSHOROT_Imageselection_main.isCameraPage = true;
		((PLSHOROT_Imageselection_main) getActivity()).selectImage(uri, location[0], location[1],
				PLSHOROT_Utils.count);
		PLSHOROT_Extend.Final_Selected_Image.add(uri.toString());
	}
}
