package com.scaleup.admin.library.curvedbottomnavigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import app.curved.bottom.navigation.internal.ClearPrimaryAnimationListener;
import app.curved.bottom.navigation.internal.ClearSecondaryAnimationListener;
import app.curved.bottom.navigation.internal.CurvedEdgeTreatment;
import app.curved.bottom.navigation.internal.FabStartAnimationListener;
import app.curved.bottom.navigation.internal.TranslationListener;

/**
 * Bottom navigation whose top edge has a cradle around the FloatingActionButton anchored to it in
 * the parent CoordinatorLayout; selecting an item moves the FAB and the cradle over that item. The
 * project writes this view itself because the original curvedbottomnavigation library is not
 * served by any repository; it only has the members the app and the internal helper classes use.
 */
public class CurvedBottomNavigation extends BottomNavigationView {

  /** Moves the FAB's translationX; cleared by ClearPrimaryAnimationListener when it ends. */
  public Animator primaryAnimator;
  /** Moves the cradle; cleared by ClearSecondaryAnimationListener when it ends. */
  public ValueAnimator secondaryAnimator;
  /** Told when the FAB animation starts (by FabStartAnimationListener); never null. */
  public Animator.AnimatorListener fabAnimationListener = new AnimatorListenerAdapter() {};

  private final CurvedEdgeTreatment edgeTreatment;
  private final MaterialShapeDrawable shape;
  private OnNavigationItemSelectedListener userListener;

  public CurvedBottomNavigation(Context context) {
    this(context, null);
  }

  public CurvedBottomNavigation(Context context, AttributeSet attrs) {
    this(context, attrs, com.google.android.material.R.attr.bottomNavigationStyle);
  }

  public CurvedBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    float density = getResources().getDisplayMetrics().density;
    edgeTreatment = new CurvedEdgeTreatment(6 * density, 8 * density, 0);
    shape = new MaterialShapeDrawable(
        ShapeAppearanceModel.builder().setTopEdge(edgeTreatment).build());
    shape.setFillColor(fillColorOf(getBackground()));
    setBackground(shape);
    super.setOnNavigationItemSelectedListener(this::onItemSelected);
  }

  /**
   * The listener is called first; the FAB moves to a newly selected item only if it returns true
   * (or there is no listener).
   */
  @Override
  public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
    userListener = listener;
  }

  private boolean onItemSelected(MenuItem item) {
    if (userListener != null && !userListener.onNavigationItemSelected(item)) {
      return false;
    }
    Menu menu = getMenu();
    for (int i = 0; i < menu.size(); i++) {
      if (menu.getItem(i) == item && item.getItemId() != getSelectedItemId()) {
        moveFabTo(i);
      }
    }
    return true;
  }

  /**
   * Moves the cradle (secondaryAnimator) and the FAB to the item at {@code index}. The FAB's move
   * always runs primaryAnimator: a shown FAB is hidden, translated and shown again
   * (TranslationListener) while primaryAnimator only marks the move; a hidden FAB is slid by it.
   */
  public void moveFabTo(int index) {
    float target = getFabTranslationX(this, index);
    if (primaryAnimator != null) {
      primaryAnimator.cancel();
    }
    if (secondaryAnimator != null) {
      secondaryAnimator.cancel();
    }
    secondaryAnimator = ValueAnimator.ofFloat(edgeTreatment.horizontalOffset, target);
    secondaryAnimator.addUpdateListener(animation -> {
      edgeTreatment.setHorizontalOffset((float) animation.getAnimatedValue());
      shape.invalidateSelf();
    });
    secondaryAnimator.addListener(new ClearSecondaryAnimationListener(this));
    secondaryAnimator.start();

    FloatingActionButton fab = getFab();
    if (fab == null) {
      return;
    }
    AnimatorSet move = new AnimatorSet();
    if (fab.isOrWillBeShown()) {
      fab.hide(new TranslationListener(this, index));
    } else {
      move.play(ObjectAnimator.ofFloat(fab, View.TRANSLATION_X, fab.getTranslationX(), target));
    }
    primaryAnimator = move;
    primaryAnimator.addListener(new FabStartAnimationListener(this));
    primaryAnimator.addListener(new ClearPrimaryAnimationListener(this));
    primaryAnimator.start();
  }

  /** The FloatingActionButton in the parent whose layout_anchor is this view, or null. */
  public FloatingActionButton getFab() {
    ViewParent parent = getParent();
    if (getId() == View.NO_ID || !(parent instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) parent;
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (child instanceof FloatingActionButton
          && child.getLayoutParams() instanceof CoordinatorLayout.LayoutParams
          && ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getAnchorId() == getId()) {
        return (FloatingActionButton) child;
      }
    }
    return null;
  }

  /** Offset of the centre of item {@code index} from the view's centre; items share the width. */
  public static float getFabTranslationX(CurvedBottomNavigation nav, int index) {
    int count = nav.getMenu().size();
    if (count == 0) {
      return 0f;
    }
    float itemWidth = nav.getWidth() / (float) count;
    return itemWidth * (index + 0.5f) - nav.getWidth() / 2f;
  }

  /** getFabTranslationX for the selected item (the first item if none matches). */
  public static float getCurrentFabTranslationX(CurvedBottomNavigation nav) {
    Menu menu = nav.getMenu();
    for (int i = 0; i < menu.size(); i++) {
      if (menu.getItem(i).getItemId() == nav.getSelectedItemId()) {
        return getFabTranslationX(nav, i);
      }
    }
    return getFabTranslationX(nav, 0);
  }

  /** Sizes the cradle to the FAB and, after a size change, puts both over the selected item. */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    FloatingActionButton fab = getFab();
    if (fab != null && fab.getMeasuredWidth() > 0) {
      edgeTreatment.fabDiameter = fab.getMeasuredWidth();
    }
    if (changed && primaryAnimator == null && secondaryAnimator == null) {
      float x = getCurrentFabTranslationX(this);
      edgeTreatment.setHorizontalOffset(x);
      if (fab != null) {
        fab.setTranslationX(x);
      }
    }
    shape.invalidateSelf();
  }

  private static ColorStateList fillColorOf(Drawable old) {
    if (old instanceof MaterialShapeDrawable
        && ((MaterialShapeDrawable) old).getFillColor() != null) {
      return ((MaterialShapeDrawable) old).getFillColor();
    }
    if (old instanceof ColorDrawable) {
      return ColorStateList.valueOf(((ColorDrawable) old).getColor());
    }
    return ColorStateList.valueOf(Color.WHITE);
  }
}
