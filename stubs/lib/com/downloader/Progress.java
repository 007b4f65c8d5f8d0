// Stand-in for the PRDownloader library (com.downloader), written for this app's calls.
package com.downloader;

public final class Progress {

    public final long currentBytes;
    /** From Content-Length; -1 when the server does not say. */
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
