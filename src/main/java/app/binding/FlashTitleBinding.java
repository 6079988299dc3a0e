/*
 * Inflates the flash title layout and exposes its header component, extra header, timer,
 * separator, previous-price text and type icon through final public fields. inflate always
 * inflates detached, with the parent only supplying layout parameters. It then optionally adds the
 * result and binds the inflated root itself. bind requires the root to be a ConstraintLayout and
 * every listed id to be present, or it throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.adheader.MBDAdHeaderComponent;

public final class FlashTitleBinding {
  private final ConstraintLayout rootView;

  public final MBDAdHeaderComponent adHeaderComponent;

  public final ConstraintLayout extraHeader;

  public final TextView flashTimer;

  public final View lineSeparator;

  public final TextView previousPriceFlash;

  public final ImageView typeIcon;

  private FlashTitleBinding(ConstraintLayout rootView,
      MBDAdHeaderComponent adHeaderComponent, ConstraintLayout extraHeader,
      TextView flashTimer, View lineSeparator,
      TextView previousPriceFlash, ImageView typeIcon) {
    this.rootView = rootView;
    this.adHeaderComponent = adHeaderComponent;
    this.extraHeader = extraHeader;
    this.flashTimer = flashTimer;
    this.lineSeparator = lineSeparator;
    this.previousPriceFlash = previousPriceFlash;
    this.typeIcon = typeIcon;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FlashTitleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so attachment is decided by the flag below.
    // parent may be null only when attachToParent is false; otherwise addView throws.
    View root = inflater.inflate(R.layout.flash_title_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FlashTitleBinding bind(View rootView) {
    int id;
    // Every lookup writes id before searching, so a break leaves id pointing at the view that was
    // not found. For example, a layout without typeIcon passes five checks and then reports
    // typeIcon.
    missingId: {
      id = R.id.adHeaderComponent;
      MBDAdHeaderComponent adHeaderComponent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (adHeaderComponent == null) {
        break missingId;
      }

      id = R.id.extraHeader;
      ConstraintLayout extraHeader = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (extraHeader == null) {
        break missingId;
      }

      id = R.id.flashTimer;
      TextView flashTimer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (flashTimer == null) {
        break missingId;
      }

      id = R.id.lineSeparator;
      View lineSeparator = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (lineSeparator == null) {
        break missingId;
      }

      id = R.id.previousPriceFlash;
      TextView previousPriceFlash = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (previousPriceFlash == null) {
        break missingId;
      }

      id = R.id.typeIcon;
      ImageView typeIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      return new FlashTitleBinding((ConstraintLayout) rootView, adHeaderComponent, extraHeader,
          flashTimer, lineSeparator, previousPriceFlash, typeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
