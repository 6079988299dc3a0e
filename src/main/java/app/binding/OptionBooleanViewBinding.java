/*
 * Binds a container layout inflated directly into a caller's parent, giving typed access to its
 * title and asterisk TextViews and the LinearLayout that holds the items. inflate adds the views
 * to the parent and then binds the parent itself, so the stored root is that parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mbdiffusion.truckscorner.R;

public final class OptionBooleanViewBinding {
  private final View rootView;

  public final TextView asteriskText;

  public final LinearLayout itemsLayout;

  public final TextView titleText;

  private OptionBooleanViewBinding(View rootView, TextView asteriskText,
      LinearLayout itemsLayout, TextView titleText) {
    this.rootView = rootView;
    this.asteriskText = asteriskText;
    this.itemsLayout = itemsLayout;
    this.titleText = titleText;
  }

  /**
   * A null parent is rejected up front with NullPointerException, since the inflated views need a
   * parent to join.
   */
  public static OptionBooleanViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.option_boolean_view, parent);
    return bind(parent);
  }

  /**
   * Lookups run in the order asterisk, items layout, title. The first one absent stops binding,
   * and its id name goes into the exception message.
   */
  public static OptionBooleanViewBinding bind(View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.boolean_asterisk_tv;
      TextView asteriskText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (asteriskText == null) {
        break missingId;
      }

      id = R.id.booleanItemsLL;
      LinearLayout itemsLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemsLayout == null) {
        break missingId;
      }

      id = R.id.boolean_title_tv;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is kept uncast, so any View type works as the root here.
      return new OptionBooleanViewBinding(rootView, asteriskText, itemsLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
