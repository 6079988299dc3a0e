/*
 * Gathers the navigation frame layout resource ids as constants; the private constructor keeps the
 * class from being instantiated.
 */
package app.resources;

import com.mbdiffusion.truckscorner.R;

/** Layouts of the navigation frames, under the names their bindings use. */
public final class Category {
  public static final int constraintFrame = R.layout.constraint_frame;
  public static final int constraintPair = R.layout.constraint_pair;
  public static final int frame = R.layout.frame;

  private Category() {
  }
}
