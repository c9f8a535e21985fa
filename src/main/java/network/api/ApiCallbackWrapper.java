/*
 * Adapts a Retrofit string callback to an ApiClient.ResponseCallback, passing each response or
 * failure straight through. Both paths cast the stored callback to AdConfigCallback, so any
 * callback that is not that type fails with ClassCastException.
 */
package network.api;

import app.ui.listeners.AdConfigCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCallbackWrapper implements Callback<String> {
    public final ApiClient.ResponseCallback callback;

    public ApiCallbackWrapper(ApiClient apiClient, final ApiClient.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        ((AdConfigCallback)callback).onResponse(call,response);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        ((AdConfigCallback)callback).onFailure(call,t);

    }
}
