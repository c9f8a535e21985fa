/*
 * Dialog button handler with no action; the AlertDialog still closes after the click.
 */
package app.ads;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // do nothing
  }
}
