/*
 * Creates and shows an AlertDialog on a background thread that runs its own message loop, stores
 * it in the fragment's dialog field and hides its negative button.
 */
package app.download.ui;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public class DialogThread extends Thread{
    public final DownloadFragment downloadFragment;
    public final AlertDialog.Builder dialogBuilder;

    public DialogThread(DownloadFragment downloadFragment, AlertDialog.Builder builder) {
        this.downloadFragment = downloadFragment;
        this.dialogBuilder = builder;
    }

    @Override
    public void run() {
        // This must come first, because creating a dialog needs a Looper on the calling thread.
        Looper.prepare();
        downloadFragment.dialog = dialogBuilder.create();
        // Dismissing the dialog ends this thread's loop below.
        downloadFragment.dialog.setOnDismissListener(d -> Looper.myLooper().quit());
        downloadFragment.dialog.show();
        // The button is looked up only after show, because an AlertDialog creates its buttons when
        // it is first shown.
        Button negativeButton = downloadFragment.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setVisibility(View.GONE);
        // The thread blocks here, handling the dialog's events, until the dismiss listener quits
        // the loop.
        Looper.loop();
    }
}
