/*
 * Stand-in for Google Play services' App Indexing (com.google.android.gms.appindexing), which no
 * registry here serves: starting and ending a page view do nothing.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    public static final Object API = new Object();
    public static final Indexing AppIndexApi = new Indexing();

    public static final class Indexing {

        public void start(GoogleApiClient client, Action action) {
        }

        public void end(GoogleApiClient client, Action action) {
        }
    }
}
