/*
 * View click handler that dismisses the dialog given at construction.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

  public final Dialog dialog;

  public DialogDismissListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
