/*
 * Keeps the two layout ids as int constants, and the private constructor blocks instances.
 */
package listing.model;

import com.mbdiffusion.truckscorner.R;

/** Layouts of a listing item card: the list row and the grid card. */
public final class LayoutResources {
  public static final int list = R.layout.item_card_list;
  public static final int card = R.layout.item_card_card;

  private LayoutResources() {
  }
}
