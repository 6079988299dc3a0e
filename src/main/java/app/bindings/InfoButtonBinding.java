/*
 * Binds the eight child views of the info_button layout to public final fields: the info-helper
 * component, a constraint-layout container, an action button and five labels. inflate attaches the
 * layout to a required parent and then binds that parent. bind walks the IDs in a fixed order and
 * throws on the first that is missing, so a returned binding has every view set.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import eu.fenrifen.uicomponents.button.MBDButtonComponent;
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent;

import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import resources.LayoutResources;
import resources.ResourceIds;

/**
 * The container is read from the ID infoContainer, and the five labels from infoFirstLabel through
 * infoFifthLabel.
 */
public final class InfoButtonBinding {
  private final View rootView;

  public final MBDInfoHelperComponent infoHelper;

  public final ConstraintLayout container;

  public final MBDButtonComponent actionButton;

  public final TextView firstLabel;

  public final TextView secondLabel;

  public final TextView thirdLabel;

  public final TextView fourthLabel;

  public final TextView fifthLabel;

  private InfoButtonBinding(final View rootView, final MBDInfoHelperComponent infoHelper,
      final ConstraintLayout container, final MBDButtonComponent actionButton,
      final TextView firstLabel, final TextView secondLabel, final TextView thirdLabel,
      final TextView fourthLabel, final TextView fifthLabel) {
    this.rootView = rootView;
    this.infoHelper = infoHelper;
    this.container = container;
    this.actionButton = actionButton;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
  }

  /**
   * The checks are nested, so the chain stops at the first null and jumps to the throw. A view
   * found with a different class than its cast fails with a ClassCastException instead.
   */
  public static InfoButtonBinding bind(final View view) {
    // id always holds the ID of the current lookup. For example, if actionButton is missing, the
    // message names ResourceIds.actionButton and no label lookup runs.
    int id = ResourceIds.infoHelper;
    final MBDInfoHelperComponent infoHelper = (MBDInfoHelperComponent) ViewBindings.findChildViewById(view, id);
    if (infoHelper != null) {
      id = ResourceIds.infoContainer;
      final ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
      if (container != null) {
        id = ResourceIds.actionButton;
        final MBDButtonComponent actionButton = (MBDButtonComponent) ViewBindings.findChildViewById(view, id);
        if (actionButton != null) {
          id = ResourceIds.infoFirstLabel;
          final TextView firstLabel = (TextView) ViewBindings.findChildViewById(view, id);
          if (firstLabel != null) {
            id = ResourceIds.infoSecondLabel;
            final TextView secondLabel = (TextView) ViewBindings.findChildViewById(view, id);
            if (secondLabel != null) {
              id = ResourceIds.infoThirdLabel;
              final TextView thirdLabel = (TextView) ViewBindings.findChildViewById(view, id);
              if (thirdLabel != null) {
                id = ResourceIds.infoFourthLabel;
                final TextView fourthLabel = (TextView) ViewBindings.findChildViewById(view, id);
                if (fourthLabel != null) {
                  id = ResourceIds.infoFifthLabel;
                  final TextView fifthLabel = (TextView) ViewBindings.findChildViewById(view, id);
                  if (fifthLabel != null) {
                    return new InfoButtonBinding(view, infoHelper, container, actionButton,
                        firstLabel, secondLabel, thirdLabel, fourthLabel, fifthLabel);
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName gives the package:type/entry form of the missing ID for the message.
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static InfoButtonBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
    // parent is required because the layout is added to it, not returned as a standalone root.
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent, which bind then searches.
    inflater.inflate(LayoutResources.info_button, parent);
    return bind(parent);
  }
}
