/*
 * Declares one Retrofit POST whose URL is given per call and whose string body is sent with JSON
 * Accept and Content-Type headers.
 */
package network.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    @POST
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    Call<String> postJson(@Url String url, @Body String requestBody);

}
