/*
 * Reads one whole file from the external storage root and decodes it as UTF-8, giving "" when it
 * is absent or cannot be read.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class YFileUtils {

    /**
     * The text of a file in the external storage's root, or "" where there is none.
     */
    public static String readFilesFromSDCard(Context context, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked, so the loop keeps filling until the buffer
            // is full or the stream ends.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are decoded, so a file that shrank after its length was
            // taken gives its shorter text.
            return new String(data, 0, read, "UTF-8");
        } catch (Exception e) {
            // Errors such as a missing storage permission are logged and become "".
            YLog.d("[YFileUtils]", e);
            return "";
        }
    }
}
