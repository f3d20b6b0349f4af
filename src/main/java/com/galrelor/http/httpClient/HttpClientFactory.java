package com.galrelor.http.httpClient;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * Gives the HttpClient used when a request builder is not handed one. A single client with the
 * library's default settings serves every request; its connection pool is thread safe.
 */
public class HttpClientFactory {

    private static HttpClient sDefaultHttpClient;

    /**
     * The context is not needed by the default client; it is kept for clients that read settings
     * from it.
     */
    public static synchronized HttpClient getDefaultHttpClient(Context context) {
        // Built lazily on the first call; the lock makes concurrent first calls build just one
        // client.
        if (sDefaultHttpClient == null) {
            // The classic client: HttpClients' builder sets up SSL through hostname verifier
            // classes that the platform's own Apache HTTP classes replace.
            sDefaultHttpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
        }
        // The same instance for every caller and context; nothing here shuts it down.
        return sDefaultHttpClient;
    }
}
