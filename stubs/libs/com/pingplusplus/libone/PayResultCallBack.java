/*
 * Stand-in for Ping++ One's PayResultCallBack (com.pingplusplus.libone, not served here; see
 * com.pingplusplus.android.PaymentActivity): receives a payment's result.
 */
package com.pingplusplus.libone;

import android.content.Intent;

public interface PayResultCallBack {

    void getPayResult(Intent data);
}
