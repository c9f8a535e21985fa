/*
 * Handles the positive button of the delete confirmation that DownloadFragment builds. Each
 * selected video's file is deleted from the download folder and removed from the shared video
 * list. The list is then reloaded from disk and selection mode ends. The fragment's dialog field
 * is dismissed last, whether or not anything was selected.
 */
package app.download.ui;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;

import app.ads.AdManager;

import java.io.File;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final DownloadFragment downloadFragment;

    public DeleteConfirmListener(DownloadFragment downloadFragment) {
        this.downloadFragment = downloadFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        if (downloadFragment.selectedVideos.size() > 0) {
            for (int j = 0; j < downloadFragment.selectedVideos.size(); j++) {
                try {
                    String filename_for_url = downloadFragment.selectedVideos.get(j).videoUrl;
                    // The path is the folder path plus videoUrl, so it finds the file only when
                    // videoUrl is a name relative to that folder.
                    String path = AdManager.getFolderPath(downloadFragment.getActivity()) + filename_for_url;
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                        // The scan lets the media store see that the file is gone.
                        MediaScannerConnection.scanFile(
                                downloadFragment.getActivity(),
                                new String[]{path}, null, null
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs outside the try, so an entry leaves allVideos even when deleting its
                // file threw.
                DownloadFragment.allVideos.remove(downloadFragment.selectedVideos.get(j));
            }
            // Reloading rebuilds allVideos and selectedVideos from the folder, so the grid shows
            // only what is still on disk.
            downloadFragment.loadVideos();
            if (downloadFragment.actionMode != null) {
                // Finishing the action mode runs onDestroyActionMode, which clears the selection
                // and shows the toolbar again.
                downloadFragment.actionMode.finish();
            }
        }
        // With an empty selection nothing is deleted or reloaded, and only this dismiss runs.
        downloadFragment.dialog.dismiss();
    }
}
