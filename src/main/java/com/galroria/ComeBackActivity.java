/*
 * Completes a payment started in PurchaseActivity: it passes the URI that came with the launching
 * intent to ZarinPal for verification and acts on the result in the callback. On success it passes
 * three values to ControlAccess.setAccess: the stored userID, the buySessionID that
 * PurchaseActivity saved and the gateway's reference ID. Two seconds later it opens MainActivity.
 * On failure it writes an error message into checkCorrect. With no intent data the screen only
 * shows its layout.
 */
package com.galroria;

import Control.Control.ControlAccess;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.rey.material.widget.TextView;
import com.zarinpal.ewallets.purchase.OnCallbackVerificationPaymentListener;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

public class ComeBackActivity extends AppCompatActivity {
    TextView checkCorrect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_come_back);

        checkCorrect = (TextView) findViewById(R.id.checkCorrect);

        Uri uri = getIntent().getData();
        // Verification runs only when the launching intent carries a data URI; a launch without
        // one skips it entirely.
        if (uri != null) {
            ZarinPal purchase = ZarinPal.getPurchase(this);
            purchase.verificationPayment(getIntent().getData(), new OnCallbackVerificationPaymentListener() {
                @Override
                public void onCallbackResultVerificationPayment(boolean isPaymentSuccess, final String refID, PaymentRequest paymentRequest) {
                    if (isPaymentSuccess) {
                        Log.i("TAG", "onCallbackResultVerificationPayment: " + refID);
                        Log.i("TAG", "onCallbackResultVerificationPayment: " + paymentRequest);
                        ControlAccess controlAccess = new ControlAccess();
                        // Both preference reads fall back to 0 when no value was stored.
                        controlAccess.setAccess(ComeBackActivity.this, PreferenceManager.getDefaultSharedPreferences(ComeBackActivity.this).getInt("userID", 0),
                                PreferenceManager.getDefaultSharedPreferences(ComeBackActivity.this).getInt("buySessionID", 0), refID);

                        Handler handler = new Handler();
                        // After 2000 ms MainActivity is started; this activity is not finished, so
                        // it stays beneath it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent again = new Intent(ComeBackActivity.this, MainActivity.class);
                                startActivity(again);
                            }
                        }, 2000);
                    }
                    if (isPaymentSuccess == false) {
                        checkCorrect.setText("پرداخت با موفقیت انجام نشد . با پشتیبانی تماس بگیرید.");
                    }
                }
            });

        }
    }
}
