/*
 * Returns a new set of request headers: Accept set to JSON and the app's package name.
 * HttpRequest.post copies each one onto the connection.
 */
package net.request;

import android.content.ContentValues;
import android.content.Context;

/**
 * The headers every request to the service carries.
 */
public class HeaderBuilder {

    public static ContentValues buildHeaders(Context context) {
        ContentValues headers = new ContentValues();
        headers.put("Accept", "application/json");
        headers.put("X-App-Package", context.getPackageName());
        return headers;
    }
}
