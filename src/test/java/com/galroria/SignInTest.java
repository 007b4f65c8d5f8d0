/*
 * Robolectric tests for signing in with the SMS code from the splash screen, for the admin and
 * user sides it leads to, for logging out, and for the new-message notification. sendCode fills
 * the name, family and phone fields and presses send, and each test then reads the code from the
 * activity's smsCode field. The stored "userID" preference links the steps: it is 0 when signed
 * out, 1 for the admin, and above 1 for a newly signed-in user.
 */
package com.galroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.galroria.admin.AdminActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tools.Utilities;

public class SignInTest extends AppTest {

    /**
     * ShadowToast is reset before the click so the wait ends only on a toast raised by this press,
     * whether that is the error toast for a bad phone or the toast of the success path.
     */
    private SplashActivity sendCode(String phone) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        type(splash, R.id.name, "سارا");
        type(splash, R.id.family, "کریمی");
        type(splash, R.id.phone, phone);
        ShadowToast.reset();
        splash.findViewById(R.id.send).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return splash;
    }

    @Test
    public void signInWithTheSmsCodeOpensHomeWithNameAndDate() throws Exception {
        // A phone built from System.nanoTime() has not signed in before in this run, so it takes
        // the new-user path and gets an id above the admin's 1.
        SplashActivity splash = sendCode("09" + System.nanoTime());
        type(splash, R.id.code, splash.smsCode);
        splash.findViewById(R.id.enter).performClick();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The action is empty because the click above already started MainActivity.
        MainActivity main = open(splash, () -> { }, MainActivity.class);
        assertTrue(prefs.getInt("userID", 0) > 1);
        assertEquals("سارا کریمی", ((TextView) main.findViewById(R.id.nameID)).getText().toString());
        assertEquals(Utilities.getCurrentShamsidate(), ((TextView) main.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void wrongCodeOrEmptyPhoneIsRefused() throws Exception {
        SplashActivity splash = sendCode("");
        assertEquals("شماره موبایل صحیح نمیباشد", ShadowToast.getTextOfLatestToast());
        splash = sendCode("09" + System.nanoTime());
        // Appending "1" adds a digit, so the typed code can never equal the one that was sent.
        type(splash, R.id.code, splash.smsCode + "1");
        splash.findViewById(R.id.enter).performClick();
        assertEquals("کد وارد شده صحیح نمیباشد", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(0, prefs.getInt("userID", 0));
    }

    @Test
    public void adminSignsInToTheAdminSideAndStaysSignedIn() throws Exception {
        SplashActivity splash = sendCode("09120000000");
        type(splash, R.id.code, splash.smsCode);
        splash.findViewById(R.id.enter).performClick();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(AdminActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, prefs.getInt("userID", 0));

        // Only create() runs here: with userID 1 already stored, onCreate alone must start
        // AdminActivity and finish, without the form being used.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertEquals(AdminActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void logOutOnBothSidesReturnsToSplash() throws Exception {
        // commit() writes synchronously, so the activity built on the next line already reads
        // userID 1.
        prefs.edit().putInt("userID", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SplashActivity splash = open(main, () -> main.findViewById(R.id.log_out).performClick(), SplashActivity.class);
        assertEquals(0, prefs.getInt("userID", 0));
        assertTrue(splash.findViewById(R.id.send).isShown());

        prefs.edit().putInt("userID", 1).commit();
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
        open(admin, () -> admin.findViewById(R.id.log_out).performClick(), SplashActivity.class);
        assertEquals(0, prefs.getInt("userID", 0));
    }

    @Test
    public void newMessageIsShownAsANotificationOnce() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification arrives asynchronously after the service is created, so the test waits
        // for it instead of asserting at once.
        Robolectric.buildService(NotificationAlert.class).create();
        await(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("پیام جدید", shadowOf(notification).getContentTitle().toString());
        // The shown message's 36-character zarrin value and its code 1 must be saved to prefs, and
        // the second run below depends on that saved code.
        assertEquals(36, prefs.getString("zarrin", "").length());
        assertEquals(1, prefs.getInt("code", 0));

        manager.cancelAll();
        Robolectric.buildService(NotificationAlert.class).create();
        // There is no condition to wait for when nothing should appear, so the test sleeps to let
        // background work finish, then idles the main looper to run anything posted, and only then
        // checks that no second notification came.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
    }
}
