/*
 * Performs a blocking HTTP GET and returns the response body as text, or null if anything fails.
 * fetchUrl opens the connection and passes its stream to readStream, which collects lines and
 * closes the stream. The connection is then disconnected whether the read succeeded or not.
 * Android blocks network calls on the main thread, so this must run on a background thread, as
 * AdsManager's task does.
 */
package com.talmetra.smartphone.newhot.ads;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpFetcher {
    private static final String TAG = HttpFetcher.class.getSimpleName();

    /**
     * Each line gets a trailing newline, so a non-empty body always ends with '\n'. On a read
     * error the text gathered so far is returned rather than null. The reader uses the platform
     * default charset.
     */
    private String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public String fetchUrl(String url) {
        HttpURLConnection urlConnection = null;
        String response = null;
        try {
            URL urlObj = new URL(url);
            urlConnection = (HttpURLConnection) urlObj.openConnection();
            urlConnection.setRequestMethod("GET");
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            response = readStream(in);
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException: " + e.getMessage());
        } catch (ProtocolException e) {
            Log.e(TAG, "ProtocolException: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "IOException: " + e.getMessage());
        } catch (Exception e) {
            // Any other exception is also logged and leaves response null, so callers only ever
            // see a string or null.
            Log.e(TAG, "Exception: " + e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return response;
    }
}
