/*
 * Wraps the inflated contact-section layout and its one contact component so callers reach that
 * view without searching by ID. inflate builds the view tree from the layout, adds it to a parent
 * if asked, and hands the tree's root to bind. bind looks up the component below that root and
 * returns a binding, or throws an exception that names the missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.contact.MBDContactSectionComponent;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code fragment_ad_view_section_contact.xml}.
 */
public final class AdViewSectionContactBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final MBDContactSectionComponent contactsComponent;

  private AdViewSectionContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDContactSectionComponent contactsComponent) {
    this.rootView = rootView;
    this.contactsComponent = contactsComponent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdViewSectionContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params, but it returns
    // the layout's own root, so bind gets that root and not parent. When attachToParent is true,
    // parent must not be null, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_ad_view_section_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdViewSectionContactBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this labeled block, skipping the return, and falls through to
    // the single throw below, with id still holding the ID that was not found.
    missingId: {
      id = R.id.contactsComponent;
      MBDContactSectionComponent contactsComponent =
          (MBDContactSectionComponent) ViewBindings.findChildViewById(rootView, id);
      if (contactsComponent == null) {
        break missingId;
      }

      return new AdViewSectionContactBinding((ConstraintLayout) rootView, contactsComponent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
