/*
 * Covers the sessions a user sees and what opening them does. A bought session opens its items and
 * one not bought opens a purchase. A library item is downloaded after a confirmation, with a
 * permission request from Android 6 on, and is then opened. Lists with nothing in them must stop
 * showing progress. The explore screen must list only sessions of its type. Data is made through
 * post, newSession and addItem before the screen is built, and await waits for the lists to fill.
 */
package com.galroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ent.ent_session_userID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SessionsTest extends AppTest {

    @Test
    public void boughtSessionOpensItsItemsAndOneNotBoughtOpensItsPurchase() throws Exception {
        int user = newUser("مریم");
        prefs.edit().putInt("userID", user).commit();
        String bought = "دوره " + System.nanoTime(), other = bought + " دوم";
        int boughtID = newSession(bought, "5000", 2), otherID = newSession(other, "12000", 2);
        // Access to the first session is granted directly, leaving the second one not bought.
        post("ControlAccess", "status", "set", "userID", "" + user, "sessionID", "" + boughtID, "refID", "77");
        addItem(boughtID, "درس اول", 1, "video");

        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        ListView list = root.findViewById(R.id.session_list);
        // Waiting for the session made last, then reading both rows from the same list.
        await(() -> row(list, R.id.session_name, other) != null);
        View boughtRow = row(list, R.id.session_name, bought), otherRow = row(list, R.id.session_name, other);
        // The access marker is hidden on a bought row and shown on one not bought.
        assertEquals(View.GONE, boughtRow.findViewById(R.id.session_access).getVisibility());
        assertEquals(View.VISIBLE, otherRow.findViewById(R.id.session_access).getVisibility());
        assertEquals("12000 تومان", ((TextView) otherRow.findViewById(R.id.session_price)).getText().toString());

        MainSessionActivity session = open(root, boughtRow::performClick, MainSessionActivity.class);
        ListView items = session.findViewById(R.id.session_list);
        await(() -> row(items, R.id.item_name, "درس اول") != null);
        // The one item added is expected to be the only one listed.
        assertEquals(1, items.getAdapter().getCount());

        // Clicking the session not bought must start PurchaseActivity with its id, price and name
        // as extras.
        otherRow.performClick();
        Intent purchase = shadowOf(root).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(otherID, purchase.getIntExtra("sessionID", 0));
        assertEquals("12000", purchase.getStringExtra("sessionPrice"));
        assertEquals(other, purchase.getStringExtra("sessionName"));
    }

    /** Adds an item to the library session (100) and opens the library from the home screen. */
    private MainSessionActivity library(String name, int type, String text) throws Exception {
        // Items are added as user 1.
        prefs.edit().putInt("userID", 1).commit();
        addItem(100, name, type, text);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainSessionActivity library = open(main, () -> main.findViewById(R.id.library).performClick(), MainSessionActivity.class);
        await(() -> row(library.findViewById(R.id.session_list), R.id.item_name, name) != null);
        return library;
    }

    @Test
    public void libraryItemIsDownloadedOnceAskedAndThenOpened() throws Exception {
        String name = "جزوه " + System.nanoTime();
        // Type 3 is stored under the PDF folder.
        MainSessionActivity library = library(name, 3, "%PDF-1.4 test");
        View row = row(library.findViewById(R.id.session_list), R.id.item_name, name);

        // The first confirm, made before the permission is granted, must only request storage
        // permission.
        row.performClick();
        confirmDialog();
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(library).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        row.performClick();
        ProgressBar progress = row.findViewById(R.id.progress);
        // Holding the backend's lock keeps the download from finishing, so the progress bar can be
        // seen visible in the meantime.
        synchronized (backend) {
            confirmDialog();
            assertEquals(View.VISIBLE, progress.getVisibility());
        }
        await(() -> progress.getVisibility() == View.GONE);
        assertEquals("دانلود انجام شد", ShadowToast.getTextOfLatestToast());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Jazb/کتابخانه/PDF/" + name);
        assertEquals("%PDF-1.4 test", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // Once the file exists, a click must open it without any new dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        row.performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        Intent open = shadowOf(library).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(file.getPath(), open.getStringExtra("url"));
        // The viewer receives the file path and the item's type.
        assertEquals(3, open.getIntExtra("type", 0));
    }

    @Test
    public void belowAndroid6TheDownloadStartsWithoutAsking() throws Exception {
        String name = "صدا " + System.nanoTime();
        MainSessionActivity library = library(name, 2, "voice");
        View row = row(library.findViewById(R.id.session_list), R.id.item_name, name);
        row.performClick();
        // SDK_INT is lowered only while the dialog is confirmed, and it is restored in finally for
        // later code and tests.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            confirmDialog();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertNull(shadowOf(library).getLastRequestedPermission());
        // Type 2 is saved under the Voice folder.
        await(() -> new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Jazb/کتابخانه/Voice/" + name).isFile());
    }

    @Test
    public void emptyListsStopLoading() throws Exception {
        int user = newUser("خالی");
        prefs.edit().putInt("userID", user).commit();
        // A type from 200000 to 299999 keeps explore's list empty, because the session itself is
        // made with type 2.
        int type = (int) (System.nanoTime() % 100000) + 200000;
        String name = "بی درس " + type;
        int id = newSession(name, "1000", 2);
        post("ControlAccess", "status", "set", "userID", "" + user, "sessionID", "" + id, "refID", "5");
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        ListView list = root.findViewById(R.id.session_list);
        await(() -> row(list, R.id.session_name, name) != null);
        // The session is bought but has no items, so the item screen must still hide its progress.
        MainSessionActivity session = open(root, row(list, R.id.session_name, name)::performClick, MainSessionActivity.class);
        await(() -> !session.findViewById(R.id.progress).isShown());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExploreSessionActivity.class)
                .putExtra("session", name).putExtra("type", type);
        ExploreSessionActivity explore = Robolectric.buildActivity(ExploreSessionActivity.class, intent).setup().get();
        await(() -> !explore.findViewById(R.id.progress).isShown());
    }

    @Test
    public void exploreListsOnlyTheSessionsOfItsType() throws Exception {
        // A type from 1000 to 100999 makes it unlikely that another test's sessions share it.
        int type = (int) (System.nanoTime() % 100000) + 1000;
        String name = "گروه " + type;
        newSession(name, "1000", type);
        newSession(name + " دوم", "2000", type);
        // Made with the next type, so explore must leave it out.
        newSession(name + " دیگر", "3000", type + 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExploreSessionActivity.class)
                .putExtra("session", "کاوش").putExtra("type", type);
        ExploreSessionActivity explore = Robolectric.buildActivity(ExploreSessionActivity.class, intent).setup().get();
        ListView list = explore.findViewById(R.id.session_list);
        await(() -> list.getAdapter() != null);
        assertEquals("کاوش", ((TextView) explore.findViewById(R.id.name)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        // The session made first is expected at the top of the list.
        assertEquals(name, ((ent_session_userID) list.getAdapter().getItem(0)).getEnt_session().getName());
        assertFalse(explore.findViewById(R.id.progress).isShown());
    }
}
