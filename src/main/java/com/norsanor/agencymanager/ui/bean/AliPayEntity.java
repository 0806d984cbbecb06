/*
 * Serializable wrapper around a single orderInfo string, with a toString that shows it for
 * logging.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class AliPayEntity implements Serializable {

    /**
     * 统一下单OrderString
     */

    public String orderInfo;

    @Override
    public String toString() {
        return "AliPayEntity [orderInfo=" + orderInfo + "]";
    }

}
