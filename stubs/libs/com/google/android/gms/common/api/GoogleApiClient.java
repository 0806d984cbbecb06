/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms): the App Indexing
 * API it is used with is not served here, and Google's services are not rebuilt. Connecting does
 * nothing.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public void connect() {
    }

    public void disconnect() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
