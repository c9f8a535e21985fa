/*
 * Shares one downloaded file. Its path is turned into a content uri through the app's FileProvider
 * and sent in an ACTION_SEND_MULTIPLE intent, started from the activity of the last created
 * DownloadFragment.
 */
package app.gallery;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import app.ads.AdManager;

import app.download.ui.DownloadFragment;

import java.io.File;
import java.util.ArrayList;

public class ShareFileClickListener implements View.OnClickListener {
    public final String fileName;

    public ShareFileClickListener(VideoAdapter adapter, String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            intent.setType("image/*");
            ArrayList<Uri> files = new ArrayList<>();
            // Needs DownloadFragment.instance to be set and attached to an activity. A null there
            // throws, and the catch only logs it.
            String path = AdManager.getFolderPath(DownloadFragment.instance.getActivity()) + fileName;
            // content uri for the file through the app's file provider
            files.add(FileProvider.getUriForFile(VideoAdapter.appContext,
                    DownloadFragment.instance.getActivity().getPackageName() + ".my.package.name.provider",
                    new File(path)));
            // This literal key is the value of Intent.EXTRA_STREAM, so receivers read the uri list
            // as the shared streams.
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", files);
            DownloadFragment.instance.getActivity().startActivity(intent);
        } catch (Exception e) {
            Log.e("e...", "" + e.getMessage());
        }
    }
}
