/*
 * Stand-in for Ping++'s PingppLog (not served here; see PaymentActivity): the SDK's log switch.
 */
package com.pingplusplus.android;

public class PingppLog {

    public static boolean DEBUG;
}
