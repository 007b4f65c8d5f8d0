// Stand-in for the PRDownloader library (com.downloader), written for this app's calls.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
