package app.download.ui;

import android.os.Handler;

/**
 * Runs on the UI thread after a download: shows "Download Complete", clears the url field and
 * closes the progress dialog.
 */
public class DownloadCompleteRunnable implements Runnable {
	public final HomeFragment.VideoDownloadTask task;

	@Override
	public void run() {
		final HomeFragment fragment = task.getFragment();
		fragment.progressDialog.setMessage("Download Complete");
		Handler handler=new Handler();

		final Runnable runnable=new Runnable() {

			@Override
			public void run() {
				fragment.progressDialog.dismiss();
			}
		};
		// The same dismiss runnable is queued twice; postDelayed runs it about two seconds later.
		handler.postAtTime(runnable, System.currentTimeMillis()+1000*2);
		handler.postDelayed(runnable,1000*2);
		fragment.urlInput.setText("");

	}

	public DownloadCompleteRunnable(HomeFragment.VideoDownloadTask task) {
		super();
		this.task = task;
	}
}
