/* Stand-in for the SenseTime effects demo module (not served): the effect packages (stickers, makeup looks,
 * filter models) ship as app assets, one assets folder per kind; they are copied into the app's files folder,
 * where the effects read them by path, and listed from there with the icon of the same name beside each. */
package sensetime.senseme.com.effects.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import sensetime.senseme.com.effects.view.FilterItem;
import sensetime.senseme.com.effects.view.MakeupItem;
import sensetime.senseme.com.effects.view.ObjectItem;
import sensetime.senseme.com.effects.view.StickerItem;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /** copies assets/folder into the files folder, leaving files already there; returns the target folder */
    public static File b(Context context, String folder) {
        File dir = new File(context.getFilesDir(), folder);
        AssetManager assets = context.getAssets();
        String[] names;
        try {
            names = assets.list(folder);
        } catch (IOException e) {
            names = null;
        }
        if (names == null || names.length == 0) {
            return dir;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return dir;
        }
        byte[] buffer = new byte[8192];
        for (String name : names) {
            File target = new File(dir, name);
            if (target.exists()) {
                continue;
            }
            try (InputStream in = assets.open(folder + "/" + name); OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // a sub folder or an unreadable asset: skip it, and drop a partial copy
                target.delete();
            }
        }
        return dir;
    }

    /** the stickers of a folder */
    public static ArrayList<StickerItem> d(Context context, String folder) {
        ArrayList<StickerItem> items = new ArrayList<>();
        for (File file : list(context, folder, ".zip")) {
            String name = baseName(file);
            items.add(new StickerItem(name, icon(file), file.getAbsolutePath()));
        }
        return items;
    }

    /** the makeup looks of a group folder, after a first "none" entry */
    public static ArrayList<MakeupItem> getMakeupFiles(Context context, String folder) {
        ArrayList<MakeupItem> items = new ArrayList<>();
        items.add(new MakeupItem("无", null, null));
        for (File file : list(context, folder, ".zip")) {
            items.add(new MakeupItem(baseName(file), icon(file), file.getAbsolutePath()));
        }
        return items;
    }

    /** the filters of a folder, after a first "no filter" entry */
    public static ArrayList<FilterItem> a_9(Context context, String folder) {
        ArrayList<FilterItem> items = new ArrayList<>();
        items.add(new FilterItem("原图", null, null));
        for (File file : list(context, folder, ".model")) {
            items.add(new FilterItem(baseName(file), icon(file), file.getAbsolutePath()));
        }
        return items;
    }

    /**
     * The pictures that can be pinned to a tracked object. They are drawables of the SDK's demo module, which
     * the stand-in does not carry, so there are none.
     */
    public static ArrayList<ObjectItem> a_7() {
        return new ArrayList<>();
    }

    private static File[] list(Context context, String folder, String suffix) {
        if (context == null) {
            return new File[0];
        }
        File[] files = b(context, folder).listFiles((dir, name) -> name.endsWith(suffix));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static String baseName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** the png of the same name beside the file, or null */
    private static Bitmap icon(File file) {
        File png = new File(file.getParentFile(), baseName(file) + ".png");
        return png.exists() ? BitmapFactory.decodeFile(png.getAbsolutePath()) : null;
    }
}
