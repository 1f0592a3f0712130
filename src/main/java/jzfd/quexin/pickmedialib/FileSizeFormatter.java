/*
 * Turns a byte count into short text with two decimals and a B, KB, MB or GB suffix, stepping by
 * 1024.
 */
package jzfd.quexin.pickmedialib;

import java.text.DecimalFormat;

public class FileSizeFormatter {

    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        String wrongSize = "0B";
        String GB = "GB";
        String MB = "MB";
        String KB = "KB";

        // Zero returns "0B" without decimals; other values pick the largest fitting unit, e.g.
        // 1536 gives 1536/1024 = 1.5, shown as "1.50KB".
        if (size == 0) {
            return wrongSize;
        }
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + KB;
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + MB;
        } else {
            fileSizeString = df.format((double) size / 1073741824) + GB;
        }
        return fileSizeString;
    }
}
