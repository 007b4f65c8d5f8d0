// Stand-in for the PRDownloader library (com.downloader), written for this app's calls:
// initialize, and download(url, dirPath, fileName) -> build() -> start(listener).
package com.downloader;

import android.content.Context;

public final class PRDownloader {

    private static PRDownloaderConfig config;

    private PRDownloader() {
    }

    public static void initialize(Context context) {
        initialize(context, PRDownloaderConfig.newBuilder().build());
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
