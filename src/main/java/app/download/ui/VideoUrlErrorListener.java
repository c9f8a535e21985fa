/*
 * Handles a failed link request by logging the Volley error message and closing the fragment's
 * wait dialog, which frees the screen again.
 */
package app.download.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class VideoUrlErrorListener implements Response.ErrorListener {
	public final HomeFragment fragment;

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("response", "" + error.getMessage());
		fragment.waitDialog.dismiss();
	}

	public VideoUrlErrorListener(HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
