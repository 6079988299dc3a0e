/*
 * View binding for fragment_credit_pack. inflate builds the layout unattached, adds it to the
 * parent on request and hands it to bind, which resolves the banner, list, title and button into
 * final fields. bind runs the lookups in a fixed order in a labelled block and returns only when
 * all succeed; otherwise it throws. Nothing is annotated NonNull, yet a returned binding never has
 * a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.uicomponents.button.MBDButtonComponent;
import eu.fenrifen.uicomponents.infobanner.MBDInfoBannerComponent;

/**
 * Binds fragment_credit_pack, whose root must be a LinearLayout; all four views are required.
 */
public final class FragmentCreditPackBinding {
  private final LinearLayout rootView;

  public final MBDInfoBannerComponent creditsBanner;

  public final RecyclerView recyclerView;

  public final TextView title;

  public final MBDButtonComponent validationButton;

  private FragmentCreditPackBinding(LinearLayout rootView,
      MBDInfoBannerComponent creditsBanner, RecyclerView recyclerView,
      TextView title, MBDButtonComponent validationButton) {
    this.rootView = rootView;
    this.creditsBanner = creditsBanner;
    this.recyclerView = recyclerView;
    this.title = title;
    this.validationButton = validationButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflated detached, then added to parent only when attachToParent is true, so parent may be
   * null otherwise.
   */
  public static FragmentCreditPackBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is still passed with false so that the inflater can derive the root's layout params
    // from it.
    View root = inflater.inflate(R.layout.fragment_credit_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCreditPackBinding bind(View rootView) {
    int id;
    // A failed lookup breaks out with id still set to it. The return inside the block is the only
    // way past it on success.
    missingId: {
      // credits_banner is checked first, so if the banner and the button are both absent, the
      // error names credits_banner.
      id = R.id.credits_banner;
      MBDInfoBannerComponent creditsBanner = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (creditsBanner == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // findChildViewById skips the root itself and searches only its descendants, so a root
      // carrying this id would not count.
      RecyclerView recyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The title id comes from the com.atinternet.tracker resource class, not the app's R, so the
      // layout must use that id for this lookup to succeed.
      id = R.id.title;
      TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.validation_btn;
      // The lookup's generic result is cast at this assignment, so a view of another type with
      // this id throws ClassCastException.
      MBDButtonComponent validationButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (validationButton == null) {
        break missingId;
      }

      // ClassCastException if the root is not a LinearLayout.
      return new FragmentCreditPackBinding((LinearLayout) rootView, creditsBanner, recyclerView, title,
          validationButton);
    }
    // The message names the first id that failed; later views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
