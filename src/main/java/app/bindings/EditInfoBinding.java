/*
 * Binds the six views of the edit_info layout: an input field, the info-helper component and four
 * labels. inflate attaches the layout to a required parent and binds that parent. bind fills the
 * fields in order and throws on the first ID it cannot find. The label fields are filled from
 * resource IDs whose names differ from the field names.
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

public final class EditInfoBinding {
  private final View rootView;

  public final EditText inputText;

  public final MBDInfoHelperComponent infoHelper;

  public final TextView firstLabel;

  public final TextView secondLabel;

  public final TextView thirdLabel;

  public final TextView fourthLabel;

  private EditInfoBinding(final View rootView, final EditText inputText,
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
   * Any null result ends the nested checks and falls to the throw with id still set to the ID that
   * failed. A view of the wrong class fails at its cast.
   */
  public static EditInfoBinding bind(final View view) {
    int id = ResourceIds.inputText;
    final EditText inputText = (EditText) ViewBindings.findChildViewById(view, id);
    if (inputText != null) {
      id = ResourceIds.infoHelper;
      final MBDInfoHelperComponent infoHelper = (MBDInfoHelperComponent) ViewBindings.findChildViewById(view, id);
      if (infoHelper != null) {
        id = ResourceIds.firstLabel;
        final TextView firstLabel = (TextView) ViewBindings.findChildViewById(view, id);
        if (firstLabel != null) {
          // From here on, field and resource names differ. secondLabel comes from the ID named
          // thirdLabel, thirdLabel from fifthLabel and fourthLabel from sixthLabel.
          id = ResourceIds.thirdLabel;
          final TextView secondLabel = (TextView) ViewBindings.findChildViewById(view, id);
          if (secondLabel != null) {
            id = ResourceIds.fifthLabel;
            final TextView thirdLabel = (TextView) ViewBindings.findChildViewById(view, id);
            if (thirdLabel != null) {
              id = ResourceIds.sixthLabel;
              final TextView fourthLabel = (TextView) ViewBindings.findChildViewById(view, id);
              if (fourthLabel != null) {
                return new EditInfoBinding(view, inputText, infoHelper, firstLabel, secondLabel,
                    thirdLabel, fourthLabel);
              }
            }
          }
        }
      }
    }
    // Builds a message such as "Missing required view with ID: " followed by the
    // package:type/entry name of the absent ID.
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EditInfoBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
    // The layout is attached to parent, so parent may not be null.
    Objects.requireNonNull(parent, "parent");
    // Adds the views under parent and binds parent as the root.
    inflater.inflate(LayoutResources.edit_info, parent);
    return bind(parent);
  }
}
