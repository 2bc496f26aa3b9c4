/*
 * Deletes a file or a whole directory tree, children first because File.delete removes only empty
 * directories; a null or missing file counts as success.
 */
package com.ralnevio.yuewuhe.utils;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 删除文件；为目录时连同其中的文件一起删除
     *
     * @return 删除成功，或文件本来就不存在时为true
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored; a child that remains makes the directory's own
                    // delete fail, so false reports it.
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
