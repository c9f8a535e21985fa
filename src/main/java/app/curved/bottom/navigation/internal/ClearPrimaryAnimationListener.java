/*
 * Nulls the bar's primaryAnimator when an animator ends, which Android reports after completion
 * and after cancellation alike.
 */
package app.curved.bottom.navigation.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.scaleup.admin.library.curvedbottomnavigation.CurvedBottomNavigation;

public class ClearPrimaryAnimationListener extends AnimatorListenerAdapter {
  public final CurvedBottomNavigation navigation;

  public ClearPrimaryAnimationListener(CurvedBottomNavigation bottomNavigation) {
    this.navigation = bottomNavigation;
  }

  @Override public void onAnimationEnd(Animator animation) {
    // The field is cleared without checking that it still holds the animator that ended.
    navigation.primaryAnimator = null;
  }
}
