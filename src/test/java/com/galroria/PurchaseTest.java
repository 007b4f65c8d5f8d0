/*
 * Follows a session purchase from PurchaseActivity through the payment gateway back to
 * ComeBackActivity, and then checks the user's access on the backend. The first buy runs before
 * checkUpdate has stored the zarrin value, and it must fail. After checkUpdate the gateway intent
 * must resolve to ComeBackActivity. That return grants nothing until
 * ZarinPal.setPaidForTest(true). A paid return must show the saved toast, open MainActivity and
 * leave the access recorded.
 */
package com.galroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import Control.Control.ControlUpdate;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zarinpal.ewallets.purchase.ZarinPal;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends AppTest {

    @Test
    public void unpaidPurchaseFailsAndPaidOneGrantsTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int user = newUser("نیما");
        prefs.edit().putInt("userID", user).commit();
        String name = "خرید " + System.nanoTime();
        int session = newSession(name, "25000", 2);
        Intent intent = new Intent(app, PurchaseActivity.class)
                .putExtra("sessionID", session).putExtra("sessionPrice", "25000").putExtra("sessionName", name);
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        assertEquals("دوره : " + name, ((TextView) purchase.findViewById(R.id.item)).getText().toString());
        // The price gets a thousands separator and a trailing space.
        assertEquals("مبلغ : 25,000 تومان ", ((TextView) purchase.findViewById(R.id.price)).getText().toString());

        purchase.findViewById(R.id.buy).performClick();
        // The zarrin value has not been stored yet, and buying then must fail at once with this
        // toast.
        assertEquals("Your Payment Failure :(", ShadowToast.getTextOfLatestToast());

        new ControlUpdate().checkUpdate(app);
        // Waits until checkUpdate has stored a 36-character zarrin value, after which buying
        // starts the gateway.
        await(() -> prefs.getString("zarrin", "").length() == 36);
        purchase.findViewById(R.id.buy).performClick();
        Intent gateway = shadowOf(purchase).getNextStartedActivity();
        // The gateway intent must resolve through the package manager to ComeBackActivity, which
        // then receives the payment result.
        assertEquals(ComeBackActivity.class.getName(), app.getPackageManager().resolveActivity(gateway, 0).activityInfo.name);

        ComeBackActivity back = Robolectric.buildActivity(ComeBackActivity.class, gateway).setup().get();
        assertEquals("پرداخت با موفقیت انجام نشد . با پشتیبانی تماس بگیرید.", ((TextView) back.findViewById(R.id.checkCorrect)).getText().toString());
        // An unpaid return must not grant the session.
        assertFalse(hasAccess(user, session));

        // Reset in finally so that the paid state does not carry past this block.
        ZarinPal.setPaidForTest(true);
        try {
            ComeBackActivity paid = Robolectric.buildActivity(ComeBackActivity.class, gateway).setup().get();
            await(() -> "ثبت گردید".equals(ShadowToast.getTextOfLatestToast()));
            // Lets two seconds of looper time pass so that the delayed move to MainActivity
            // happens.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(MainActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ZarinPal.setPaidForTest(false);
        }
        assertEquals(true, hasAccess(user, session));
    }

    /**
     * Reads the boolean status of the backend's access check for the user and session.
     */
    private static boolean hasAccess(int user, int session) throws Exception {
        return post("ControlAccess", "status", "get", "userID", "" + user, "sessionID", "" + session).getBoolean("status");
    }
}
