/*
 * Serializable class that declares no fields or methods.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class MateDataEntity implements Serializable {

}
