/*
 * Holds one constant, the modal wrapper layout resource id; the class cannot be instantiated.
 */
package app.resources;

import com.mbdiffusion.truckscorner.R;

/** Layouts the navigation fragments inflate without a binding. */
public final class LayoutIds {
  public static final int modalWrapper = R.layout.modal_wrapper;

  private LayoutIds() {
  }
}
