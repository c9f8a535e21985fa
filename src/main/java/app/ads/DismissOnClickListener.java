/*
 * Dialog button handler that closes whichever dialog sent the click, for any button.
 */
package app.ads;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
  }
}
