/*
 * Static helpers that total and delete the app's cache folders, recursing into subfolders. The
 * external cache folder counts only while external storage is mounted, and getTotalCacheSize
 * formats its byte total with getFormatSize.
 */
package com.belvenor.customview;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理：应用内部缓存目录和（已挂载时）外部缓存目录。
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        // A null folder or a failed listing leaves nothing to delete.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty folder; the
            // folder passed in at the top is kept.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 例：0B、512.00KB、1.50MB、2.00GB */
    static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        if (size < 1024) {
            // Below 1024 bytes the count is shown whole; for example, 512 gives 512B.
            return (long) size + units[0];
        }
        int unit = 0;
        // Divides by 1024 per unit, stopping at TB; for example, 1572864 bytes gives 1.5, printed
        // as 1.50MB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
