/*
 * Exposes the toolbar title and background colour resource ids; the background is the primary
 * colour.
 */
package app.resources;

import com.mbdiffusion.truckscorner.R;

/** Colours of the navigation toolbar. */
public final class Colors {
  public static final int toolbarTitle = R.color.ui_toolbar_title;
  public static final int toolbarBackground = R.color.colorPrimary;

  private Colors() {
  }
}
