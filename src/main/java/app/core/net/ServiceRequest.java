package app.core.net;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import mx.weldatec.services.AutoDownloadService1;

/**
 * POST request of the auto-download service whose only form parameter is the last copied link
 * with every whitespace character removed.
 */
public class ServiceRequest extends StringRequest {
    public final AutoDownloadService1 service;

    @Override
    public Map<String, String> getParams() {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("url", service.lastUrl.replaceAll("\\s", ""));
        return parameters;
    }

    public ServiceRequest(AutoDownloadService1 service, int method, String url, ResponseListener listener, ErrorHandler errorHandler) {
        super(method, url, listener, errorHandler);
        this.service = service;
    }
}
