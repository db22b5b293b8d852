/*
 * Static helpers for local image storage. checkdirectory makes sure the Config.DIR_NAME_TEMP
 * folder exists under external storage. saveImage writes JPEG bytes into that folder, and
 * CopyStream copies one stream into another. A shared alpha animation is also kept here.
 */
package com.garnolin.property_64.utils;

import android.os.Environment;
import android.view.animation.AlphaAnimation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * Fades from full opacity to 30%. This single static instance is shared by every user.
     */
    public static AlphaAnimation animation = new AlphaAnimation(1.0F, 0.3F);

    /**
     * Returns true only if the storage root is writable and the folder already exists or mkdirs
     * creates it. Otherwise it returns false.
     */
    public static boolean checkdirectory() {
        File sDirectory = new File("" + Environment.getExternalStorageDirectory());
        boolean success = false;

        if (sDirectory.canWrite()) {
            File folder_directory = new File(sDirectory, Config.DIR_NAME_TEMP);
            if (!folder_directory.exists()) {
                success = folder_directory.mkdirs();
            } else {
                success = true;
            }
        }
        return success;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Any exception silently ends the copy, and
     * neither stream is closed here.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {

            byte[] bytes = new byte[buffer_size];
            while (true) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Writes the bytes to root/DIR_NAME_TEMP/image_name.jpg, so "a" becomes
     * .../Properties/Realestates/a.jpg. Null bytes do nothing. The folder must already exist, for
     * example from checkdirectory, or the error is only printed.
     */
    public static void saveImage(byte[] bytes, String image_name) {
        try {
            if (bytes != null) {
                File folder_directory;
                folder_directory = new File(Environment.getExternalStorageDirectory() + "/" + Config.DIR_NAME_TEMP + "/" + image_name + ".jpg");
                if (folder_directory.exists()) {
                }
                try {
                    // Truncates any existing file at this path; the stream is closed even when the
                    // write fails.
                    try (FileOutputStream fos = new FileOutputStream(folder_directory.getPath())) {
                        fos.write(bytes);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
