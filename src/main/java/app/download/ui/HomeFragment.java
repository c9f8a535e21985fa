/*
 * The home screen fetches a video from a pasted link. The download card checks storage permission,
 * the network and the link's host, then posts the link to a web service with Volley.
 * VideoUrlResponseListener reads a direct video URL from the reply into videoUrl and starts
 * VideoDownloadTask. That task streams the video into a timestamped .mp4 file, reports percent
 * progress in progressDialog, and hands the file to the media scanner. waitDialog covers the web
 * request and progressDialog covers the download; the listener classes reach both dialogs, and
 * urlInput, through this fragment's public fields.
 */
package app.download.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.ads.AdManager;
import app.ads.DismissOnClickListener;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import mx.weldatec.R;

public class HomeFragment extends Fragment implements View.OnClickListener {

	public CardView downloadCard;
	public RelativeLayout weldatecLayout,pasteLayout;
	public EditText urlInput;
	/**
	 * Holds the last text read from the clipboard by the paste button.
	 */
	public String copiedText="";
	/**
	 * VideoUrlResponseListener sets this before the task starts, and doInBackground then reads it
	 * on its worker thread.
	 */
	public String videoUrl = "";
	/**
	 * Each dialog is created anew every time it is used.
	 */
	public ProgressDialog progressDialog,waitDialog;
	public View rootView;
	public Toolbar toolbar;
	public SwitchCompat autoDownloadSwitch;



	public HomeFragment() { }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView= inflater.inflate(R.layout.fragment_home, container, false);

