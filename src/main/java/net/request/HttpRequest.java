/*
 * Makes a blocking JSON POST with HttpURLConnection and returns the answer as text. Every failure
 * comes out as a ServiceException. A JSON error body gives the server's own code, any other
 * non-2xx answer gives "HTTP_" plus the status, and any IOException gives NETWORK_ERROR. The
 * connection is disconnected in finally on every path once it has been opened.
 */
package net.request;

import android.content.ContentValues;

import com.renvafen.language.TranslateAll.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a body to a path of the service at MyApplication.serverUrl() and returns the answer's
 * body. Call it off the main thread.
 */
public class HttpRequest {

    /** A failed request: the server's error code and message, or NETWORK_ERROR when unreachable. */
    public static class ServiceException extends Exception {
        /**
         * This is the server's own code, "HTTP_" followed by the status, or "NETWORK_ERROR".
         */
        public final String code;

        public ServiceException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static String post(String path, ContentValues headers, String body) throws ServiceException {
        try {
            // The path is appended to the base URL as it is. A malformed URL is an IOException, so
            // it ends up as NETWORK_ERROR.
            HttpURLConnection connection = (HttpURLConnection) new URL(MyApplication.serverUrl() + path).openConnection();
            try {
                // The connect wait is limited to 15 s and each read to 60 s; running into either
                // limit throws an IOException.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(60000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The caller's headers are set after Content-Type, so a "Content-Type" entry in
                // them replaces the default.
                if (headers != null) {
                    for (String key : headers.keySet()) {
                        connection.setRequestProperty(key, headers.getAsString(key));
                    }
                }
                OutputStream out = connection.getOutputStream();
                // body must not be null; an empty string sends an empty body, as the token request
                // does.
                out.write(body.getBytes("UTF-8"));
                out.close();
                // This sends the request and waits for the status line.
                int status = connection.getResponseCode();
                // Below 400 the normal stream is read, otherwise the error stream. If the error
                // stream is null, read gives "".
                String answer = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
                // Only 2xx counts as success. For example, 302 / 100 = 3, so a redirect status
                // also throws, even though its body was read from the normal stream.
                if (status / 100 != 2) {
                    // The server answers errors as {"error":{"code":..., "message":...}}.
                    try {
                        JSONObject error = new JSONObject(answer).getJSONObject("error");
                        // This exception is neither a JSONException nor an IOException, so it
                        // leaves the method unwrapped.
                        throw new ServiceException(error.getString("code"), error.getString("message"));
                    } catch (JSONException e) {
                        // For example, a 500 with an HTML body gives code "HTTP_500", and the raw
                        // body becomes the message.
                        throw new ServiceException("HTTP_" + status, answer);
                    }
                }
                return answer;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // e.toString() includes the exception's class name as well as its message.
            throw new ServiceException("NETWORK_ERROR", e.toString());
        }
    }

    public static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // InputStream.read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // The answer is always decoded as UTF-8, whatever charset the response declares.
        return bytes.toString("UTF-8");
    }
}
