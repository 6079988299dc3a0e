/*
 * Fills a given parent with the component_related_ads_section layout and binds its hairline,
 * recycler view and title. Unlike the detached pattern, the parent itself becomes the binding's
 * root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import java.util.Objects;

public final class CalmeNoSectionBinding {
  /**
   * Holds whatever view was passed to bind. After inflate, this is the parent ViewGroup, not a
   * view from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View hairline;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleLabel;

  private CalmeNoSectionBinding(@NonNull View rootView, @NonNull View hairline,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.hairline = hairline;
    this.recyclerView = recyclerView;
    this.titleLabel = titleLabel;
  }

  @NonNull
  public static CalmeNoSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required here, unlike the optional parent of detached inflation. A null parent
    // throws NullPointerException with the message parent.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to parent, so no addView follows.
    inflater.inflate(R.layout.component_related_ads_section, parent);
    // Because parent is bound, the lookups search everything under parent, including any children
    // it held before this call.
    return bind(parent);
  }

  @NonNull
  public static CalmeNoSectionBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      id = R.id.hairline_view;
      View hairline = ViewBindings.findChildViewById(rootView, id);
      if (hairline == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new CalmeNoSectionBinding(rootView, hairline, recyclerView, titleLabel);
    }
    String missingId;
    missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
