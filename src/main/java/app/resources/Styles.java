/*
 * Exposes the toolbar theme style resource id as a constant.
 */
package app.resources;

import com.mbdiffusion.truckscorner.R;

/** Styles of the screen frame. */
public final class Styles {
  public static final int toolbarTheme = R.style.UiToolbarTheme;

  private Styles() {
  }
}
