/*
 * Carries a single new nickname string.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class ModifyNameBean implements Serializable{
    public String NewNickName;
}
