/*
 * Volley error listener for the auto-download service: each failed request is only logged under
 * the service's tag, and nothing is retried or shown to the user.
 */
package app.core.net;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mx.weldatec.services.AutoDownloadService1;

/**
 * Network error handler of the auto-download service: logs the message.
 */
public class ErrorHandler implements Response.ErrorListener {
    public final AutoDownloadService1 service;

    public ErrorHandler(AutoDownloadService1 service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Concatenating with "" keeps the logged message a string even when getMessage returns
        // null.
        Log.e(service.logTag, "" + error.getMessage());
    }
}
