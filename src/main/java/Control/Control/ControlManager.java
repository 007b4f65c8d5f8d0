/*
 * Downloads one file with PRDownloader to a given folder and name and reports on the given
 * ProgressBar. The progress listener turns byte counts into a percentage. Completion and error
 * both hide the bar and show a short toast.
 */
package Control.Control;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

public class ControlManager {

    /**
     * Saves url as dirPath/fileName, showing the progress in progressBar and hiding it at the end.
     */
    public void download(String url, String dirPath, String fileName, final Context mContext, final ProgressBar progressBar) {
        PRDownloader.download(url, dirPath, fileName).build()
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Without a known total size there is no percentage to show; the check
                        // also keeps the division below from dividing by zero.
                        if (progress.totalBytes > 0) {
                            // The product is taken in long before the cast. For example, 2,500,000
                            // of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                            progressBar.setProgress((int) (progress.currentBytes * 100 / progress.totalBytes));
                        }
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The bar is hidden on success and on error alike, so it never stays on
                        // screen after the download ends.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(mContext, "دانلود انجام شد", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Error error) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(mContext, "دانلود انجام نشد", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
