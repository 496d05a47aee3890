/*
 * Static, stateless file helpers. They strip a path to its last segment, read a whole file into
 * memory, add up the size of a file or directory tree, create a directory chain and copy one
 * stream into another. The methods that read work in 1024-byte chunks.
 */
package com.sensetime.sensearsourcemanager.auth;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils2 {

    //获取文件名，不带路径
    public static String getFileName(String path){
        // Null or empty input comes back unchanged, and a path with no '/' comes back whole.
        // Otherwise everything after the last '/' is returned, so "/sdcard/x.png" gives "x.png".
        String fileName = path;
        if (fileName != null && fileName.length() > 0) {
            int i = fileName.lastIndexOf('/');
            if ((i > -1) && (i < (fileName.length()))) {
                fileName = fileName.substring(i + 1);
            }
        }
        return fileName;
    }

    // 读文件到byte数组
    public static byte[] readFileBytes(String filePath){

        // Any failure, such as a missing file, is logged, closes the stream if it was opened and
        // makes the method return null, so callers must check for null.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        FileInputStream in = null;
        try {

            in = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            int count = 0;

            while((count = in.read(buffer)) != -1) {
                bout.write(buffer, 0, count);
            }
            in.close();

            byte[] result = bout.toByteArray();

            bout.close();

            return result;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                }catch(Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }

        return null;
    }

    //文件大小，单位bytes
    public static long getFileSize(File f)// 取得文件夹大小
    {
        long size = 0;
        if (f.isFile()) {
            size = f.length();
        } else {

            // f must be an existing file or a readable directory, because for other paths
            // listFiles returns null. Subdirectories are added recursively, so the result is the
            // total length of every file below f.
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        }

        return size;
    }

    // 创建文件夹
    public static boolean ensureDirectory(String path) {
        File dirFile = new File(path);
        // A path that already exists counts as success even if it is a regular file; false comes
        // only from a failed mkdirs.
        if (!dirFile.exists()) {
            if (dirFile.mkdirs()) {
                return true;
            } else {
                return false;
            }
        }

        return true;
    }

    //输入流复制到输出流
    //return 复制的字节数
    public static int copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies until end of stream and returns the byte total. Neither stream is flushed or
        // closed here; that is left to the caller.
        byte[] buffer = new byte[1024];

        int n = 0;
        int len = 0;
        while (-1 != (n = input.read(buffer))) {
            len = len + n;
            output.write(buffer, 0, n);
        }

        return len;
    }
}
