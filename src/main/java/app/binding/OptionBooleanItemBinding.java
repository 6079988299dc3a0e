/*
 * Binds an item layout that is inflated straight into a given parent, holding its selected-state
 * ImageView and title TextView. There is no separate root: after inflate, the parent itself is
 * what bind searches and stores.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbdiffusion.truckscorner.R;

public final class OptionBooleanItemBinding {
  private final View rootView;

  public final ImageView selectedIcon;

  public final TextView titleText;

  private OptionBooleanItemBinding(View rootView, ImageView selectedIcon,
      TextView titleText) {
    this.rootView = rootView;
    this.selectedIcon = selectedIcon;
    this.titleText = titleText;
  }

  /**
   * The parent is mandatory because the layout's views are added directly into it. A null parent
   * throws NullPointerException with the message parent before any inflation.
   */
  public static OptionBooleanItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.option_boolean_item, parent);
    // bind receives the whole parent, so if the parent already holds views with these ids, the
    // first matching view found under it is the one bound.
    return bind(parent);
  }

  public static OptionBooleanItemBinding bind(View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.booleanItemSelectedIV;
      ImageView selectedIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.booleanItemTitleTV;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new OptionBooleanItemBinding(rootView, selectedIcon, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
