// Stand-in for ZarinPal's purchase library (com.zarinpal.ewallets.purchase), written for this app's calls.
package com.zarinpal.ewallets.purchase;

public interface OnCallbackVerificationPaymentListener {
    void onCallbackResultVerificationPayment(boolean isPaymentSuccess, String refID, PaymentRequest paymentRequest);
}
