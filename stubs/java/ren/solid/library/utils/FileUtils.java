// Small working replacement of ren.solid.library.utils.FileUtils (the skin loader's helper library), written from
// its callers: the skin folder, copying a skin package out of the app's assets, and file names.
package ren.solid.library.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /** Folder holding the skin packages (created if missing). */
    public static String getSkinDirPath(Context context) {
        File dir = new File(context.getFilesDir(), "skin");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
        }
        return dir.getAbsolutePath();
    }

    /**
     * Copies the asset named name to the file filePath (replacing it). On failure the target is left absent,
     * which callers check with File.exists().
     */
    public static void moveRawToDir(Context context, String name, String filePath) {
        File target = new File(filePath);
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot copy " + name + " to " + filePath, e);
            target.delete();
        }
    }

    /** The part of path after its last separator ("" for null). */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }
}
