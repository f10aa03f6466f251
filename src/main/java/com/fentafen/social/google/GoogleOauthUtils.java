/*
 * Posts a form to a token endpoint and GETs a profile URL, returning each response body parsed as
 * JSON. Both go through read, which takes the error stream for HTTP codes of 400 and up, so an
 * error body in JSON is parsed like a success. A malformed or empty body throws JSONException to
 * the caller.
 */
package com.fentafen.social.google;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The two HTTP steps of the web OAuth fallback: trade the auth code for a token, read the
 * profile. A network failure gives an empty object, so the caller's JSON reads fail.
 */
public class GoogleOauthUtils {

    public static JSONObject getToken(String url, String authCode, String clientId, String redirectUri, String grantType) throws JSONException {
        try {
            // Each value is URL-encoded as UTF-8, so characters such as & or = in the code cannot
            // split the form fields.
            String form = "code=" + URLEncoder.encode(authCode, "UTF-8")
                    + "&client_id=" + URLEncoder.encode(clientId, "UTF-8")
                    + "&redirect_uri=" + URLEncoder.encode(redirectUri, "UTF-8")
                    + "&grant_type=" + URLEncoder.encode(grantType, "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Needed to write a request body; the stream is closed before read asks for the
            // response.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            return new JSONObject(read(connection));
        } catch (IOException e) {
            return new JSONObject();
        }
    }

    public static JSONObject getProfile(String url) throws JSONException {
        try {
            // HttpURLConnection uses GET by default, so no method is set here.
            return new JSONObject(read((HttpURLConnection) new URL(url).openConnection()));
        } catch (IOException e) {
            return new JSONObject();
        }
    }

    private static String read(HttpURLConnection connection) throws IOException {
        // getErrorStream may be null, for example on an error with no body; the loop then reads
        // nothing, and the empty string makes new JSONObject throw.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while (in != null && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Disconnects even when reading fails.
            connection.disconnect();
        }
    }
}
