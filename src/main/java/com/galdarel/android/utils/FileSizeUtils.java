/*
 * Measures a file or, recursively, everything under a directory, and reports the total either as a
 * number in a chosen unit or as readable text with a B, KB, MB or GB suffix. Units step by 1024. A
 * missing file counts as 0, and any exception during measuring is printed and also yields 0.
 */
package com.galdarel.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtils {

    /**
     * Unit codes for getFileSize; any other value makes toUnitValue return 0.
     */
    public static final int UNIT_BYTE = 1;
    public static final int UNIT_KB = 2;
    public static final int UNIT_MB = 3;
    public static final int UNIT_GB = 4;

    public static double getFileSize(String filePath, int unit) {
        long fileSize = 0;
        File file = new File(filePath);
        try {
            if (file.isDirectory()) {
                fileSize = getDirectoryLength(file);
            } else {
                fileSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return toUnitValue(fileSize, unit);
    }

    /**
     * 用于计算文件或文件夹的大小
     * @param filePath 文件路径
     * @return 如:11.59KB
     */
    public static String formatFileSize(String filePath) {
        long fileSize = 0;
        File file = new File(filePath);
        try {
            if (file.isDirectory()) {
                fileSize = getDirectoryLength(file);
            } else {
                fileSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formatSize(fileSize);
    }

    //用于文件大小的计算　
    private static long getFileLength(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            // Reads the size through the stream's channel; a file that does not exist counts as 0
            // and is never opened.
            size = fis.getChannel().size();
            fis.close();
        }
        return size;
    }

    //用于文件夹大小的计算
    private static long getDirectoryLength(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                // Recurses into subdirectories, so the total includes nested files at any depth.
                size = size + getDirectoryLength(flist[i]);
            } else {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;
    }

    /**
     * To format the size of file
     */
    private static String formatSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("#.00");

        String fileSizeString = "0B";

        // Uses the largest unit the size reaches, e.g. 1536 bytes gives "1.50KB" and 5242880 gives
        // "5.00MB". Sizes under 1024 also get two decimals, e.g. "512.00B". The decimal separator
        // follows the default locale.
        if (fileSize == 0) {
            fileSizeString = "0B";
        } else if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format((double) fileSize / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileSize / 1073741824) + "GB";
        }

        return fileSizeString;
    }

    private static double toUnitValue(long size, int unit) {
        // Locale.US fixes the decimal point so Double.valueOf can parse the formatted text; the
        // round trip rounds to two decimals, e.g. 1536 bytes in UNIT_KB gives 1.5.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double value = 0;
        switch (unit) {
            case UNIT_BYTE:
                value = Double.valueOf(df.format((double) size));
                break;
            case UNIT_KB:
                value = Double.valueOf(df.format((double) size / 1024));
                break;
            case UNIT_MB:
                value = Double.valueOf(df.format((double) size / 1048576));
                break;
            case UNIT_GB:
                value = Double.valueOf(df.format((double) size / 1073741824));
                break;
        }

        return value;
    }

}
