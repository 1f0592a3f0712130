/*
 * Exactly one of the two methods runs per download.
 */
package jzfd.fyzmsjjis.kbdwry.util;

/**
 * Result of Downloader.download, delivered on the main thread.
 */
public interface DownloadCallback {
    void onSuccess(String filePath);

    void onFailure();
}
