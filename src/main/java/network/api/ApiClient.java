package network.api;

import android.util.Log;

import e.c.c.e_2;

import g.y;

import i.b0;
import i.c0.b.k;
import i.j;
import i.u;
import i.z;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ApiClient {
    public i.b<String> call;
    /**
     * Builds a new HTTP client and Retrofit instance on every call, each with 30 second timeouts.
     */
    public void fetchData(String baseUrl, String url, String jsonString, final ApiClient.ResponseCallback callback) {
        try {
            // Create Retrofit2 Object
            y.b clientBuilder = new y.b();
            clientBuilder.y_2 = g.l0.c_2.a("timeout", 30L, TimeUnit.SECONDS);
            clientBuilder.z = g.l0.c_2.a("timeout", 30L, TimeUnit.SECONDS);
            y client = new y(clientBuilder);
            z.a_2 retrofitBuilder = new z.a_2();
            retrofitBuilder.a(baseUrl);
            b0.a(client, "client == null");
            b0.a(client, "factory == null");
            retrofitBuilder.b = client;
            // The scalars converter is added before Gson so a String body is sent and read as
            // plain text, not as JSON.
            k scalarsFactory = new k();
            List<j.a_2> converterFactories = retrofitBuilder.d;
            b0.a(scalarsFactory, "factory == null");
            converterFactories.add(scalarsFactory);
            e_2 gson = new e_2();
            i.c0.a.a_2 gsonFactory = new i.c0.a.a_2(gson);
            converterFactories = retrofitBuilder.d;
            b0.a(gsonFactory, "factory == null");
            converterFactories.add(gsonFactory);
            z retrofitObject = retrofitBuilder.a();
            // Call an API

            b0.a(ApiService.class);
            // When eager validation is on, every non-default service method is parsed now so a bad
            // annotation fails here.
            if (retrofitObject.f) {
                u platform = u.a;
                for (Method method : ApiService.class.getDeclaredMethods()) {
                    if (!platform.a(method)) {
                        retrofitObject.a(method);
                    }
                }
            }
            ApiService apiService = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                    new Class[]{ApiService.class}, new i.y(retrofitObject, ApiService.class));
             call = apiService.postJson(url, jsonString);
            // Asynchronous; results reach the callback only through the wrapper, and setup
            // failures are only logged.
            call.a(new ApiCallbackWrapper(this, callback));

        } catch (final Exception e) {
            Log.e("exception callApi", "" + e.getMessage());
            e.printStackTrace();
        }

    }

    public interface ResponseCallback {
    }
}
