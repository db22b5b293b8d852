/*
 * Helpers for external storage and streams: checkdirectory makes sure the Config.DIR_NAME_TEMP
 * folder exists, saveImage writes JPEG bytes into that folder, and CopyStream pumps one stream
 * into another. saveImage does not create the folder, so when it is missing the write fails and
 * the error is only printed.
 */
package com.garnolin.property_32.utils;

import android.os.Environment;
import android.view.animation.AlphaAnimation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	/**
	 * Shared animation that fades from full opacity to 30%; no duration is set here.
	 */
	public static AlphaAnimation animation = new AlphaAnimation(1F, 0.3F);

	public static boolean checkdirectory() {
		// Stays true when the folder already exists; becomes false when storage is not writable or
		// mkdirs fails.
		boolean success = true;
		File sdDir = new File("" + Environment.getExternalStorageDirectory());

		// ------------ get the directory to check-------
		if (sdDir.canWrite()) {
			File directory = new File(sdDir, Config.DIR_NAME_TEMP);
			if (!directory.exists()) {
				success = directory.mkdirs();
			}
		} else
			success = false;

		return success;

	}

	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			byte[] bytes = new byte[1024];
			// Copies in 1 KB chunks until read returns -1; any exception silently ends the copy,
			// and neither stream is closed here.
			for (;;) {
				int count = is.read(bytes, 0, 1024);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Writes to image_name plus ".jpg" in the DIR_NAME_TEMP folder under the storage root,
	 * replacing any existing file; null data writes nothing.
	 */
	public static void saveImage(byte imgbyte[], String image_name) {
		if (imgbyte != null) {
			try {
				File photo = new File(Environment.getExternalStorageDirectory()
						+ "/" + Config.DIR_NAME_TEMP + "/" + image_name + ".jpg");
				if (photo.exists()) {
				}

				try {
					try (FileOutputStream fos = new FileOutputStream(photo.getPath())) {
						fos.write(imgbyte);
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
