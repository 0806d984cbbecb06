/*
 * Declares no members and only implements Serializable.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class DataEntity implements Serializable{

}
