/*
 * A Volley string request sends the home screen's link as the form field "url". getParams reads
 * urlInput each time it is called and strips all whitespace, so "a b\n" is sent as "ab".
 */
package app.download.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class VideoUrlRequest extends StringRequest {
	public final HomeFragment fragment;

	@Override
	public Map<String, String> getParams() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("url", fragment.urlInput.getText().toString().replaceAll("\\s", ""));
		return parameters;
	}

	public VideoUrlRequest(HomeFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.fragment = fragment;
	}
}
