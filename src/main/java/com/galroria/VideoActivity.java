/*
 * Shows one downloaded file according to the "type" extra. The player is used for 1 and 2; for 3
 * each PDF page is rendered into a bitmap and added as an ImageView to the pages layout. For 4 the
 * file is decoded as a picture. Only the view for the chosen type is made visible. The title comes
 * from "name", and the player is paused in onPause.
 */
package com.galroria;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.easyvideoplayer.EasyVideoPlayer;

import java.io.File;
import java.io.IOException;

/**
 * Shows a downloaded item: "type" 1 (video) and 2 (voice) play, 3 shows the PDF's pages and 4 the
 * text's picture; "url" is the local file's path.
 */
public class VideoActivity extends AppCompatActivity {

    EasyVideoPlayer player;
    ImageView image;
    LinearLayout pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        player = (EasyVideoPlayer) findViewById(R.id.player);
        image = (ImageView) findViewById(R.id.image);
        pages = (LinearLayout) findViewById(R.id.pages);

        Bundle extras = getIntent().getExtras();
        File file = new File(extras.getString("url"));
        setTitle(extras.getString("name"));
        // getInt gives 0 when "type" is missing, which matches no branch, so nothing is shown.
        int type = extras.getInt("type");

        if (type == 1 || type == 2) {
            player.setVisibility(View.VISIBLE);
            player.setSource(Uri.fromFile(file));
            player.start();
        }
        if (type == 3) {
            pages.setVisibility(View.VISIBLE);
            try {
                // PdfRenderer needs a seekable file descriptor, so the file is opened read-only
                // from its path; an IOException shows a toast instead of pages.
                PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    // Pages are rendered at twice their point size. A 595 × 842 page gives a 1190
                    // × 1684 ARGB_8888 bitmap of about 8 MB, held for every page.
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                    // A new bitmap is transparent, so it is filled white first for pages that draw
                    // no background.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    // PdfRenderer allows only one open page at a time, so each page is closed
                    // before the next openPage.
                    page.close();
                    ImageView pageView = new ImageView(this);
                    pageView.setAdjustViewBounds(true);
                    pageView.setImageBitmap(bitmap);
                    pages.addView(pageView);
                }
                renderer.close();
            } catch (IOException e) {
                Toast.makeText(this, "فایل باز نشد", Toast.LENGTH_SHORT).show();
            }
        }
        if (type == 4) {
            image.setVisibility(View.VISIBLE);
            image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }

    @Override
    protected void onPause() {
        // The player is paused for every type, including when it stays hidden.
        player.pause();
        super.onPause();
    }
}
