// Stand-in for ZarinPal's purchase library (com.zarinpal.ewallets.purchase), written for this app's calls.
// A billing stand-in: there is no bank page and it never takes money. startPayment checks the request
// and answers with an intent straight back to the callback URL with Status=NOK; verificationPayment
// answers unpaid, always, unless a test's own call has set paid (setPaidForTest).
package com.zarinpal.ewallets.purchase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;
import java.util.Random;

public final class ZarinPal {

    private static final Random RANDOM = new Random();
    private static volatile boolean paidForTest;
    private static volatile PaymentRequest lastRequest;

    private ZarinPal() {
    }

    public static ZarinPal getPurchase(Context context) {
        return new ZarinPal();
    }

    public static PaymentRequest getPaymentRequest() {
        return new PaymentRequest();
    }

    /** Only tests call this: it makes verificationPayment answer paid (true) or unpaid (false, the default). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void startPayment(PaymentRequest request, OnCallbackRequestPaymentListener listener) {
        int status = 100;
        if (request.getMerchantID() == null || request.getMerchantID().length() != 36) {
            status = -1;
        } else if (request.getAmount() < 100) {
            status = -2;
        } else if (isEmpty(request.getCallbackURL())) {
            status = -3;
        } else if (isEmpty(request.getDescription())) {
            status = -4;
        }
        if (status != 100) {
            listener.onCallbackResultPaymentRequest(status, null, null, null);
            return;
        }
        lastRequest = request;
        long number = 1 + (RANDOM.nextLong() >>> 2);
        String authority = String.format(Locale.US, "A%035d", number);
        Uri gatewayUri = Uri.parse(request.getCallbackURL()).buildUpon()
                .appendQueryParameter("Authority", authority)
                .appendQueryParameter("Status", "NOK")
                .build();
        listener.onCallbackResultPaymentRequest(status, authority, gatewayUri, new Intent(Intent.ACTION_VIEW, gatewayUri));
    }

    public void verificationPayment(Uri uri, OnCallbackVerificationPaymentListener listener) {
        String authority = uri.getQueryParameter("Authority");
        String refID = authority == null ? "" : authority.replaceAll("[^0-9]", "").replaceFirst("^0+", "");
        if (!paidForTest || refID.isEmpty()) {
            listener.onCallbackResultVerificationPayment(false, null, lastRequest);
            return;
        }
        listener.onCallbackResultVerificationPayment(true, refID, lastRequest);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
