/*
 * Exposes the screen's top-margin dimension resource id as a constant.
 */
package app.resources;

import com.mbdiffusion.truckscorner.R;

/** Dimensions of the screen frame. */
public final class Dimens {
  public static final int topMargin = R.dimen.ui_screen_top_margin;

  private Dimens() {
  }
}
