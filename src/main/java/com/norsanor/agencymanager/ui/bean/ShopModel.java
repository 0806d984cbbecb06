/*
 * Serializable wrapper holding one ShopEntity in data, printed through its toString.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class ShopModel implements Serializable {
	public ShopEntity data;

	@Override
	public String toString() {
		return "ShopModel [data=" + data + "]";
	}
}
