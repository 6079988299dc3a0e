/*
 * Its one constant is a style resource id for a text appearance, and the private constructor
 * blocks instances.
 */
package resources;

import com.mbdiffusion.truckscorner.R;

/** Text appearances of form rows. */
public final class AppColors {
  /** Text drawn in a transparent colour. */
  public static final int transparent = R.style.UiTransparentTextAppearance;

  private AppColors() {
  }
}
