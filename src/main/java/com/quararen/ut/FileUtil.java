/*
 * Walks a file tree recursively, either summing the lengths of its files or deleting it bottom-up,
 * children before their folder.
 */
package com.quararen.ut;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 获取文件夹大小, in bytes, counting every file below it; 0 for a missing path.
     */
    public static long getDirSize(String path) {
        if (path == null) {
            return 0;
        }
        return getDirSize(new File(path));
    }

    public static long getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the folder cannot be read, and such a folder then counts as
        // 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * 删除文件夹及其中所有文件
     *
     * @return true when nothing is left at that path
     */
    public static boolean deleteDir(File dir) {
        // A missing path already leaves nothing there, so it counts as success.
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Results are ignored; a child that stays behind keeps dir non-empty, and the
                    // delete below then returns false.
                    deleteDir(child);
                }
            }
        }
        return dir.delete();
    }
}
