/*
 * Binds the six views of the edit_text_info layout: an input field, the info-helper component and
 * four labels whose IDs match their field names. inflate attaches the layout to a required parent
 * and binds that parent. bind looks the views up in a fixed order and throws on the first one
 * missing, so a returned binding has all six views set.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent;

import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import resources.LayoutResources;
import resources.ResourceIds;

public final class EditTextInfoBinding {
  private final View rootView;

  public final EditText inputText;

  public final MBDInfoHelperComponent infoHelper;

  public final TextView firstLabel;

  public final TextView secondLabel;

  public final TextView thirdLabel;

  public final TextView fourthLabel;

  private EditTextInfoBinding(final View rootView, final EditText inputText,
      final MBDInfoHelperComponent infoHelper, final TextView firstLabel,
      final TextView secondLabel, final TextView thirdLabel, final TextView fourthLabel) {
    this.rootView = rootView;
    this.inputText = inputText;
    this.infoHelper = infoHelper;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
  }

  /**
   * Each lookup runs only if the previous one found a view. The first null falls through to the
   * throw, and a view of another class fails at its cast with a ClassCastException.
   */
  public static EditTextInfoBinding bind(final View view) {
    // id is reassigned before every lookup. For example, if firstLabel is absent, id still equals
    // ResourceIds.firstLabel when the message is built.
    int id = ResourceIds.inputText;
    final EditText inputText = (EditText) ViewBindings.findChildViewById(view, id);
    if (inputText != null) {
      id = ResourceIds.infoHelper;
      final MBDInfoHelperComponent infoHelper = (MBDInfoHelperComponent) ViewBindings.findChildViewById(view, id);
      if (infoHelper != null) {
        id = ResourceIds.firstLabel;
        final TextView firstLabel = (TextView) ViewBindings.findChildViewById(view, id);
        if (firstLabel != null) {
          id = ResourceIds.secondLabel;
          final TextView secondLabel = (TextView) ViewBindings.findChildViewById(view, id);
          if (secondLabel != null) {
            id = ResourceIds.thirdLabel;
            final TextView thirdLabel = (TextView) ViewBindings.findChildViewById(view, id);
            if (thirdLabel != null) {
              id = ResourceIds.fourthLabel;
              final TextView fourthLabel = (TextView) ViewBindings.findChildViewById(view, id);
              if (fourthLabel != null) {
                return new EditTextInfoBinding(view, inputText, infoHelper, firstLabel, secondLabel,
                    thirdLabel, fourthLabel);
              }
            }
          }
        }
      }
    }
    // The ID is turned into its resource name so the message names the layout entry rather than a
    // bare number.
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EditTextInfoBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
    // Throws a NullPointerException with the message "parent" if no parent is given.
    Objects.requireNonNull(parent, "parent");
    // Attaches the new views to parent, so bind finds them under parent.
    inflater.inflate(LayoutResources.edit_text_info, parent);
    return bind(parent);
  }
}
