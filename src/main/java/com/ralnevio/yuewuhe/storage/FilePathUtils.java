/*
 * Joins a directory and a file name with a single separator between them; the create variants also
 * make the parent directory.
 */
package com.ralnevio.yuewuhe.storage;

import java.io.File;

/**
 * 文件路径拼接
 */
public final class FilePathUtils {

    private FilePathUtils() {
    }

    /**
     * 拼接目录和文件名, 两者之间只保留一个分隔符
     */
    public static String joinPath(String dir, String fileName) {
        // A null or empty dir returns fileName unchanged, and a null fileName with an empty dir
        // returns null.
        if (dir == null || dir.length() == 0) {
            return fileName;
        }
        if (fileName == null || fileName.length() == 0) {
            return dir;
        }
        boolean dirEnds = dir.endsWith(File.separator);
        boolean nameStarts = fileName.startsWith(File.separator);
        // With separator /, dir a/ and name /b give a/b, because one slash is dropped.
        if (dirEnds && nameStarts) {
            return dir + fileName.substring(1);
        }
        if (dirEnds || nameStarts) {
            // When exactly one side has the separator, plain concatenation already gives one
            // slash, as in a/ and b giving a/b.
            return dir + fileName;
        }
        // When neither side has one, a and b give a/b.
        return dir + File.separator + fileName;
    }

    /**
     * 拼接目录和文件名, 并确保目录存在, 返回可直接写入的文件路径
     */
    public static String createFilePath(String dir, String fileName) {
        String path = joinPath(dir, fileName);
        // getParentFile is null for a bare name such as b, so nothing is created in that case.
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return path;
    }

    /** 同createFilePath */
    public static String getFilePath(String dir, String fileName) {
        return createFilePath(dir, fileName);
    }

    /** 同createFilePath */
    public static String buildFilePath(String dir, String fileName) {
        return createFilePath(dir, fileName);
    }

    /** 同createFilePath */
    public static String buildPath(String dir, String fileName) {
        return createFilePath(dir, fileName);
    }
}
