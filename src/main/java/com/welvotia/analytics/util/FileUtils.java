/*
 * Copies one asset from the APK to a file in 1 KB chunks through a lazily created singleton.
 */
package com.welvotia.analytics.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    private static FileUtils instance;

    /**
     * Synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * Copies an asset to a file; false when the asset can't be read or the file written.
     */
    public boolean assetToFile(Context context, String assetName, File file) {
        try {
            InputStream in = context.getAssets().open(assetName);
            // FileOutputStream creates the file or truncates an existing one, so earlier contents
            // are replaced; the parent directory must already exist.
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is only printed; the caller learns of it solely through the false
            // result.
            return false;
        }
    }

}
