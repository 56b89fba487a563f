package com.alvatra.secretvault.hidealltypesoffiles.pro.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches pages over HTTP.
 */
public class HttpUtils {

    /**
     * The body of the page at url; throws when it cannot be fetched.
     */
    public String getPage(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The body of the page at url, or null when it cannot be fetched.
     */
    public static String getStaticPage(String url) {
        try {
            return new HttpUtils().getPage(url);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
