package network.api;

import i.d0.i_2;
import i.d0.l;
import i.d0.u;

/**
 * Posts a raw JSON string to a full URL given per call, overriding the base URL.
 */
public interface ApiService {
    @l
    @i_2({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    i.b<String> postJson(@u String url, @i.d0.a_2 String requestBody);

}
