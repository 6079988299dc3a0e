/*
 * Holds two colour resource ids as constants; the private constructor keeps the class from being
 * instantiated.
 */
package listing.model;

import com.mbdiffusion.truckscorner.R;

/** Colours of a listing item card. */
public final class ColorResources {
  public static final int mbdBase = R.color.mbd_base;
  public static final int white = R.color.white;

  private ColorResources() {
  }
}
