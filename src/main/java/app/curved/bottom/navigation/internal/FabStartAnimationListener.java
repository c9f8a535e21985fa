/*
 * When an animator starts, passes the event on to the bar's fabAnimationListener and then sets the
 * floating button's horizontal translation to the bar's current value. If getFab returns null, the
 * translation step is skipped, but the event is still passed on.
 */
package app.curved.bottom.navigation.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scaleup.admin.library.curvedbottomnavigation.CurvedBottomNavigation;

public class FabStartAnimationListener extends AnimatorListenerAdapter {
  public final CurvedBottomNavigation navigation;

  public FabStartAnimationListener(CurvedBottomNavigation bottomNavigation) {
    this.navigation = bottomNavigation;
  }

  @Override public void onAnimationStart(Animator animation) {
    navigation.fabAnimationListener.onAnimationStart(animation);
    FloatingActionButton fab = navigation.getFab();
    if (fab != null) {
      fab.setTranslationX(CurvedBottomNavigation.getCurrentFabTranslationX(navigation));
    }
  }
}
