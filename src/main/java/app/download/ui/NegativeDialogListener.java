/*
 * Dialog button listener that dismisses the dialog stored in DownloadFragment's dialog field, not
 * the dialog passed to onClick.
 */
package app.download.ui;

import android.content.DialogInterface;

public class NegativeDialogListener implements DialogInterface.OnClickListener{
    public final DownloadFragment downloadFragment;

    public NegativeDialogListener(DownloadFragment downloadFragment) {
        this.downloadFragment = downloadFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field must already be set, since a null field would throw here.
        downloadFragment.dialog.dismiss();
    }
}
