/*
 * Opens HTTP connections for AppAuth. A URI that starts with the value of the idms.url system
 * property gets an ordinary connection, and any other URI is opened as HTTPS with TLSSocketFactory
 * set on it.
 */
package com.welvibex.nativesso.lollipopconnection;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import net.openid.appauth.connectivity.ConnectionBuilder;

public class TLSConnectionBuilder implements ConnectionBuilder {
    private static final String TAG = TLSConnectionBuilder.class.getSimpleName();

    /**
     * Opens a connection to the specified URI.
     */
    @Override
    public HttpURLConnection openConnection(Uri uri)
            throws IOException {

        URL url = new URL(uri.toString());

        // The setting idms.url names an IDMS stand-in on this machine, reached over plain HTTP.
        String standIn = System.getProperty("idms.url");
        // This is a prefix match on the URI text, so the property value must spell the scheme,
        // host and port exactly as the URI does.
        if (standIn != null && uri.toString().startsWith(standIn)) {
            return (HttpURLConnection) url.openConnection();
        }

        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        try {
            // Any exception while creating or setting the factory is discarded, which leaves the
            // connection on its default socket factory.
            urlConnection.setSSLSocketFactory(new TLSSocketFactory());
        } catch (Exception ignored) {
        }
        return urlConnection;
    }
}
