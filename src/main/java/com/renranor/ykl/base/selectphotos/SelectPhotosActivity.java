/*
 * Has no layout of its own: it opens the system picker once and, when the result returns, copies
 * each picked image to a new file before finishing, whether or not anything was picked.
 */
package com.renranor.ykl.base.selectphotos;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册选图：把选中的图片复制到FileUtils.SDPATH，路径加入Bimp.drr（最多3张）后返回
 */
public class SelectPhotosActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation, so a recreated Activity does not open a second picker.
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			ClipData clip = data.getClipData();
			// Multiple picks arrive in ClipData; a single pick may come only through getData and
			// counts as one.
			int count = clip == null ? 1 : clip.getItemCount();
			// The limit is checked before each copy: with 2 already selected and 4 picked, only
			// one more is added.
			for (int i = 0; i < count && Bimp.drr.size() < 3; i++) {
				addPhoto(clip == null ? data.getData() : clip.getItemAt(i).getUri());
			}
		}
		finish();
	}

	private void addPhoto(Uri uri) {
		try {
			new File(FileUtils.SDPATH).mkdirs();
			// The time plus the current list size keeps names distinct within one batch.
			File file = new File(FileUtils.SDPATH, System.currentTimeMillis() + "_" + Bimp.drr.size() + ".jpg");
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read reports the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			// The path is added only after a full copy; an IOException skips it.
			Bimp.drr.add(file.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
