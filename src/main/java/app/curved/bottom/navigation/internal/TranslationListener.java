/*
 * After the floating button has finished hiding, moves it to the horizontal translation that the
 * bar computes for the stored index, then shows it again, so the button reappears in its new
 * position.
 */
package app.curved.bottom.navigation.internal;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scaleup.admin.library.curvedbottomnavigation.CurvedBottomNavigation;

public class TranslationListener extends FloatingActionButton.OnVisibilityChangedListener {
  public final CurvedBottomNavigation navigation;
  public final int index;

  public TranslationListener(CurvedBottomNavigation bottomNavigation, int index) {
    this.navigation = bottomNavigation;
    this.index = index;
  }

  @Override public void onHidden(FloatingActionButton fab) {
    fab.setTranslationX(CurvedBottomNavigation.getFabTranslationX(navigation, index));
    fab.show();
  }
}
