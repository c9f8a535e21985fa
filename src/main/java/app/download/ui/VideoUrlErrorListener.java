package app.download.ui;

import android.util.Log;

import e.a.b.p;
import e.a.b.t;

/**
 * Network error handler: logs the message and closes the wait dialog so the screen does not stay
 * blocked.
 */
public class VideoUrlErrorListener implements p.a_2 {
	public final HomeFragment fragment;

	@Override
	public void a(t error) {
		Log.e("response", "" + error.getMessage());
		fragment.waitDialog.dismiss();
	}

	public VideoUrlErrorListener(HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
