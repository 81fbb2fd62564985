/*
 * Static helpers for local storage: creating a directory, deleting a file, emptying or removing a
 * directory tree, listing a directory's entries with an optional suffix filter, and copying one
 * file to another through NIO channels. Tree deletion builds on the listing helper and recurses
 * into each subdirectory before deleting it. Failures come back as booleans or printed stack
 * traces, not exceptions.
 */
package com.lornelia.netbar.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * 创建目录
     *
     * @param dir_path 目录路径
     * @return 目录是否存在
     */
    public static boolean createDir(String dir_path) {
        // mkdirs also creates missing parent directories; the result is true when anything exists
        // at the path afterwards, whether just created or already there.
        File dirFile = new File(dir_path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        if (dirFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除一个文件
     *
     * @param filePath 文件路径
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes everything under dirPath depth-first, then dirPath itself when deleteThisPath is
     * true and every direct child is gone. Returns true when a fresh listing is empty, which also
     * holds when dirPath was removed or never existed.
     */
    public static boolean deleteDirAndFile(String dirPath,
                                           boolean deleteThisPath) {
        boolean isSuccessed = false;
        // An empty suffix matches every name, so this returns all direct children, files and
        // directories alike.
        List<File> fileSize = FileUtils.getFiles(dirPath, "");
        int count = 0;
        for (File f : fileSize) {
            // The recursive call empties the subdirectory first, because File.delete fails on a
            // non-empty directory.
            if (f.isDirectory()) deleteDirAndFile(f.getPath(), true);
            f.delete();
            if (!f.exists()) {
                count++;
            }
        }

        // For example, with three children of which one could not be deleted, count is 2 and
        // dirPath is kept.
        if (count == fileSize.size()) {
            File file = new File(dirPath);
            if (file.exists() && deleteThisPath) {
                file.delete();
            }
        }
        fileSize = FileUtils.getFiles(dirPath, "");
        if (fileSize.size() == 0) {
            isSuccessed = true;
        } else {
            isSuccessed = false;
        }

        return isSuccessed;
    }

    /**
     * 获取相同类型的文件（子目录也会被包含）
     */
    public static List<File> getFiles(String dirPath, String ext) {
        // Lists direct children only. A null ext keeps every entry; otherwise an entry is kept
        // when its trimmed name ends with ext or it is a directory. A missing or unreadable path
        // gives an empty list.
        List<File> list = new ArrayList<File>();
        File dirFile = new File(dirPath);
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (ext != null) {
                    if (file.getName().trim().endsWith(ext)) {
                        list.add(file);
                    } else {
                        if (file.isDirectory()) {
                            list.add(file);
                        }
                    }
                } else {
                    list.add(file);
                }
            }
        }
        return list;
    }

    /**
     * 快速复制
     *
     * @param fromFile 复制源文件
     * @param toFile 目标文件
     * @return false when the copy failed or was cut short, so the target is missing or partial
     */
    public static boolean fileChannelCopy(File fromFile, File toFile) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fi = new FileInputStream(fromFile);
            // FileOutputStream creates toFile or truncates an existing one.
            fo = new FileOutputStream(toFile);
            in = fi.getChannel();// 得到对应的文件通道
            out = fo.getChannel();// 得到对应的文件通道
            // A single transferTo call may move fewer than size bytes; that counts as a failure.
            return in.transferTo(0, in.size(), out) == in.size();// 连接两个通道，并且从in通道读取，然后写入out通道
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        } finally {
            // An IOException while closing is only printed; the value already returned by the try
            // or catch block stands.
            try {
                if (fi != null) fi.close();
                if (in != null) in.close();
                if (fo != null) fo.close();
                if (out != null) out.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
