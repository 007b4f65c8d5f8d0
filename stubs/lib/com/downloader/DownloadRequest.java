// Stand-in for the PRDownloader library (com.downloader), written for this app's calls:
// downloads a URL over HttpURLConnection on a background thread into new File(dirPath, fileName),
// and posts progress and done/error to the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(final OnDownloadListener listener) {
        // This stub takes the id from a process-wide counter, so each call gets a new id, unlike
        // PRDownloader, whose start derives the id from the URL, folder and file name, so the same
        // download keeps the same id.
        int id = NEXT_ID.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }, "PRDownloader-" + id).start();
        return id;
    }

    private void download(final OnDownloadListener listener) {
        File file = new File(dirPath, fileName);
        boolean writing = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot make " + parent);
            }
            long total = connection.getContentLengthLong();
            InputStream in = connection.getInputStream();
            try {
                writing = true;
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        postProgress(current, total);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete();
                }
            });
        } catch (final IOException e) {
            if (writing) {
                file.delete();
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new Error(e.toString()));
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress(long current, long total) {
        final OnProgressListener progressListener = onProgressListener;
        if (progressListener == null) {
            return;
        }
        final Progress progress = new Progress(current, total);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progressListener.onProgress(progress);
            }
        });
    }
}
