/*
 * Finds the ten views of the double_edit_info layout under a root view and keeps them in public
 * final fields. Callers pass an already inflated root to bind, or call inflate, which puts the
 * layout's views straight into a parent group and then binds that parent. bind checks the children
 * in a fixed order and stops at the first one it cannot find. It then throws an exception that
 * names that ID, so a binding it returns has every view field set to a non-null view.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent;

import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import resources.LayoutResources;
import resources.ResourceIds;

public final class DoubleEditInfoBinding {
  /**
   * The view given to bind; after inflate this is the parent group itself, not a separate layout
   * root.
   */
  private final View rootView;

  public final EditText firstInput;

  public final EditText secondInput;

  public final MBDInfoHelperComponent infoHelper;

  public final ConstraintLayout container;

  public final TextView firstLabel;

  public final TextView secondLabel;

  public final TextView thirdLabel;

  public final TextView fourthLabel;

  public final View divider;

  private DoubleEditInfoBinding(final View rootView, final EditText firstInput,
      final EditText secondInput, final MBDInfoHelperComponent infoHelper,
      final ConstraintLayout container, final TextView firstLabel, final TextView secondLabel,
      final TextView thirdLabel, final TextView fourthLabel, final View divider) {
    this.rootView = rootView;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.infoHelper = infoHelper;
    this.container = container;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.divider = divider;
  }

  /**
   * Each lookup sits inside the previous lookup's null check, so a missing view skips all later
   * lookups and control drops to the throw below. A view that is found but has a different class
   * fails earlier, at its cast, with a ClassCastException.
   */
  public static DoubleEditInfoBinding bind(final View view) {
    // id always holds the last ID tried, so it names the absent view when the chain stops. For
    // example, if both inputs are found but infoHelper is not, id is still ResourceIds.infoHelper
    // at the throw.
    int id = ResourceIds.firstInput;
    final EditText firstInput = (EditText) ViewBindings.findChildViewById(view, id);
    if (firstInput != null) {
      id = ResourceIds.secondInput;
      final EditText secondInput = (EditText) ViewBindings.findChildViewById(view, id);
      if (secondInput != null) {
        id = ResourceIds.infoHelper;
        final MBDInfoHelperComponent infoHelper = (MBDInfoHelperComponent) ViewBindings.findChildViewById(view, id);
        if (infoHelper != null) {
          id = ResourceIds.inputContainer;
          final ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
          if (container != null) {
            id = ResourceIds.doubleEditFirstLabel;
            final TextView firstLabel = (TextView) ViewBindings.findChildViewById(view, id);
            if (firstLabel != null) {
              id = ResourceIds.doubleEditSecondLabel;
              final TextView secondLabel = (TextView) ViewBindings.findChildViewById(view, id);
              if (secondLabel != null) {
                id = ResourceIds.doubleEditThirdLabel;
                final TextView thirdLabel = (TextView) ViewBindings.findChildViewById(view, id);
                if (thirdLabel != null) {
                  id = ResourceIds.fourthLabel;
                  final TextView fourthLabel = (TextView) ViewBindings.findChildViewById(view, id);
                  if (fourthLabel != null) {
                    id = ResourceIds.divider;
                    final View divider = ViewBindings.findChildViewById(view, id);
                    if (divider != null) {
                      return new DoubleEditInfoBinding(view, firstInput, secondInput, infoHelper,
                          container, firstLabel, secondLabel, thirdLabel, fourthLabel, divider);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent is required because the layout is attached to it rather than returned as a root of its
   * own.
   */
  public static DoubleEditInfoBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent, this two-argument inflate attaches the new views to parent, so
    // bind(parent) can find them among its descendants.
    inflater.inflate(LayoutResources.double_edit_info, parent);
    return bind(parent);
  }
}
