/*
 * Serializable holder of four strings, qrcode0 to qrcode3, all four reported by toString.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class QRCode implements Serializable {
	public String qrcode0;
	public String qrcode1;
	public String qrcode2;
	public String qrcode3;
	@Override
	public String toString() {
		return "QRCode [qrcode0=" + qrcode0 + ", qrcode1=" + qrcode1
				+ ", qrcode2=" + qrcode2 + ", qrcode3=" + qrcode3 + "]";
	}

}
