/*
 * Loads a whole file from the app's assets into a byte array held in memory.
 */
package com.fourmob.android;

import android.content.Context;

import com.fourmob.io.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
	public static byte[] readAsset(Context context, String assetName) throws IOException {
		InputStream in = null;
		ByteArrayOutputStream out = null;

		try {
			out = new ByteArrayOutputStream();
			in = context.getAssets().open(assetName);

			// Both streams are closed in the finally block even when open or copy throws; closeAll
			// skips whichever one is still null.
			StreamUtils.copy(in, out);
			return out.toByteArray();
		} finally { StreamUtils.closeAll(out, in); }
	}
}
