/*
 * Stand-in for Ping++'s PaymentActivity (com.pingplusplus.android), a payment service whose SDK no
 * registry here serves, and which is not rebuilt: no payment channel exists here, so it finishes
 * at once with the result extras the payment screens read, never paid: pay_result "fail", with
 * error_msg "invalid_charge" when the charge extra is no charge object, else
 * "channel_unavailable".
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channel = null;
        try {
            channel = new JSONObject(String.valueOf(getIntent().getStringExtra(EXTRA_CHARGE))).optString("channel");
        } catch (JSONException e) {
            // not a charge
        }
        Intent result = new Intent();
        result.putExtra("pay_result", "fail");
        result.putExtra("error_msg", channel == null ? "invalid_charge" : "channel_unavailable");
        result.putExtra("extra_msg", channel == null ? "the charge extra holds no charge object"
                : "payment channel '" + channel + "' is not available in this build");
        setResult(RESULT_OK, result);
        finish();
    }
}
