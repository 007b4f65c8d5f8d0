/*
 * Exercises the home screen and the screens it leads to. It checks which activity each tile, link
 * and slide starts, and that the store shows sessions with their prices. It also checks that the
 * download screens list folders found on external storage, and that the viewer shows a picture or
 * a player by type. Start intents are read from Robolectric's record and compared by class name.
 */
package com.galroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTest {

    @Test
    public void tilesDrawerAndSliderOpenTheirScreens() throws Exception {
        // Every screen here reads a userID from preferences, so one is stored before MainActivity
        // is built.
        prefs.edit().putInt("userID", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tiles and screens arrays are matched index by index. Several tiles lead to the same
        // screen, such as shop and product both opening StoreActivity.
        int[] tiles = {R.id.session, R.id.shop, R.id.product, R.id.download, R.id.my_download, R.id.library, R.id.daily};
        Class<?>[] screens = {RootActivity.class, StoreActivity.class, StoreActivity.class, DownloadActivity.class,
                DownloadActivity.class, MainSessionActivity.class, MainSessionActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Each link is expected to open an ACTION_VIEW intent rather than one of the app's
        // screens.
        for (int link : new int[]{R.id.site, R.id.question, R.id.cover, R.id.result, R.id.contact}) {
            main.findViewById(link).performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        }
        // The slides sit two containers inside the slider view.
        ViewGroup slides = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.slider)).getChildAt(0)).getChildAt(0);
        assertEquals(6, slides.getChildCount());
        // The fifth of the six slides is expected to open the store.
        slides.getChildAt(4).performClick();
        assertEquals(StoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // DrawerLayout throws here unless navigation_layout is its drawer; the slide itself needs frames drawn.
        main.findViewById(R.id.menu).performClick();
    }

    @Test
    public void shopListsSessionsWithTheirPrices() throws Exception {
        prefs.edit().putInt("userID", newUser("رضا")).commit();
        String name = "فروشگاه " + System.nanoTime();
        // The session is made before MainActivity is built so that the store's list includes it.
        newSession(name, "45000", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoreActivity store = open(main, () -> main.findViewById(R.id.shop).performClick(), StoreActivity.class);
        ListView list = store.findViewById(R.id.session_list);
        await(() -> row(list, R.id.session_name, name) != null);
        // The price is shown with " تومان" after the number.
        assertEquals("45000 تومان", ((TextView) row(list, R.id.session_name, name).findViewById(R.id.session_price)).getText().toString());
    }

    @Test
    public void downloadsListSessionFoldersAndTheirFiles() throws Exception {
        File session = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Jazb/دوره الف");
        new File(session, "Video").mkdirs();
        new File(session, "Text").mkdirs();
        Files.write(new File(session, "Video/clip.mp4").toPath(), new byte[]{1});
        Files.write(new File(session, "Text/note.jpg").toPath(), new byte[]{2});
        prefs.edit().putInt("userID", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DownloadActivity downloads = open(main, () -> main.findViewById(R.id.my_download).performClick(), DownloadActivity.class);
        ListView sessions = downloads.findViewById(R.id.session_list);
        assertEquals(1, sessions.getAdapter().getCount());

        DownloadSessionActivity files = open(downloads, () -> sessions.performItemClick(null, 0, 0), DownloadSessionActivity.class);
        ListView list = files.findViewById(R.id.session_list);
        // Both files are listed on one screen even though they lie in different folders.
        assertEquals(2, list.getAdapter().getCount());
        row(list, R.id.item_name, "clip.mp4").performClick();
        Intent video = shadowOf(files).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(new File(session, "Video/clip.mp4").getPath(), video.getStringExtra("url"));
        // A file from the Video folder opens with type 1.
        assertEquals(1, video.getIntExtra("type", 0));

        // Only checks that DownloadedItemActivity starts without throwing.
        Robolectric.buildActivity(DownloadedItemActivity.class).setup();
    }

    @Test
    public void viewerPlaysVideoAndShowsTextPicture() throws Exception {
        // A real 8×8 JPEG is written so that the viewer can decode it and the drawable width can
        // be checked.
        File picture = File.createTempFile("note", ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Type 4 is expected to show the file as an image.
        Intent text = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("url", picture.getPath()).putExtra("name", "note").putExtra("type", 4);
        VideoActivity viewer = Robolectric.buildActivity(VideoActivity.class, text).setup().get();
        ImageView image = viewer.findViewById(R.id.image);
        assertTrue(image.isShown());
        assertEquals(8, image.getDrawable().getIntrinsicWidth());

        // A copy of the same intent with type 1 must show the player and hide the image.
        Intent video = new Intent(text).putExtra("type", 1);
        viewer = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        assertTrue(viewer.findViewById(R.id.player).isShown());
        assertTrue(!viewer.findViewById(R.id.image).isShown());
    }
}
