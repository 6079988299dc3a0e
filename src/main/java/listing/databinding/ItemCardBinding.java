/*
 * Looks up the fifteen child views of a listing card by id once and keeps them as final fields, so
 * callers can fill a card without searching for its views again. bind() is the only way to get an
 * instance: the constructor is private and takes the views that bind() found. The lookups run in a
 * fixed order, and the first id that is not found turns into an exception that names it. A layout
 * missing any view therefore fails when it is bound, not later through a null field. getRoot()
 * returns the view that was passed in.
 */
package listing.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

/**
 * Binding of a listing item card. Both item_card_list and item_card_card are merged into the card
 * view itself, so the root is that view and both layouts hold every view named here.
 */
public final class ItemCardBinding {
  /**
   * The view handed to bind(); nothing is inflated here, so this is the card view itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageButton favorite;

  @NonNull
  public final ImageButton hide;

  @NonNull
  public final ImageView feature360;

  @NonNull
  public final TextView numberOfImages;

  @NonNull
  public final TextView urgent;

  @NonNull
  public final View focus;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView details;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final TextView timeToEnd;

  /**
   * Takes views that bind() has already found and checked for null; it does no lookup or check of
   * its own.
   */
  private ItemCardBinding(@NonNull View rootView, @NonNull ImageView image, @NonNull ImageButton favorite, @NonNull ImageButton hide, @NonNull ImageView feature360, @NonNull TextView numberOfImages, @NonNull TextView urgent, @NonNull View focus, @NonNull TextView title, @NonNull TextView details, @NonNull TextView category, @NonNull TextView location, @NonNull TextView distance, @NonNull TextView price, @NonNull TextView oldPrice, @NonNull TextView timeToEnd) {
    this.rootView = rootView;
    this.image = image;
    this.favorite = favorite;
    this.hide = hide;
    this.feature360 = feature360;
    this.numberOfImages = numberOfImages;
    this.urgent = urgent;
    this.focus = focus;
    this.title = title;
    this.details = details;
    this.category = category;
    this.location = location;
    this.distance = distance;
    this.price = price;
    this.oldPrice = oldPrice;
    this.timeToEnd = timeToEnd;
  }

  /**
   * Returns the same object that was given to bind().
   */
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself, so
   * the root's own id never counts as a match.
   */
  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view, whose id the exception names.
    int id;
    // The labelled block holds every lookup. A break leaves it with id still set to the view that
    // was not found, and only a full pass reaches the return inside.
    missingId: {
      // Lookups follow field order, so when several views are missing the earliest one is
      // reported: with both image and title absent, the message names image.
      id = R.id.image;
      // A root that is not a ViewGroup has no children to search, so this first lookup already
      // fails and the exception names image.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.favorite;
      ImageButton favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.hide;
      ImageButton hide = ViewBindings.findChildViewById(rootView, id);
      if (hide == null) {
        break missingId;
      }

      id = R.id.feature360;
      ImageView feature360 = ViewBindings.findChildViewById(rootView, id);
      if (feature360 == null) {
        break missingId;
      }

      id = R.id.numberOfImages;
      TextView numberOfImages = ViewBindings.findChildViewById(rootView, id);
      if (numberOfImages == null) {
        break missingId;
      }

      id = R.id.urgent;
      TextView urgent = ViewBindings.findChildViewById(rootView, id);
      if (urgent == null) {
        break missingId;
      }

      id = R.id.focus;
      // Kept as a plain View, so any view class carrying this id is accepted here.
      View focus = ViewBindings.findChildViewById(rootView, id);
      if (focus == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.oldPrice;
      TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.timeToEnd;
      TextView timeToEnd = ViewBindings.findChildViewById(rootView, id);
      if (timeToEnd == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null, which is what lets every field be
      // marked NonNull.
      return new ItemCardBinding(rootView, image, favorite, hide, feature360, numberOfImages, urgent, focus, title, details, category, location, distance, price, oldPrice, timeToEnd);
    }
    // getResourceName turns the int id into its package:type/name form for the message. It throws
    // Resources.NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with that resource name. If only timeToEnd is missing, for example, the
    // text ends with the full name of the timeToEnd id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
