/*
 * Deletes one row's file from the download folder and removes the entry at the captured position
 * from the adapter's list. It then tells the adapter which rows moved and has the media store
 * rescan the path.
 */
package app.gallery;

import android.media.MediaScannerConnection;
import android.view.View;

import app.ads.AdManager;

import java.io.File;

public class DeleteFileClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final String fileName;
    public final int position;

    public DeleteFileClickListener(VideoAdapter adapter, String fileName, int position) {
        this.adapter = adapter;
        this.fileName = fileName;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // The path is the folder plus the file name, resolved through the static appContext,
            // so appContext must be set before any click.
            String path = AdManager.getFolderPath(VideoAdapter.appContext) + fileName;
            File file = new File(path);
            if (file.exists()) {
                file.delete();
                // The entry is removed in both branches, so a row whose file is already gone still
                // disappears.
                adapter.allVideos.remove(position);
                // notify the adapter's observers of the removed item and the shifted range
                adapter.notifyItemRangeRemoved(position, 1);
                // Example: with six items, deleting position 2 leaves five. The five rows from
                // position 2 onward are marked changed, so they rebind and capture positions that
                // match the list again.
                adapter.notifyItemRangeChanged(position, adapter.allVideos.size());
                MediaScannerConnection.scanFile(
                        VideoAdapter.activityContext.getApplicationContext(),
                        new String[]{path}, null, null
                );
            } else {
                adapter.allVideos.remove(position);
                adapter.notifyItemRangeRemoved(position, 1);
                adapter.notifyItemRangeChanged(position, adapter.allVideos.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
