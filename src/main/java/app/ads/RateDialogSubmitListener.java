package app.ads;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import mx.weldatec.activity.MainActivity;

/**
 * Click on the rate dialog's rate button: closes the dialog and opens the app's store page.
 */
public final class RateDialogSubmitListener implements View.OnClickListener {

    public final Dialog dialog;
    public final MainActivity activity;

    public RateDialogSubmitListener(Dialog dialog, MainActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
