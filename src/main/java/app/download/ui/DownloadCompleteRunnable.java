package app.download.ui;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Runs on the UI thread after a download: shows "Download Complete" (or "Download Failed"),
 * clears the url field and closes the progress dialog.
 */
public class DownloadCompleteRunnable implements Runnable {
	public final HomeFragment.VideoDownloadTask task;

	@Override
	public void run() {
		final HomeFragment fragment = task.getFragment();
		fragment.progressDialog.setMessage(task.failed ? "Download Failed" : "Download Complete");
		Handler handler=new Handler();

		final Runnable runnable=new Runnable() {

			@Override
			public void run() {
				fragment.progressDialog.dismiss();
			}
		};
		// The same dismiss runnable is queued twice; both run about two seconds later.
		handler.postAtTime(runnable, SystemClock.uptimeMillis()+1000*2);
		handler.postDelayed(runnable,1000*2);
		fragment.urlInput.setText("");

	}

	public DownloadCompleteRunnable(HomeFragment.VideoDownloadTask task) {
		super();
		this.task = task;
	}
}
