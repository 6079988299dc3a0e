/*
 * Binds a title area made of an ad header component, an extra header container, a separator line,
 * a rental price text, and a type icon with its title. inflate creates the tree and passes its
 * root to bind. bind looks up each view below the root in order and returns a binding only when
 * all of them are present; otherwise it throws with the name of the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.adheader.MBDAdHeaderComponent;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code normal_title_fragment.xml}.
 */
public final class NormalTitleFragmentBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final MBDAdHeaderComponent adHeaderComponent;

  @NonNull public final ConstraintLayout extraHeader;

  @NonNull public final View lineSeparator;

  /**
   * Filled from the view with ID priceRental; the field name differs from the ID.
   */
  @NonNull public final TextView rentalPriceText;

  @NonNull public final ImageView typeIcon;

  /**
   * Filled from the view with ID typeTitle.
   */
  @NonNull public final TextView typeTitleText;

  private NormalTitleFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDAdHeaderComponent adHeaderComponent, @NonNull ConstraintLayout extraHeader,
      @NonNull View lineSeparator, @NonNull TextView rentalPriceText, @NonNull ImageView typeIcon,
      @NonNull TextView typeTitleText) {
    this.rootView = rootView;
    this.adHeaderComponent = adHeaderComponent;
    this.extraHeader = extraHeader;
    this.lineSeparator = lineSeparator;
    this.rentalPriceText = rentalPriceText;
    this.typeIcon = typeIcon;
    this.typeTitleText = typeTitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NormalTitleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's own root is returned because attach is false here. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.normal_title_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NormalTitleFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adHeaderComponent;
      MBDAdHeaderComponent adHeaderComponent =
          (MBDAdHeaderComponent) ViewBindings.findChildViewById(rootView, id);
      if (adHeaderComponent == null) {
        break missingId;
      }

      id = R.id.extraHeader;
      ConstraintLayout extraHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (extraHeader == null) {
        break missingId;
      }

      id = R.id.lineSeparator;
      // This lookup has no cast, so the separator may be any View subclass; it only has to exist.
      View lineSeparator = ViewBindings.findChildViewById(rootView, id);
      if (lineSeparator == null) {
        break missingId;
      }

      // If this view is missing, the message names priceRental, not rentalPriceText, because it
      // uses the ID and not the field.
      id = R.id.priceRental;
      TextView rentalPriceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rentalPriceText == null) {
        break missingId;
      }

      id = R.id.typeIcon;
      ImageView typeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.typeTitle;
      TextView typeTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (typeTitleText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout, even
      // after all lookups succeeded.
      return new NormalTitleFragmentBinding((ConstraintLayout) rootView, adHeaderComponent,
          extraHeader, lineSeparator, rentalPriceText, typeIcon, typeTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
