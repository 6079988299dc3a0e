/*
 * View binding for buy_option_item. inflate loads the layout unattached, attaches it only when
 * asked and passes the root to bind, which resolves the check mark, four texts and the divider by
 * id. bind returns only when all six are found and throws on the first absent one, so every public
 * field is non-null. There is no two-argument inflate; callers pass the parent and the flag
 * together.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

/**
 * Binding of buy_option_item: one row of a buy-option list, with its check mark, title, discount, price, struck-out old price and bottom divider.
 */
public final class BuyOptionItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView oldPriceText;

  @NonNull
  public final View bottomDivider;

  private BuyOptionItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkbox, @NonNull TextView text, @NonNull TextView discountText, @NonNull TextView priceText, @NonNull TextView oldPriceText, @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.text = text;
    this.discountText = discountText;
    this.priceText = priceText;
    this.oldPriceText = oldPriceText;
    this.bottomDivider = bottomDivider;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params can be generated, so the root's layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyOptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed with false so that layout params come from it while attaching stays under
    // the flag below. A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.buy_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyOptionItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view, whose id the exception names.
    int id;
    // id always names the lookup in progress. A break leaves the block with it still set, for
    // example to oldPriceText's id when that view is the first one absent.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.discountText;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.oldPriceText;
      TextView oldPriceText = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceText == null) {
        break missingId;
      }

      // bottomDivider is typed View, so any view type with this id passes. The texts must be
      // TextView, or the lookup throws ClassCastException.
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      return new BuyOptionItemBinding((LinearLayout) rootView, checkbox, text, discountText, priceText, oldPriceText, bottomDivider);
    }
    // Reached only by a break. getResourceName turns the int id into its package:id/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
