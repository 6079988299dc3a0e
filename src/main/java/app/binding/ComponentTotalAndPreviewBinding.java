/*
 * Gives typed access to a total-and-preview layout merged into the caller's parent. It holds a
 * required Button and TextView and three hairline views that may be absent. bind finds the two
 * required views or throws, while each hairline lookup simply stores whatever it returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import java.util.Objects;

/**
 * View binding for the component_total_and_preview layout, inflated into its parent.
 */
public final class ComponentTotalAndPreviewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final Button button;

  /**
   * Null when the layout has no view with the matching id, so callers must check before use.
   */
  @Nullable
  public final View hairlineTop;

  @Nullable
  public final View hairlineMiddle;

  @Nullable
  public final View hairlineBottom;

  @NonNull
  public final TextView textView;

  private ComponentTotalAndPreviewBinding(@NonNull View rootView, @NonNull Button button,
      @Nullable View hairlineTop, @Nullable View hairlineMiddle, @Nullable View hairlineBottom,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.hairlineTop = hairlineTop;
    this.hairlineMiddle = hairlineMiddle;
    this.hairlineBottom = hairlineBottom;
    this.textView = textView;
  }

  @NonNull
  public static ComponentTotalAndPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent. The two-argument inflate attaches only to
    // a non-null parent, and that parent is what bind searches.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.component_total_and_preview, parent);
    return bind(parent);
  }

  @NonNull
  public static ComponentTotalAndPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The hairline views are optional in this layout.
      View hairlineTop = ViewBindings.findChildViewById(rootView, R.id.hairline_view);

      View hairlineMiddle = ViewBindings.findChildViewById(rootView, R.id.hairline_view_middle);

      View hairlineBottom = ViewBindings.findChildViewById(rootView, R.id.hairline_view_top);

      // id is reassigned here because the hairline lookups never set it or break. If text is
      // missing, the message names text rather than a hairline.
      id = R.id.text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ComponentTotalAndPreviewBinding(rootView, button, hairlineTop, hairlineMiddle,
          hairlineBottom, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
