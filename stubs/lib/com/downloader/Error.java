// Stand-in for the PRDownloader library (com.downloader), written for this app's calls:
// the cause of a failed download (a non-2xx answer or an IOException).
package com.downloader;

public final class Error {

    private final String message;

    public Error(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
