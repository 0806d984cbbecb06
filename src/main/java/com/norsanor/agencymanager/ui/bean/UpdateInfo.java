/*
 * Serializable pair of a version string and a path, both kept as text and printed by toString.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
	public String version;
	public String path;

	@Override
	public String toString() {
		return "UpdateInfo [version=" + version + ", path=" + path + "]";
	}
}
