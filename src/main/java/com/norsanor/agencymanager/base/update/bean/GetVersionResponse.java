/*
 * Plain holder for a version-check result: a path string and an integer version, printable via
 * toString.
 */
package com.norsanor.agencymanager.base.update.bean;

public class GetVersionResponse {
	
	private static final long serialVersionUID = -1214525244555444364L;

	public String path;
	
	public int version;

	@Override
	public String toString() {
		return "GetVersionResponse [path=" + path + ", version=" + version
				+ "]";
	}

}
