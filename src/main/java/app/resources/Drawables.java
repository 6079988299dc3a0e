/*
 * Exposes the back-navigation icon's drawable resource id for the screen frame.
 */
package app.resources;

import com.mbdiffusion.truckscorner.R;

/** Drawables of the screen frame. */
public final class Drawables {
  public static final int navigationIcon = R.drawable.ic_navigation_back;

  private Drawables() {
  }
}
