/*
 * Serializable payload of CancelOrder, holding only an id string.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class CancelOrderData  implements Serializable{
	public String id;

	@Override
	public String toString() {
		return "CancelOrderData [id=" + id + "]";
	}
	
}
