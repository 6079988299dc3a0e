/*
 * Holds the drawable ids for the two states of a card's favourite button as constants; no instance
 * can be made.
 */
package listing.model;

import com.mbdiffusion.truckscorner.R;

/** Favourite icons of a listing item card. */
public final class DrawableResources {
  public static final int favorite = R.drawable.ic_favorite_red;
  public static final int notFavorite = R.drawable.ic_favorite_bordered_black;

  private DrawableResources() {
  }
}
