/*
 * Generic serializable wrapper that pairs a payload t of any type with a pushtype string. It also
 * declares three inner payload classes, each with its own messageid field. The inner classes are
 * not static, so each instance needs an enclosing JPushModel and serializes that enclosing object
 * along with itself.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class JPushModel<T> implements Serializable {
	/**
	 * Serializing the wrapper succeeds only if the object in t is itself Serializable at run time.
	 */
	public  T t;
	public String pushtype;
	
	@Override
	public String toString() {
		return "JPushModel [pushtype=" + pushtype + ", t=" + t + "]";
	}

	public class JPushMessage implements Serializable{
		public String mid;
		public String url;
		public String messageid;
		
		@Override
		public String toString() {
			return "JPushMessage [mid=" + mid + ", url=" + url + ", messageid="
					+ messageid + "]";
		}
		
	}
	
	public class JPushInfoOrderModel implements Serializable{
		public String type;
		public String oid;
		public String messageid;
		@Override
		public String toString() {
			return "JPushInfoModel [type=" + type + ", oid=" + oid
					+ ", messageid=" + messageid + "]";
		}
		
	}
	
	public class JPushInfoBlanceModel implements Serializable{
		public String bid;
		public String btype;
		public String bbid;
		public String pbid;
		public String messageid;
		public String money;
		@Override
		public String toString() {
			return "JPushInfoBlanceModel [bid=" + bid + ", btype=" + btype
					+ ", bbid=" + bbid + ", pbid=" + pbid + ", messageid="
					+ messageid + ", money=" + money + "]";
		}
		
	}
	
}
