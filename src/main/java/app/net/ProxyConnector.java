/*
 * Declares two ways to open a connection through a given proxy for an OkHttp request, each
 * returning a PrefsHelper.
 */
package app.net;

import java.io.IOException;
import java.net.Proxy;

import app.common.PrefsHelper;

import com.squareup.okhttp.Request;

public interface ProxyConnector {
    PrefsHelper openDirect(Proxy proxy, Request request) throws IOException;
    PrefsHelper openTunnel(Proxy proxy, Request request) throws IOException;
}
