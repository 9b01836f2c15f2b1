/*
 * Holds one media folder (a bucket) as listed for selection: its id and name, an image count, a
 * cover image id and Uri, a size value, and a public list of the folder's selected images. The
 * fields are set once in the constructor. Only the image list stays public and can change
 * afterwards. The static FolderSizeComparator orders folders by their size value.
 */
package com.selrador.PLSHOROT.Util;

import android.net.Uri;

import com.selrador.PLSHOROT.model.PLSHOROT_folderImageselected;

import java.util.ArrayList;
import java.util.Comparator;

@SuppressWarnings({"WeakerAccess", "unused"})
public class PLSHOROT_AllListFile {



	private String bucketId, bucketName;
	private int count, imgId;
	private Uri imgUri;
	private int Folder_Size;
	public ArrayList<PLSHOROT_folderImageselected> imgUriarray;

	public  PLSHOROT_AllListFile(String bucketId, String name, int count,
			int imgId, Uri imgUri, int Folder_Size,
			ArrayList<PLSHOROT_folderImageselected> imgUriarray) {
		super();
		this.bucketId = bucketId;
		this.bucketName = name;
		this.count = count;
		this.imgId = imgId;
		this.imgUri = imgUri;
		this.Folder_Size = Folder_Size;
		this.imgUriarray = imgUriarray;
	}

	public String getbucketId() {
		return bucketId;
	}

	public String getFile_bucketName() {
		return bucketName;
	}

	public int getFile_count() {
		return count;
	}

	public int getFile_imgId() {
		return imgId;
	}

	public Uri getFile_imgUri() {
		return imgUri;
	}

	// Sorts by folder size (ascending order)
	public static Comparator<PLSHOROT_AllListFile> FolderSizeComparator = new Comparator<PLSHOROT_AllListFile>() {

		public int compare(PLSHOROT_AllListFile folder1, PLSHOROT_AllListFile folder2) {
			// The difference is negative when folder1 is smaller, so sizes 3 and 7 give -4 and 3
			// sorts first.
			return folder1.get_Folder_Size() - folder2.get_Folder_Size();
		}
	};

	// Sort key for FolderSizeComparator.
	public int get_Folder_Size() {
		return Folder_Size;
	}


}
