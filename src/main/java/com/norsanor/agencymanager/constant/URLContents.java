/*
 * Holds a single constant, the base HTTPS server address.
 */
package com.norsanor.agencymanager.constant;

public class URLContents {

    public static final String UP_URL = "https://uapi.mallapp.example";

}