		try {
			toolbar = rootView.findViewById(R.id.toolbar);
			autoDownloadSwitch = rootView.findViewById(R.id.switchCompact);
			weldatecLayout = rootView.findViewById(R.id.rl_weldatec);
			pasteLayout= rootView.findViewById(R.id.rl_paste);
			urlInput = rootView.findViewById(R.id.edt_url);
			downloadCard = rootView.findViewById(R.id.cv_download);
			weldatecLayout.setOnClickListener(this);
			pasteLayout.setOnClickListener(this);
			downloadCard.setOnClickListener(this);

			// Storage permission is requested as soon as the view is built, and again on a
			// download tap if it is still missing.
			AdManager.requestStoragePermission(getActivity());
			((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
			// If anything earlier in this try throws, the switch is left without its listener.
			autoDownloadSwitch.setOnCheckedChangeListener(new AutoDownloadSwitchListener(this));

		}catch (Exception ex)
		{
			ex.printStackTrace();
		}


		return  rootView;
	}

	@Override
	public void onClick(View view) {
			switch (view.getId()){

				case R.id.rl_weldatec:
					AdManager.openAppPage(getActivity());
					break;

				case R.id.rl_paste:
					try
					{
						ClipboardManager clipboard = (ClipboardManager)  getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						// Three cases show the same please-copy toast: no clip, a clip that is not
						// plain text, or empty text.
						if (!(clipboard.hasPrimaryClip()))
						{
							Toast.makeText(getActivity(), getResources().getString(R.string.please_copy), Toast.LENGTH_SHORT).show();
						}
						else if(!(clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)))
						{
							Toast.makeText(getActivity(), getResources().getString(R.string.please_copy), Toast.LENGTH_SHORT).show();
						}
						else {
							// Only the first item of the clip is used.
							ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
							copiedText=item.getText().toString();
							Log.e("copytext",""+copiedText);
							if(!copiedText.equalsIgnoreCase(""))
							{
								if (urlInput != null) {
									urlInput.setText(copiedText);
								}
							}
							else
							{
								Toast.makeText(getActivity(), getResources().getString(R.string.please_copy), Toast.LENGTH_SHORT).show();
							}
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
					break;

				case R.id.cv_download:
					// Without write permission the request is repeated and the click ends, so the
					// user must tap again after granting it.
					if (!(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
					{
						AdManager.requestStoragePermission(getActivity());
						return;
					}
					else {
						if (AdManager.isNetworkAvailable(getActivity())) {

							if (!isBlank(urlInput.getText().toString())) {

								// Only text containing the one accepted host string is sent on;
								// any other text gets the no-data toast.
								if(urlInput.getText().toString().contains("v.mxtakatak.com")) {
									Context mContext = getActivity();
									try {
										String mFilesPath;
										// Builds <external storage>/<foder_name>/ and creates it
										// when absent; a missing string resource is printed and
										// ignored.
										mFilesPath = Environment.getExternalStorageDirectory() + File.separator + mContext.getResources().getString(R.string.foder_name) + File.separator;

										File filepath = new File(mFilesPath);
										if (!filepath.exists()) {
											filepath.mkdirs();
										}
									} catch (Resources.NotFoundException ex) {
										ex.printStackTrace();
									}

									// The dialog cannot be cancelled, so it stays until a Volley
									// listener or the proxy branch below dismisses it.
									waitDialog = new ProgressDialog(getActivity());
									waitDialog.setMessage(getResources().getString(R.string.please_wait));
									waitDialog.setIndeterminate(false);
									waitDialog.setCancelable(false);
									waitDialog.show();

									String host="";
									try
									{
										int sdk = android.os.Build.VERSION.SDK_INT;
										host = System.getProperty("http.proxyHost");
										String port = System.getProperty("http.proxyPort");
										port = port != null ? port : "-1";
										// A non-numeric port makes parseInt throw, and the catch
										// then clears host, which counts as no proxy.
										int iport = Integer.parseInt(port);
									}
									catch (Throwable e) {
										host="";
									}
									// the request is only sent when no HTTP proxy is configured;
									// otherwise the wait dialog is closed again
									if(host == null || host.isEmpty())
									{
										// The POST body comes from VideoUrlRequest.getParams,
										// which reads urlInput later, when Volley builds the
										// request, not at this line.
										Volley.newRequestQueue(getActivity()).add(new VideoUrlRequest(this, Request.Method.POST, "https://api.example/tiktok-service.php", new VideoUrlResponseListener(this), new VideoUrlErrorListener(this)));
									}
									else {
										waitDialog.dismiss();
									}
								}
								else {
									Toast.makeText(getActivity(), getResources().getString(R.string.no_data_found_for_given_link), Toast.LENGTH_SHORT).show();
								}

							}
							else
							{
								Toast.makeText(getActivity(), getResources().getString(R.string.please_copy), Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Context mContext = getActivity();
							try {
								// Shows a no-internet alert whose single button dismisses it; a
								// failure while building the alert is only logged.
								AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.Theme_AppCompat);
								AlertDialog dialog = builder.create();
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setCancelable(false);
								dialog.setTitle(mContext.getResources().getString(R.string.internet_connetion));
								dialog.setMessage(mContext.getResources().getString(R.string.no_internet_msg));
								dialog.setIcon(android.R.drawable.ic_dialog_alert);
								dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.dismiss), new DismissOnClickListener());

								dialog.show();
							}
							catch (Exception ex)
							{
								Log.d("", "Show Dialog: " + ex.getMessage());
							}
						}
					}
					break;

			}
	}



	/**
	 * Downloads videoUrl to a new file off the UI thread. It must be created through a
	 * HomeFragment instance, as VideoUrlResponseListener does, because it reads that fragment's
	 * fields and activity.
	 */
	public class VideoDownloadTask extends AsyncTask<Void, Integer, Void>
	{
		/**
		 * Stays empty until the file name is chosen, and the catch uses that to decide whether to
		 * delete a file.
		 */
		public String savedfilepath="";
		/**
		 * Only doInBackground's catch sets this, and DownloadCompleteRunnable reads it to pick the
		 * final message.
		 */
		public boolean failed;

		HomeFragment getFragment() {
			return HomeFragment.this;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			try
			{
				// onPreExecute already runs on the UI thread, so runOnUiThread runs this at once
				// and the dialog exists before any progress update arrives.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try
						{
							progressDialog=new ProgressDialog(getActivity());
							progressDialog.setMessage(getResources().getString(R.string.please_wait));
							progressDialog.setIndeterminate(false);
							// A maximum of 100 matches the percent values published from
							// doInBackground.
							progressDialog.setMax(100);
							progressDialog.setCancelable(false);
							progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							progressDialog.show();
						}
						catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});

			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

		}
		@SuppressLint("WrongThread")
		@Override
		public Void doInBackground(Void... params) {
			try
			{
				// A blank URL skips the download entirely; failed stays false, so the final
				// message still says complete.
				if(!isBlank(videoUrl))
				{
					URL url=new URL(videoUrl);
					URLConnection connection=url.openConnection();
					connection.connect();

					// This is the length from the response header, or -1 when none is sent, and it
					// is used only for the percentage.
					int length=connection.getContentLength();

					// The data is read through url.openStream, a request separate from the
					// connection used above for the length.
					InputStream inputstream=new BufferedInputStream(url.openStream());

					Random r=new Random();
					int ran=r.nextInt(17);
					String mBaseFolderPath = AdManager.getFolderPath(getActivity());
					Log.e("mBaseFolderPath",""+mBaseFolderPath);
					if (!new File(mBaseFolderPath).exists())
					{
						new File(mBaseFolderPath).mkdirs();
					}

					SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

					Date date = Calendar.getInstance().getTime();


					// The name is Vid_ plus the local time from year down to second, so two
					// downloads in the same second use the same file name.
					savedfilepath=mBaseFolderPath+File.separator+"Vid_"+ format.format(date)+".mp4";
					FileOutputStream outputstream=new FileOutputStream(new File(savedfilepath));
					// Copies the data in 1 KB chunks until read returns -1 at the end of the
					// stream.
					byte[] data=new byte[1024];
					long total=0;
					int count;

					while((count=inputstream.read(data))!=-1)
					{
						total=total+count;
						// Percent of the reported content length, e.g. 512000 of 1024000 bytes
						// gives 50; with no length reported (-1) no progress is shown.
						if (length > 0) {
							// total is a long, so total*100 cannot overflow an int on large files
							// before the division.
							int p=(int) ((total*100)/length);
							publishProgress(p);
						}
						outputstream.write(data,0,count);
					}
					Log.e("total",""+total);
					outputstream.flush();
					outputstream.close();
					inputstream.close();

					// Scanning happens only after both streams are closed, so the scanner sees the
					// complete file.
					scanMediaFile(savedfilepath);
				}
			}
			catch (Exception ex)
			{
				Log.e("ex...","" + ex.getLocalizedMessage());
				ex.printStackTrace();
				// No partial file is kept, and the dialog reports the failure.
				if (!savedfilepath.isEmpty()) new File(savedfilepath).delete();
				failed = true;
			}
			return null;
		}

		@Override
		public void onProgressUpdate(Integer... values) {
			try
			{
				super.onProgressUpdate(values);
				// Runs on the UI thread; each update resets the message and moves the bar to the
				// latest percent.
				progressDialog.setMessage("Downloading...");
				progressDialog.setProgress(values[0]);
			}
			catch (Exception ex)
			{
				Log.e("exception..",""+ex.getMessage());
				ex.printStackTrace();
			}

		}

		@Override
		public void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			try
			{

				// onPostExecute is already on the UI thread, so the runnable runs immediately; it
				// sets the final message and schedules the dialog's dismissal.
				getActivity().runOnUiThread(new DownloadCompleteRunnable(this));

			}
			catch (Exception ex)
			{
				Log.e("ex...",""+ex.getMessage());
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns true for null, empty or whitespace-only text, e.g. "  ".
	 */
	public static boolean isBlank(String edt) {
		return edt == null || "".equals(edt.trim());
	}

	public final void scanMediaFile(String path) {
		try
		{
			// A null MIME-type array lets the scanner work out the type from the file, and the
			// callback only logs the path.
			MediaScannerConnection.scanFile(getActivity(), new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(String path, Uri uri) {
					Log.e("TAG", "Finished scanning " + path);
				}
			});
		}
		catch (Exception ex)
		{
			Log.e("exception",""+ex.getMessage());
			ex.printStackTrace();
		}
	}
}
