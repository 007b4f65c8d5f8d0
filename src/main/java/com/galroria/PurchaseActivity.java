/*
 * Shows the chosen session's name and formatted price and starts a ZarinPal payment for it. First
 * it saves the session ID as buySessionID, which ComeBackActivity reads after the gateway returns.
 * Pressing buy builds a payment request from the stored merchant ID, the price and the user ID.
 * The gateway intent opens only when the request is accepted.
 */
package com.galroria;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rey.material.widget.Button;
import com.zarinpal.ewallets.purchase.OnCallbackRequestPaymentListener;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import java.text.DecimalFormat;

public class PurchaseActivity extends AppCompatActivity {


    String sessionPrice, sessionName;
    Button buy;
    TextView price, item;
    int sessionID;


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        item = (TextView) findViewById(R.id.item);
        price = (TextView) findViewById(R.id.price);
        buy = (Button) findViewById(R.id.buy);

        Bundle bundle = getIntent().getExtras();

        // commit writes synchronously, so the ID is stored before the user can leave for the
        // gateway; a missing sessionID extra stores 0.
        PreferenceManager.getDefaultSharedPreferences(PurchaseActivity.this).edit().putInt("buySessionID", bundle.getInt("sessionID")).commit();
        sessionPrice = bundle.getString("sessionPrice");
        sessionName = bundle.getString("sessionName");
        item.setText(item.getText()+" : "+sessionName);

        DecimalFormat formatter = new DecimalFormat("#,###,###");
        // The price string must be an integer; DecimalFormat groups thousands, so "1500000"
        // becomes "1,500,000", while a non-numeric value throws NumberFormatException.
        String priceLast = formatter.format(Integer.parseInt(sessionPrice));
        price.setText(price.getText() + " : " + priceLast + " تومان ");

        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zarinPall(sessionPrice);

            }
        });


    }

    private void zarinPall(String lastPrice) {
        ZarinPal purchase = ZarinPal.getPurchase(this);
        PaymentRequest payment = ZarinPal.getPaymentRequest();
        String zarrin = PreferenceManager.getDefaultSharedPreferences(PurchaseActivity.this).getString("zarrin", "");
        payment.setMerchantID(zarrin);
        // The same price string is parsed again, as a long, for the amount sent to the gateway.
        payment.setAmount(Long.parseLong(lastPrice));
        payment.setDescription("جذب پلاس");
        payment.setCallbackURL("appjazb://app");
        // The mobile field carries the stored userID as text, or 0 when none is stored.
        payment.setMobile(String.valueOf(PreferenceManager.getDefaultSharedPreferences(PurchaseActivity.this).getInt("userID", 0)));
        payment.setEmail("user@mail.example");


        purchase.startPayment(payment, new OnCallbackRequestPaymentListener() {
            @Override
            public void onCallbackResultPaymentRequest(int status, String authority, Uri paymentGatewayUri, Intent intent) {
                // Only status 100 opens the gateway intent supplied by the library; any other
                // status shows a failure toast and leaves the user on this screen.
                if (status == 100) {
                    Toast.makeText(getApplicationContext(), "اتصال به سرور جهت پرداخت", Toast.LENGTH_LONG).show();
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Your Payment Failure :(", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


}
