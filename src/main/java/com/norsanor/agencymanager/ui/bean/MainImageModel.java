/*
 * Serializable image group with type and id strings and a list of ADSModel entries, each of which
 * points to a ThumsModel holding one t0 string. Both nested classes are inner rather than static,
 * so they are created through an enclosing MainImageModel and carry a reference to it.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;
import java.util.List;

public class MainImageModel implements Serializable {
	public String type;
	public String id;
	public List<ADSModel> ads;

	@Override
	public String toString() {
		return "MainImageModel [type=" + type + ", id=" + id + ", ads=" + ads
				+ "]";
	}


	public class ADSModel implements Serializable {
		public String title;
		public String images;
		public String url;
		public ThumsModel thumbs;
		
		@Override
		public String toString() {
			return "ADSModel [title=" + title + ", images=" + images + ", url="
					+ url + ", thumbs=" + thumbs + "]";
		}

	
	}
	
	public class ThumsModel implements Serializable {
		public String t0;

		@Override
		public String toString() {
			return "ThumsModel [t0=" + t0 + "]";
		}
		
	}
}
