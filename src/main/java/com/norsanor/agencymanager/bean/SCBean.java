/*
 * Serializable holder for a single public string field named data.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class SCBean implements Serializable {

    public String data;

}
