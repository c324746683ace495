/*
 * Holds a single process-wide chat session: one Socket.IO client set up for TLS, plus the current
 * sender and receiver IDs from which every outgoing payload is built. The socket is created in the
 * instance initializer when getInstance first builds the singleton, so callers take it from
 * getSocket rather than making their own. Sender and receiver IDs must be set before payloads are
 * built; isChatLoggedIn reports whether both are present. Each payload builder returns null if
 * putting a value throws.
 */
package com.welvibex.retailexperienceapp.components.chat;

import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONObject;

import app.common.CountryCodeProvider;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;

public class SEChatManager
{
    /**
     * Only stored and returned here; the socket setup below reads the trust manager from
     * SERetailApp, not from this field.
     */
    public TrustManager mTrustManager = null;

    private static SEChatManager mChatInstance = null;
    private String msSenderID = null;
    private String msRecieverID = null;
    /**
     * Passes every hostname check to RetailUtils, and is handed to the OkHttp client below so both
     * transports use the same check.
     */
    public HostnameVerifier mHostnameVerifier = new HostnameVerifier()
    {
        @Override
        public boolean verify(String hostname, SSLSession session) {
        return RetailUtils.verifyHostname(hostname, session);
        }
    };

    private Socket mSocket;

    {
        try {
            final SSLContext sslContext = RetailUtils.createSslContextFromRawCert();

            // The socket uses the same TLS setup for both websocket and polling transports
            OkHttpClient okHttpClient = new OkHttpClient.Builder().hostnameVerifier(mHostnameVerifier)
                    .sslSocketFactory(sslContext.getSocketFactory(), SERetailApp.getInstance().getTrustManager())
                    .build();


            // These set library-wide defaults, so any other socket later created through IO in the
            // process also uses this client.
            IO.setDefaultOkHttpWebSocketFactory(okHttpClient);
            IO.setDefaultOkHttpCallFactory(okHttpClient);

            IO.Options options = new IO.Options();
            // Websocket is listed first so it is tried first, with long polling as the other
            // allowed transport.
            options.transports = new String[]{"websocket", "polling"};
            options.callFactory =  okHttpClient;
            options.webSocketFactory = okHttpClient;
            // The socket is built once here and never reconnected; if any TLS or URI step throws,
            // mSocket stays null and getSocket returns null for the life of the singleton.
            // The setting retail.chat.url points the chat at another server (e.g. on this machine).
            mSocket = IO.socket(System.getProperty("retail.chat.url", "https://chat.example"), options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so two threads calling at once cannot build two managers, and with them two
     * sockets.
     */
    public static synchronized SEChatManager getInstance() {
        if (mChatInstance  == null) {
            mChatInstance = new SEChatManager();
        }
        return mChatInstance;
    }

    /**
     * Payload naming only the sender; JSONObject.put with a null value drops the key, so an unset
     * sender gives an empty object.
     */
    public JSONObject addChatUser() {
        try {
            JSONObject object = new JSONObject();
            object.put("username", msSenderID);
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * pageNo is passed through unchanged, so any paging limits are the server's; the country code
     * is read fresh on each call.
     */
    public JSONObject getChatHistroyMessage(int pageNo) {
        try {
            JSONObject object = new JSONObject();
            object.put("from", msSenderID);
            object.put("to", msRecieverID);
            object.put("pageNo", pageNo);
            object.put("country", CountryCodeProvider.getCountryCode());
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the stored IDs at call time, so changing the receiver between calls sends later
     * messages to the new receiver.
     */
    public JSONObject getChatMessage(String msMessage, String msFilePath) {
        try {
            JSONObject object = new JSONObject();
            object.put("comment", msMessage);
            object.put("from", msSenderID);
            object.put("to", msRecieverID);
            object.put("file", msFilePath);
            object.put("country", CountryCodeProvider.getCountryCode());
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getRecieverID() {
        return msRecieverID;
    }

    public String getSenderID() {
        return msSenderID;
    }

    public Socket getSocket() {
        return mSocket;
    }

    public JSONObject getStartStopTypingMessage() {
        try
        {
            JSONObject object = new JSONObject();
            object.put("from", msSenderID);
            object.put("to", msRecieverID);
            return object;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public TrustManager getTrustManager() {
        return mTrustManager;
    }

    /**
     * True only when both IDs are set; it says nothing about whether the socket is connected.
     */
    public boolean isChatLoggedIn() {
        return (msSenderID != null && msRecieverID != null);
    }

    public void setRecieverID(String msRecieverID) {
        this.msRecieverID = msRecieverID;
    }

    public void setSenderID(String msSenderID) {
        this.msSenderID = msSenderID;
    }

    public void setTrustManager(TrustManager mTrustManager) {
        this.mTrustManager = mTrustManager;
    }
}
