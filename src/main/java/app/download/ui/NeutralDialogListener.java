/*
 * Dialog button listener that dismisses the dialog stored in DownloadFragment's dialog field.
 * DownloadFragment attaches it to the cancel button.
 */
package app.download.ui;

import android.content.DialogInterface;

public class NeutralDialogListener implements DialogInterface.OnClickListener {
    public final DownloadFragment downloadFragment;

    public NeutralDialogListener(DownloadFragment downloadFragment) {
        this.downloadFragment = downloadFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog passed in is ignored, and the fragment's field is what gets closed.
        downloadFragment.dialog.dismiss();
    }
}
