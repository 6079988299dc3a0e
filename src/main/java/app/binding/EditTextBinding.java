/*
 * Binds the views of an edit text component: a title, the input field, and a mandatory marker.
 * inflate adds the component's views directly to the given parent and binds against that parent.
 * bind checks each view in turn and throws a NullPointerException naming the first one it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mbdiffusion.truckscorner.R;

import androidx.viewbinding.ViewBindings;

import java.util.Objects;

public final class EditTextBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView mandatoryTextView;

  @NonNull
  public final EditText textEditText;

  @NonNull
  public final TextView titleTextView;

  private EditTextBinding(@NonNull View rootView, @NonNull TextView mandatoryTextView,
      @NonNull EditText textEditText, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.mandatoryTextView = mandatoryTextView;
    this.textEditText = textEditText;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static EditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views into parent. Binding parent afterwards
    // therefore finds them among its descendants, and parent becomes rootView.
    inflater.inflate(R.layout.component_edit_text, parent);
    return bind(parent);
  }

  @NonNull
  public static EditTextBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    // Lookup order decides which id is reported when several views are missing: mandatoryTextView,
    // then textEditText, then titleTextView. The casts throw ClassCastException if a found view
    // has the wrong type.
    missingId: {
      id = R.id.mandatoryTextView;
      TextView mandatoryTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mandatoryTextView == null) {
        break missingId;
      }

      id = R.id.textEditText;
      EditText textEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (textEditText == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new EditTextBinding(rootView, mandatoryTextView, textEditText, titleTextView);
    }
    // Only reached through a break; getResourceName converts the id recorded just before the
    // failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
