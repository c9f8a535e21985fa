/*
 * Sends one JSON POST per fetchData call and returns at once. Each call builds a fresh OkHttp
 * client with 30-second connect and read timeouts, a Retrofit instance for the given base URL, and
 * an ApiService proxy. It then enqueues the request, and the result arrives asynchronously through
 * ApiCallbackWrapper. The most recent call is kept in the call field.
 */
package network.api;

import android.util.Log;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    public Call<String> call;
    public void fetchData(String baseUrl, String url, String jsonString, final ApiClient.ResponseCallback callback) {
        try {
            // Create Retrofit2 Object
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
            OkHttpClient client = clientBuilder.build();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // Retrofit rejects a base URL that is not a valid http(s) URL or whose path does not
            // end in "/"; the exception is caught below and reported through onFailure.
            retrofitBuilder.baseUrl(baseUrl);
            retrofitBuilder.client(client);
            ScalarsConverterFactory scalarsFactory = ScalarsConverterFactory.create();
            // Scalars is registered before Gson, so the String body and the String response are
            // treated as raw text rather than as JSON-encoded strings.
            retrofitBuilder.addConverterFactory(scalarsFactory);
            Gson gson = new Gson();
            GsonConverterFactory gsonFactory = GsonConverterFactory.create(gson);
            retrofitBuilder.addConverterFactory(gsonFactory);
            Retrofit retrofitObject = retrofitBuilder.build();
            // Call an API
            ApiService apiService = retrofitObject.create(ApiService.class);
             call = apiService.postJson(url, jsonString);
            // Asynchronous; results reach the callback through the wrapper, and setup failures
            // through onFailure below.
            call.enqueue(new ApiCallbackWrapper(this, callback));

        } catch (final Exception e) {
            Log.e("exception callApi", "" + e.getMessage());
            e.printStackTrace();
            // If setup fails before a call is created, this passes the previous call, or null on
            // the first fetch.
            callback.onFailure(call, e);
        }

    }

    public interface ResponseCallback {
        void onResponse(Call<String> call, Response<String> response);

        void onFailure(Call<String> call, Throwable t);
    }
}
