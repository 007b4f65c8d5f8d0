// Stand-in for ZarinPal's purchase library (com.zarinpal.ewallets.purchase), written for this app's calls.
package com.zarinpal.ewallets.purchase;

public final class PaymentRequest {

    private String merchantID;
    private long amount;
    private String description;
    private String callbackURL;
    private String mobile;
    private String email;

    PaymentRequest() {
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public long getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getCallbackURL() {
        return callbackURL;
    }
}
