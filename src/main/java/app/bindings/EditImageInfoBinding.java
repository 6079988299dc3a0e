/*
 * Binds the seven views of the edit_image_info layout to public final fields: an input field, the
 * info-helper component, an icon image and four labels. inflate attaches the layout to a required
 * parent and binds that parent. bind checks the IDs one by one and throws on the first absent
 * view, naming its resource, so a returned object never holds a null view.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent;

import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import resources.LayoutResources;
import resources.ResourceIds;

public final class EditImageInfoBinding {
  private final View rootView;

  public final EditText inputText;

  public final MBDInfoHelperComponent infoHelper;

  public final ImageView iconImage;

  public final TextView firstLabel;

  public final TextView secondLabel;

  public final TextView thirdLabel;

  public final TextView fourthLabel;

  private EditImageInfoBinding(final View rootView, final EditText inputText,
      final MBDInfoHelperComponent infoHelper, final ImageView iconImage,
      final TextView firstLabel, final TextView secondLabel, final TextView thirdLabel,
      final TextView fourthLabel) {
    this.rootView = rootView;
    this.inputText = inputText;
    this.infoHelper = infoHelper;
    this.iconImage = iconImage;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
  }

  /**
   * The lookups run in the same order as the constructor arguments. A null result skips every
   * later lookup and reaches the throw, and a view of the wrong class fails at its cast instead.
   */
  public static EditImageInfoBinding bind(final View view) {
    // Holds the ID being looked up. If iconImage is the first view missing, the message ends with
    // the resource name of ResourceIds.iconImage.
    int id = ResourceIds.inputText;
    final EditText inputText = (EditText) ViewBindings.findChildViewById(view, id);
    if (inputText != null) {
      id = ResourceIds.infoHelper;
      final MBDInfoHelperComponent infoHelper = (MBDInfoHelperComponent) ViewBindings.findChildViewById(view, id);
      if (infoHelper != null) {
        id = ResourceIds.iconImage;
        final ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
        if (iconImage != null) {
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
                  return new EditImageInfoBinding(view, inputText, infoHelper, iconImage, firstLabel,
                      secondLabel, thirdLabel, fourthLabel);
                }
              }
            }
          }
        }
      }
    }
    // The full resource name makes the message point at the exact entry that is absent from the
    // layout.
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EditImageInfoBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent) {
    // With no parent, this throws a NullPointerException whose message is "parent" before anything
    // is inflated.
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent, which bind then searches.
    inflater.inflate(LayoutResources.edit_image_info, parent);
    return bind(parent);
  }
}
