/*
 * Helpers for files on external storage. checkdirectory makes sure the Config.DIR_NAME_TEMP folder
 * exists under the storage root. saveImage writes raw bytes as a .jpg into that folder but does
 * not create it, so checkdirectory has to succeed first or the write fails and its exception is
 * printed. CopyStream pumps one stream into another.
 */
package com.garnolin.property_55.utils;

import android.os.Environment;
import android.view.animation.AlphaAnimation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils
{

	public static AlphaAnimation animation = new AlphaAnimation(1.0f, 0.3f);
	public static boolean checkdirectory() {
		boolean result = false;
		java.io.File fp = new java.io.File(
				"" + Environment.getExternalStorageDirectory());
		// When the storage root is not writable, nothing is created and false is returned.
		if (fp.canWrite()) {
			java.io.File Dir = new java.io.File(fp, Config.DIR_NAME_TEMP);
			if (Dir.exists()) {
				result = true;
			} else {
				// mkdirs also creates missing parents, such as Properties before Realestates, and
				// returns false if any step fails.
				if (Dir.mkdirs()) {
					result = true;
				}
			}
		}
		return result;
	}

	public static void CopyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				// Reads up to 1024 bytes at a time until -1 marks the end; errors are swallowed,
				// and the caller owns and closes both streams.
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1) {
					break;
				}
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}

	public static void saveImage(byte[] byteArray, String image_name) {

		if (byteArray != null) {
			try {
				// The path is root + "/" + DIR_NAME_TEMP + "/" + image_name + ".jpg", e.g. "a"
				// gives .../Properties/Realestates/a.jpg.
				File photo = new File(Environment.getExternalStorageDirectory()
						+ "/" + Config.DIR_NAME_TEMP + "/" + image_name + ".jpg");
				if (photo.exists()) {
				}
				try {
					// try-with-resources closes the stream even when write throws; an existing
					// file at the path is overwritten.
					try (FileOutputStream fos = new FileOutputStream(
							photo.getPath())) {
						fos.write(byteArray);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
