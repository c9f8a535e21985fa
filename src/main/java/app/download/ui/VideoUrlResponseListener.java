/*
 * Receives the web service's reply to the link request. It closes the wait dialog, parses the
 * reply as JSON, stores its "videourl" string in the fragment, and starts a new download task
 * bound to that fragment. A reply that is not JSON, or that lacks the key, raises JSONException,
 * which shows the no-data toast instead.
 */
package app.download.ui;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import mx.weldatec.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUrlResponseListener implements Response.Listener {
	public final HomeFragment fragment;

	@Override
	public void onResponse(Object o) {
		String response = (String) o;
		try {
			fragment.waitDialog.dismiss();
			Log.e("response", "" + response);

			JSONObject object = new JSONObject(response);
			Log.e("videourl", "" + object.getString("videourl"));
			fragment.videoUrl = object.getString("videourl");
			HomeFragment.VideoDownloadTask vdt = fragment.new VideoDownloadTask();
			vdt.execute();
		} catch (JSONException ex) {
			Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.no_data_found_for_given_link), Toast.LENGTH_SHORT).show();
			fragment.waitDialog.dismiss();
			ex.printStackTrace();
		}
	}

	public VideoUrlResponseListener(HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
