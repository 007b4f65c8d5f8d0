/*
 * Base class for the Robolectric tests. Before each test it starts the backend, resets EventBus
 * and takes the app's default preferences. It also gives helpers that drive screens and the
 * backend. open() follows a click to the activity it started. await() runs the main looper until a
 * condition holds. post() sends a form to a Control endpoint the way the app does. newUser,
 * newSession and addItem build test data on top of post and the admin screen. row() finds a list
 * row by the text one of its views shows.
 */
package com.galroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galroria.admin.AddItemActivity;

import backend.Backend;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs each test against the backend stand-in with a fresh EventBus, so that screens left open by
 * another test hear nothing.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;
    protected SharedPreferences prefs;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // defaultInstance is a static field, so setting it to null on a null target makes the next
        // EventBus.getDefault() build a new bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Lets the main looper run, and its clock go on, until the condition holds: ten seconds at most. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Moves the looper's fake clock on by 20 ms, and the real sleep gives background
            // request threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition still false after the last round fails
        // the test.
        assertTrue(condition.getAsBoolean());
    }

    /** Clicks, then starts the screen the click opened; answers wait until that screen listens. */
    protected <T extends Activity> T open(Activity from, Runnable click, Class<T> type) {
        synchronized (backend) {
            click.run();
            // The click only records the start intent, and the activity is built by hand from it
            // below.
            Intent intent = shadowOf(from).getNextStartedActivity();
            // Asserts that the click opened the expected screen before building it.
            assertEquals(type.getName(), intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click, such as the request or the download it starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a form to the backend, as the app's Control classes do. */
    protected static JSONObject post(String control, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("https://backend.example/api/Control/" + control + ".php").openConnection();
        // Turning on output makes HttpURLConnection send the request as a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    protected static int newUser(String name) throws Exception {
        return post("ControlUser", "status", "login", "name", name, "family", "آزمون", "phone", "09" + System.nanoTime()).getInt("id");
    }

    protected static int newSession(String name, String price, int type) throws Exception {
        post("ControlSession", "status", "set", "name", name, "price", price, "type", "" + type, "userID", "1");
        JSONArray sessions = post("ControlSession", "status", "get").getJSONArray("result");
        // Searches from the end for the latest session with the name. There is no lower bound, so
        // the session just set must be listed.
        for (int i = sessions.length() - 1; ; i--) {
            if (sessions.getJSONObject(i).getString("name").equals(name)) {
                return sessions.getJSONObject(i).getInt("id");
            }
        }
    }

    /** Adds an item to a session through the admin's AddItemActivity, uploading the file as picture and content. */
    protected void addItem(int sessionID, String name, int typeID, String text) throws Exception {
        File file = File.createTempFile("item", ".bin");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The session to add to is passed to AddItemActivity through preferences, as the admin's
        // item list does.
        prefs.edit().putInt("sessionID", sessionID).commit();
        AddItemActivity add = Robolectric.buildActivity(AddItemActivity.class).setup().get();
        type(add, R.id.item_name, name);
        type(add, R.id.item_type, "" + typeID);
        // The same temporary file serves as both picture and content.
        type(add, R.id.item_pic, file.getPath());
        type(add, R.id.item_content, file.getPath());
        add.findViewById(R.id.save).performClick();
        await(() -> add.findViewById(R.id.save).isEnabled());
    }

    /** The row of the list whose view with the given id shows the text, or null. */
    protected static View row(ListView list, int id, String text) {
        // Stops at once when the adapter is still null. getView gets no view to reuse, so each row
        // is built fresh and can be checked on its own.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(id)).getText().toString().equals(text)) {
                return row;
            }
        }
        return null;
    }
}
