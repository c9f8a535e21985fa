package network.api;

import app.ui.listeners.AdConfigCallback;
import i.d_2;
import i.x;

/**
 * Forwards both outcomes to the callback, which must be an AdConfigCallback or each forward throws
 * ClassCastException.
 */
public class ApiCallbackWrapper implements d_2<String> {
    public final ApiClient.ResponseCallback callback;

    /**
     * The client argument is not kept.
     */
    public ApiCallbackWrapper(ApiClient apiClient, final ApiClient.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(i.b<String> call, x<String> response) {
        ((AdConfigCallback)callback).a(call,response);
    }

    @Override
    public void a(i.b<String> call, Throwable t) {
        ((AdConfigCallback)callback).a(call,t);

    }
}
