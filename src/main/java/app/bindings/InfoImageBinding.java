/*
 * Binds the info_image layout from a root view. It requires an info-helper component, a
 * constraint-layout container, an image and five labels, and keeps the helper, container and
 * labels in public final fields. inflate attaches the layout to a required parent and binds that
 * parent. bind throws on the first missing ID, and getRoot returns the view that was bound.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent;

import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import resources.LayoutResources;
import resources.ResourceIds;

public final class InfoImageBinding {
  private final View rootView;

  public final MBDInfoHelperComponent infoHelper;

  public final ConstraintLayout container;

  public final TextView firstLabel;

  public final TextView secondLabel;

  public final TextView thirdLabel;

  public final TextView fourthLabel;

  public final TextView fifthLabel;

  private InfoImageBinding(final View rootView, final MBDInfoHelperComponent infoHelper,
      final ConstraintLayout container, final ImageView view, final TextView firstLabel,
      final TextView secondLabel, final TextView thirdLabel, final TextView fourthLabel,
      final TextView fifthLabel) {
    this.rootView = rootView;
    this.infoHelper = infoHelper;
    this.container = container;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
  }

  /**
   * Each lookup is guarded by the one before it, so a missing view stops the chain and falls to
   * the throw. The image at ResourceIds.infoImage must be present for bind to return.
   */
  public static InfoImageBinding bind(final View view) {
    // id tracks the lookup in progress. If infoThirdLabel is the first absent ID, the message
    // names it and the later label lookups never run.
    int id = ResourceIds.infoHelper;
    final MBDInfoHelperComponent infoHelper = (MBDInfoHelperComponent) ViewBindings.findChildViewById(view, id);
    if (infoHelper != null) {
      id = ResourceIds.infoContainer;
      final ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
      if (container != null) {
        id = ResourceIds.infoImage;
        final ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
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
                    return new InfoImageBinding(view, infoHelper, container, imageView, firstLabel,
                        secondLabel, thirdLabel, fourthLabel, fifthLabel);
                  }
                }
              }
            }
          }
        }
      }
    }
    // The message carries the full package:type/entry name of the ID that was not found.
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static InfoImageBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
    // Throws a NullPointerException with the message "parent" when no parent is given.
    Objects.requireNonNull(parent, "parent");
    // Attaches the layout's views to parent, so bind(parent) can find them.
    inflater.inflate(LayoutResources.info_image, parent);
    return bind(parent);
  }

  /**
   * After inflate this is the parent group passed in; after a direct bind it is the view that was
   * given.
   */
  public View getRoot() {
    return rootView;
  }
}
