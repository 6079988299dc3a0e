/*
 * Binds the three views of the hide-common-specs row: an image button, its text label and a
 * hairline view at the top. inflate merges the row's layout into the given parent and binds that
 * parent, so lookups run over the parent's whole subtree and not only over the newly inflated
 * views. bind reports the first absent ID through a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import java.util.Objects;

public final class HideCommonSpecsBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton hideCommonSpecsCheckbox;

  @NonNull
  public final TextView hideCommonSpecsText;

  @NonNull
  public final View topHairline;

  private HideCommonSpecsBinding(@NonNull View rootView,
      @NonNull ImageButton hideCommonSpecsCheckbox, @NonNull TextView hideCommonSpecsText,
      @NonNull View topHairline) {
    this.rootView = rootView;
    this.hideCommonSpecsCheckbox = hideCommonSpecsCheckbox;
    this.hideCommonSpecsText = hideCommonSpecsText;
    this.topHairline = topHairline;
  }

  @NonNull
  public static HideCommonSpecsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.component_hide_common_specs, parent);
    return bind(parent);
  }

  @NonNull
  public static HideCommonSpecsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource IDs are hide_common_specs_checkbox, hide_common_specs_text and top_hairline;
      // a missing one is reported by that underscore name, not by the camel-case field name.
      id = R.id.hide_common_specs_checkbox;
      ImageButton hideCommonSpecsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (hideCommonSpecsCheckbox == null) {
        break missingId;
      }

      id = R.id.hide_common_specs_text;
      TextView hideCommonSpecsText = ViewBindings.findChildViewById(rootView, id);
      if (hideCommonSpecsText == null) {
        break missingId;
      }

      id = R.id.top_hairline;
      View topHairline = ViewBindings.findChildViewById(rootView, id);
      if (topHairline == null) {
        break missingId;
      }

      // rootView here is either the parent from inflate or whatever view a caller passed to bind
      // directly.
      return new HideCommonSpecsBinding(rootView, hideCommonSpecsCheckbox, hideCommonSpecsText,
          topHairline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
