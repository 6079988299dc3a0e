/*
 * Constant aliases of generated layout resource ids, so callers refer to the form layouts through
 * this holder.
 */
package forms;

import com.mbdiffusion.truckscorner.R;

/** Form layouts, under the names their bindings use. */
public final class FormLayouts {
  public static final int actionRow = R.layout.action_row;
  public static final int labelRow = R.layout.label_row;
  public static final int scrollForm = R.layout.scroll_form;
  public static final int toolbar = R.layout.toolbar;

  /**
   * The private constructor keeps the holder from being instantiated.
   */
  private FormLayouts() {
  }
}
