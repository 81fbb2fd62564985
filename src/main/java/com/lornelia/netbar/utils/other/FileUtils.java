package com.lornelia.netbar.utils.other;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 文件操作相关工具类
 */

public class FileUtils {

    /**
     * 创建目录
     * @param dirPath
     */
    public static boolean createDir(String dirPath) {
        // Succeeds only if the directory exists after the attempt, so an existing path (even a
        // plain file) also returns true and the mkdirs result itself is ignored.
        File file = new File(dirPath);//创建目录
        if (!file.exists()) {
            file.mkdirs();
        }
        if (file.exists()) {//只有文件夹存在 才会返回true
            return true;
        }else{
            return false;
        }
    }


    /**
     * 删除文件
     * @param path
     */

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // A failed delete is not reported; the caller cannot tell whether the file is gone.
            file.delete();
        }
    }


    //删除目录及该目录下的所有文件

    /**
     * 删除目录及该目录下的所有文件
     *
     * @param filePath   要删除目录的文件路径
     * @param isDeletdir 是否要删除该目录
     */
    public static boolean deleteDirAndFile(String filePath, boolean isDeletdir) {
        //获取该目录下的所有文件
        List<File> mFiles = getFiles(filePath, "");
        //完成删除的文件个数
        int value = 0;
        //遍历删除
        for (File mFile : mFiles) {
            // Subdirectories are emptied recursively before being deleted; anything that still
            // fails to delete is counted as remaining and blocks removal of the parent.
            if (mFile.isDirectory()) deleteDirAndFile(mFile.getPath(), true);
            mFile.delete();
            if (!mFile.exists()) {
                ++value;
            }
        }
        //删除目录本身
        if (value == mFiles.size()) {//文件全部删除成功
            File file = new File(filePath);
            if (file.exists() && isDeletdir) {
                file.delete();
            }
        }
        //再次查询目录下的文件
        List<File> mFiles2 = getFiles(filePath, "");
        // True means the directory now lists no children, which also holds when the path never
        // existed or is not a directory.
        if (mFiles2.size() == 0) {//存在的文件长度为0时
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取目录下所有以suffix结尾的文件及所有文件夹
     *
     * @param path
     * @return
     */
    public static List<File> getFiles(String path, String suffix) {
        // An empty suffix matches every name, so all entries are returned; a null suffix also
        // returns every entry.
        List<File> lstFile = new ArrayList<File>();
        File dir = new File(path);
        // listFiles returns null for a missing path or a non-directory, which yields an empty
        // list.
        File file[] = dir.listFiles();
        if (file != null) {
            for (File f : file) {
                if (suffix != null) {
                    // Directories are always included whether or not they match the suffix;
                    // matching uses the trimmed name.
                    if (f.getName().trim().endsWith(suffix)) {
                        lstFile.add(f);
                    } else if (f.isDirectory()) {//当是文件夹的时候
                        lstFile.add(f);
                    }
                } else {
                    lstFile.add(f);
                }
            }
        }
        return lstFile;
    }

    /**
     * 将一个文件复制到另一个文件
     *
     * @param srcFile
     * @param destFile
     * @return false when the copy failed or was cut short, so the destination is missing or partial
     */
    public static boolean fileChannelCopy(File srcFile, File destFile) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fi = new FileInputStream(srcFile);
            fo = new FileOutputStream(destFile);
            in = fi.getChannel();//得到对应的文件通道
            out = fo.getChannel();//得到对应的文件通道
            // A single transferTo call may copy fewer bytes than in.size(); that counts as a failure.
            return in.transferTo(0, in.size(), out) == in.size();//连接两个通道，并且从in通道读取，然后写入out通道
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // All four are closed; a failure on one close skips the closes after it.
                if (fi != null) fi.close();
                if (in != null) in.close();
                if (fo != null) fo.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
