package com.norvovo.mindi.trump.card.inapputils;

/**
 * The outcome of a billing operation: a response code and a message. 0 is success; positive codes
 * come from the billing service, negative ones from IabHelper itself.
 */
public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message + " (response: " + response + ")";
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
