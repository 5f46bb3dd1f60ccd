/*
 * Stand-in for android.net.http.AndroidHttpClient, which android-all 15 no longer holds.
 * ServerConnection only checks for it and calls close(); nothing here creates one.
 */
package android.net.http;

import org.apache.http.client.HttpClient;

public abstract class AndroidHttpClient implements HttpClient {

    public abstract void close();
}
