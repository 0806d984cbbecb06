/*
 * Stand-in for Ping++'s Pingpp (not served here; see PaymentActivity): the request code the
 * payment screens start PaymentActivity with.
 */
package com.pingplusplus.android;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 1;
}
