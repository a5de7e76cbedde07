/*
 * Stand-in for the Play Store's purchase screen, opened by BillingStandInService's buy intent.
 * It shows nothing and at once returns RESULT_CANCELED with RESPONSE_CODE 1
 * (BILLING_RESPONSE_RESULT_USER_CANCELED): every purchase comes back not paid.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BillingStandInActivity extends Activity {

    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED));
        finish();
    }
}
