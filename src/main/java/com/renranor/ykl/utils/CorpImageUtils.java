/*
 * Starts gallery pick and crop Intents from the given Activity and turns a returned Uri into a
 * file path. Each getInstance call returns a new helper bound to that Activity, and the request
 * codes come back to its onActivityResult. isKitKat tells callers which picker method applies.
 */
package com.renranor.ykl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** Picks a picture from the gallery and crops it; the results come back to the Activity's onActivityResult. */
public class CorpImageUtils {
	/**
	 * Computed once, when the class loads.
	 */
	public static boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	private final Activity activity;

	private CorpImageUtils(Activity activity) {
		this.activity = activity;
	}

	public static CorpImageUtils getInstance(Activity activity) {
		return new CorpImageUtils(activity);
	}

	/** The result holds a document Uri; getPath turns it into a file path. */
	public void SelectImageUriAfterKikat(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	public void SelectImageUri(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** The result holds the cropped Bitmap in the extra "data". */
	public void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 1:1 aspect forces a square crop; outputX and outputY set its pixel size.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		// return-data puts the Bitmap itself into the result extras instead of writing a file.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/** The file path of a picked picture, or null. */
	public static String getPath(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// The code expects ids of the form type:id, e.g. primary:DCIM/a.jpg gives id[1]
			// DCIM/a.jpg.
			String[] id = DocumentsContract.getDocumentId(uri).split(":");
			// External-storage documents map to a path under the storage root; any other document
			// is looked up by id in the MediaStore images table.
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				return Environment.getExternalStorageDirectory() + "/" + id[1];
			}
			return query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[] { id[1] });
		}
		// A file Uri already carries the path.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// Any other Uri is queried directly for its DATA column.
		return query(context, uri, null, null);
	}

	private static String query(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row is read, an empty result gives null, and the cursor is closed in
			// finally.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
