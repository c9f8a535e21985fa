package app.download.ui;

import e.a.b.p;
import e.a.b.v.i_2;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request whose only form parameter is the entered url with every whitespace character
 * removed.
 */
public class VideoUrlRequest extends i_2 {
	public final HomeFragment fragment;

	@Override
	public Map<String, String> i() {
		Map<String, String> parameters = new HashMap<String, String>();
		// Read when the request body is built, so it uses the text in the field at that moment.
		parameters.put("url", fragment.urlInput.getText().toString().replaceAll("\\s", ""));
		return parameters;
	}

	public VideoUrlRequest(HomeFragment fragment, int method, String url, p.b listener, p.a_2 errorListener) {
		super(method, url, listener, errorListener);
		this.fragment = fragment;
	}
}
