/*
 * Drives the admin screens under Robolectric against the backend that AppTest starts. The screens
 * covered are sessions, items, user access and sales, and the tests check failure toasts and bad
 * input. Some tests also call the Control classes directly and read the backend's state back
 * through post. Each test starts from an AdminActivity opened with an admin user stored in
 * preferences. It follows clicks with open() and waits with await() until the asynchronous replies
 * show up in lists, toasts or views. Names get a System.nanoTime suffix so that row() matches only
 * the record this test added.
 */
package com.galroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Control.Control.ControlAccess;
import Control.Control.ControlSession;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galroria.admin.AccessActivity;
import com.galroria.admin.AddItemActivity;
import com.galroria.admin.AdminActivity;
import com.galroria.admin.ItemActivity;
import com.galroria.admin.SessionActivity;
import com.galroria.admin.UserActivity;

import ent.ent_access;
import ent.ent_session;
import ent.ent_session_userID;

import event.event_session_userID;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AdminTest extends AppTest {

    /**
     * Rebuilt before every test, so no test sees views left by another.
     */
    private AdminActivity admin;

    @Before
    public void openAdmin() {
        // commit() writes synchronously, so AdminActivity already sees userID 1 and the admin flag
        // when it is built on the next line.
        prefs.edit().putInt("userID", 1).putBoolean("admin", true).commit();
        admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
    }

    @Test
    public void sessionIsAddedListedAndDeleted() throws Exception {
        SessionActivity sessions = open(admin, () -> admin.findViewById(R.id.session).performClick(), SessionActivity.class);
        String name = "مدیریت " + System.nanoTime();
        type(sessions, R.id.session_text, name);
        type(sessions, R.id.type_text, "3");
        type(sessions, R.id.price_text, "9000");
        sessions.findViewById(R.id.session_add).performClick();
        ListView list = sessions.findViewById(R.id.session_list);
        await(() -> row(list, R.id.session_name, name) != null);
        View row = row(list, R.id.session_name, name);
        assertEquals("3", ((TextView) row.findViewById(R.id.session_type)).getText().toString());
        assertEquals("9000", ((TextView) row.findViewById(R.id.session_price)).getText().toString());

        // The count is taken before deleting, so the wait below expects exactly one row fewer.
        int count = list.getAdapter().getCount();
        row.findViewById(R.id.session_delete).performClick();
        // Deletion first asks for confirmation, and only the positive button sends it.
        confirmDialog();
        await(() -> list.getAdapter().getCount() == count - 1);
        assertEquals("آیتم حذف گردید", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedIDsAndTypesThatAreNotNumbersAreRefused() throws Exception {
        SessionActivity sessions = open(admin, () -> admin.findViewById(R.id.session).performClick(), SessionActivity.class);
        type(sessions, R.id.session_text, "بی نوع");
        // The type field is left empty. The toast is checked without await, so the refusal is
        // expected before any request is made.
        sessions.findViewById(R.id.session_add).performClick();
        assertEquals("نوع دوره صحیح نمیباشد", ShadowToast.getTextOfLatestToast());

        // AccessActivity is started directly for a fresh user, with access_text left empty.
        Intent intent = new Intent(admin, AccessActivity.class).putExtra("userID", newUser("بی شناسه"));
        AccessActivity access = Robolectric.buildActivity(AccessActivity.class, intent).setup().get();
        access.findViewById(R.id.access_add).performClick();
        assertEquals("شناسه دوره صحیح نمیباشد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failuresOfTheServerAreShown() throws Exception {
        SessionActivity sessions = open(admin, () -> admin.findViewById(R.id.session).performClick(), SessionActivity.class);
        // Built before the backend is set down, so that its own start-up is not affected by the
        // failure.
        AddItemActivity add = Robolectric.buildActivity(AddItemActivity.class).setup().get();
        // With down set, both screens are expected to show the retry toast. The flag is cleared in
        // finally even when an assertion fails.
        backend.down = true;
        try {
            type(sessions, R.id.session_text, "خاموش");
            type(sessions, R.id.type_text, "1");
            // Clearing old toasts makes the await below wait for this request's answer rather than
            // an earlier toast.
            ShadowToast.reset();
            sessions.findViewById(R.id.session_add).performClick();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("مجددا تلاش نمایید", ShadowToast.getTextOfLatestToast());

            type(add, R.id.item_name, "خاموش");
            type(add, R.id.item_type, "1");
            // Any file that exists on disk will do as the uploaded content.
            type(add, R.id.item_content, new java.io.File("pom.xml").getAbsolutePath());
            ShadowToast.reset();
            add.findViewById(R.id.save).performClick();
            await(() -> add.findViewById(R.id.save).isEnabled());
            assertEquals("مجددا تلاش نمایید", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.down = false;
        }
    }

    @Test
    public void itemIsAddedToTheChosenSessionAndDeleted() throws Exception {
        ItemActivity items = open(admin, () -> admin.findViewById(R.id.items).performClick(), ItemActivity.class);
        ListView list = items.findViewById(R.id.list_item);
        await(() -> list.getAdapter() != null);
        AddItemActivity add = open(items, () -> items.findViewById(R.id.item_add).performClick(), AddItemActivity.class);
        // Opening AddItemActivity from the item list left session 100 as the chosen session in
        // preferences.
        assertEquals(100, prefs.getInt("sessionID", 0));
        String name = "صوت " + System.nanoTime();
        type(add, R.id.item_name, name);
        type(add, R.id.item_type, "2");
        // The picture path does not exist, yet the item is still expected to appear in the list.
        type(add, R.id.item_pic, "/no/such/picture.jpg");
        type(add, R.id.item_content, new java.io.File("pom.xml").getAbsolutePath());
        add.findViewById(R.id.save).performClick();
        assertFalse(add.findViewById(R.id.save).isEnabled());
        await(() -> row(list, R.id.item_name, name) != null);

        // In an item row the delete button has the id session_delete.
        row(list, R.id.item_name, name).findViewById(R.id.session_delete).performClick();
        confirmDialog();
        await(() -> row(list, R.id.item_name, name) == null);
    }

    @Test
    public void userIsGrantedASessionOnce() throws Exception {
        String name = "کاربر " + System.nanoTime();
        int user = newUser(name);
        int session = newSession(name, "1000", 2);
        UserActivity users = open(admin, () -> admin.findViewById(R.id.users).performClick(), UserActivity.class);
        ListView list = users.findViewById(R.id.user_list);
        await(() -> list.getAdapter() != null);
        // Walks the adapter until it reaches the item whose text starts with the new user's name.
        // The user must be in the list.
        int position = 0;
        while (!list.getAdapter().getItem(position).toString().startsWith(name)) {
            position++;
        }
        // Copied into an effectively final local so that the lambda below can use it.
        int row = position;
        // Passes a null view and uses the position as the id, which is enough to fire the list's
        // item click.
        AccessActivity access = open(users, () -> list.performItemClick(null, row, row), AccessActivity.class);
        assertEquals(user, access.getIntent().getIntExtra("userID", 0));

        type(access, R.id.access_text, "" + session);
        access.findViewById(R.id.access_add).performClick();
        ListView accesses = access.findViewById(R.id.access_list);
        // Exactly one access row is expected, namely the session just typed.
        await(() -> accesses.getAdapter() != null && accesses.getAdapter().getCount() == 1);
        assertEquals(session, ((ent_access) accesses.getAdapter().getItem(0)).getSessionId());
        // A second add of the same session is refused with the access-exists toast instead of a
        // second row.
        access.findViewById(R.id.access_add).performClick();
        assertEquals("دسترسی وجود دارد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void salesListEveryAccessWithItsUser() throws Exception {
        int user = newUser("فروش");
        // Grants access straight through the backend, so the sales screen must list a record that
        // was not made on screen.
        post("ControlAccess", "status", "set", "userID", "" + user, "sessionID", "200", "refID", "42");
        AccessActivity sales = open(admin, () -> admin.findViewById(R.id.sell).performClick(), AccessActivity.class);
        ListView list = sales.findViewById(R.id.access_list);
        await(() -> row(list, R.id.access_userID, "شناسه کاربر: " + user) != null);
        View row = row(list, R.id.access_userID, "شناسه کاربر: " + user);
        // The full name reads "فروش آزمون" because newUser always sends "آزمون" as the family
        // name.
        assertEquals("کاربر: فروش آزمون", ((TextView) row.findViewById(R.id.access_username)).getText().toString());
        assertEquals("شناسه دوره: 200", ((TextView) row.findViewById(R.id.access_sessionID)).getText().toString());
    }

    @Test
    public void publicCallsReachTheBackend() throws Exception {
        int user = newUser("عمومی");
        String name = "عمومی " + System.nanoTime();
        // A price of "0" makes the gift session, and a priced one makes a bought session for the
        // same user.
        int gift = newSession(name, "0", 2), bought = newSession(name + " ب", "100", 2);
        ControlAccess access = new ControlAccess();
        access.setAccess(admin, user, gift, "0");
        access.setAccess(admin, user, bought, "555");
        await(() -> accessIDs(user).length() == 2);

        // A bare session row gives getUserAccess a view whose access marker it hides once the user
        // is found to have access.
        View row = LayoutInflater.from(admin).inflate(R.layout.list_session_main, null);
        access.getUserAccess(admin, user, gift, row);
        await(() -> row.findViewById(R.id.session_access).getVisibility() == View.GONE);

        // The fresh EventBus from AppTest means only this test's events reach the subscriber.
        Gifts gifts = new Gifts();
        EventBus.getDefault().register(gifts);
        new ControlSession().getGiftUserID(user);
        await(() -> gifts.sessions.size() == 1);
        // The user holds two accesses, yet only the free session is expected back as a gift.
        assertEquals(gift, gifts.sessions.get(0).getEnt_session().getId());
        assertTrue(gifts.sessions.get(0).isAccess());

        ent_session renamed = new ent_session();
        renamed.setId(gift);
        renamed.setName(name + " تازه");
        // The rename is done twice, first through ControlSession and then through ControlAccess,
        // and the backend is checked after each.
        new ControlSession().updateSession(admin, renamed);
        await(() -> sessionName(gift).equals(name + " تازه"));
        renamed.setName(name + " نو");
        access.updateSession(admin, renamed);
        await(() -> sessionName(gift).equals(name + " نو"));

        // Deletes the first access by the id the backend returns, leaving one.
        access.deleteAccess(accessIDs(user).getJSONObject(0).getInt("id"), admin);
        await(() -> accessIDs(user).length() == 1);
    }

    /**
     * EventBus subscriber that gathers every session delivered in event_session_userID events, so
     * that a test can await their arrival.
     */
    public static class Gifts {
        final List<ent_session_userID> sessions = new ArrayList<>();

        @Subscribe
        public void event_session_userID(event_session_userID event) {
            sessions.addAll(event.getSessions());
        }
    }

    /**
     * Checked exceptions are wrapped in AssertionError so that the helper can be called inside
     * await's BooleanSupplier lambdas, which cannot throw them.
     */
    private static JSONArray accessIDs(int user) {
        try {
            return post("ControlAccess", "status", "getAll", "userID", "" + user).getJSONArray("result");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String sessionName(int id) {
        try {
            JSONArray sessions = post("ControlSession", "status", "get").getJSONArray("result");
            for (int i = 0; i < sessions.length(); i++) {
                if (sessions.getJSONObject(i).getInt("id") == id) {
                    return sessions.getJSONObject(i).getString("name");
                }
            }
            // An unknown id gives "", so an await on a new name keeps polling instead of failing
            // at once.
            return "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
