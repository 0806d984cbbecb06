/*
 * Serializable set of three counts, message, order and blance, each kept as a string of digits as
 * in the sample, so callers parse them before adding.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class NoReadMsgModel implements Serializable {
    /**
     * message : 1
     * order : 0
     * blance : 0
     */

    public String message;
    public String order;
    public String blance;

    @Override
    public String toString() {
        return "NoReadMsgModel [message=" + message + ", order=" + order
                + ", blance=" + blance + "]";
    }
    
}
