/*
 * Describes one activity with its id, title, min and give amounts, and its start and end times,
 * all as Strings.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class CzBean implements Serializable {
    public String endTime;
    public String actGive;
    public String actTitle;
    public String actId;
    public String startTime;
    public String actMin;

    /**
     * Prints the fields in the order id, title, min, give, start, end rather than in declaration
     * order.
     */
    @Override
    public String toString() {
        return "InfomBean{" +
                "actId='" + actId + '\'' +
                ", actTitle='" + actTitle + '\'' +
                ", actMin='" + actMin + '\'' +
                ", actGive='" + actGive + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
