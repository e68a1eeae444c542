package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.URLUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Static helpers for URL resolution, reachability and connection state.
 */
public final class NetworkUtils {

    /**
     * Resolves the url relative to the baseUrl. If the url
     * already contains the scheme (http, https, rtsp) then
     * it is taken as is. Otherwise it is resolved against
     * the baseUrl. Returns an empty string if the url is null
     * or the result is not a valid URL.
     */
    public static String resolveUrl(String url, String baseUrl) {
        String result = "";
        // Do not assemble a valid url if the url itself is wrong
        if (url == null) return result;
        // If the url contains a valid protocol return that
        if ((url.length() > 4 && "http:".equalsIgnoreCase(url.substring(0, 5)))
                || (url.length() > 5 && "https:".equalsIgnoreCase(url.substring(0, 6)))
                || (url.length() > 4 && "rtsp:".equalsIgnoreCase(url.substring(0, 5)))) {
            result = url;
        } else { // Else try to resolve the url with the given parent url
            try {
                // Use URI.resolve to combine the baseUrl and the url together
                URI base = new URI(baseUrl);
                URI more = new URI(url);
                URI combined = base.resolve(more);
                result = combined != null ? combined.toString() : "";
                // Just double check that we got an actual URL
                if (result != null && !URLUtil.isValidUrl(result)) result = "";
            } catch (URISyntaxException e) {
                e.printStackTrace();
                result = "";
            }
        }
        return result;
    }

    // True only when connected to Wi-Fi or Ethernet without roaming
    public static boolean isConnectedToUnmetered(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Roaming rules out even Wi-Fi or Ethernet.
        boolean isUnmetered =
                networkInfo != null
                        && (!networkInfo.isRoaming())
                        && (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET
                        || networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
        if (isUnmetered) {
            // Connection is checked on a fresh lookup of the active network.
            networkInfo = getActiveNetworkInfo(context);
            return (null != networkInfo) && (networkInfo.isConnected());
        }
        return false;
    }

    // True when the active network is connected
    public static boolean isAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns true only for a 200 reply to a HEAD request, so redirects and every other code give
     * false. This does blocking network I/O on the calling thread.
     */
    public static boolean isUrlReachable(String url) {
        boolean result = false;

        // Check for URL
        if (url == null || url.length() <= 0) return false;

        try {
            // A relative url makes toURL throw IllegalArgumentException, which none of the catches
            // below handle.
            HttpURLConnection urlConnection = (HttpURLConnection)
                    new URI(url).toURL().openConnection();
            try {
                // Set request method to HEAD to only look
                // at headers rather than load content into memory
                urlConnection.setRequestMethod("HEAD");
                int responseCode = urlConnection.getResponseCode();
                result = responseCode == HttpURLConnection.HTTP_OK;
            } finally {
                // Runs even when getResponseCode throws, so the connection is always released.
                urlConnection.disconnect();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
            result = false;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    // Use ConnectivityManager to get active NetworkInfo
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.
                        getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, and callers check for that.
        return cm.getActiveNetworkInfo();
    }
}
