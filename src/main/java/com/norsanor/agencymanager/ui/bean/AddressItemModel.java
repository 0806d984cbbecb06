/*
 * Serializable holder for four text values: address, district, location and name.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class AddressItemModel implements Serializable{
	public String address;
	public String district;
	public String location;
	public String name;
}
