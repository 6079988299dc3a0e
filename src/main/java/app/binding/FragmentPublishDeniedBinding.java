/*
 * View binding for fragment_publish_denied, giving typed access to the denied screen's close
 * button, texts, contacts container and one plain view under a ConstraintLayout root. inflate
 * creates the layout unattached and hands it to bind, which resolves six children by id inside a
 * labelled block. Each failed lookup breaks out with id left on that child, and only a full set
 * reaches the constructor. The caller gets either a binding whose fields are all non-null or a
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

/**
 * All six views are required; the first one not found, in the order below, is named in the thrown
 * error.
 */
public final class FragmentPublishDeniedBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCloseDenied;

  /**
   * contactsListLayout is typed LinearLayout, so the view with this id must be a LinearLayout or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout contactsListLayout;

  @NonNull
  public final TextView tvContactHeader;

  @NonNull
  public final TextView tvDeniedMessage;

  @NonNull
  public final TextView tvDeniedTitle;

  /**
   * A plain View: any view type with this id satisfies the lookup.
   */
  @NonNull
  public final View view5;

  private FragmentPublishDeniedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnCloseDenied, @NonNull LinearLayout contactsListLayout,
      @NonNull TextView tvContactHeader, @NonNull TextView tvDeniedMessage,
      @NonNull TextView tvDeniedTitle, @NonNull View view5) {
    this.rootView = rootView;
    this.btnCloseDenied = btnCloseDenied;
    this.contactsListLayout = contactsListLayout;
    this.tvContactHeader = tvContactHeader;
    this.tvDeniedMessage = tvDeniedMessage;
    this.tvDeniedTitle = tvDeniedTitle;
    this.view5 = view5;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublishDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_publish_denied, parent, false);
    if (attachToParent) {
      // parent is Nullable, but attaching a null parent throws NullPointerException here, so pass
      // true only with a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublishDeniedBinding bind(@NonNull View rootView) {
    // id is assigned before every break, which lets the code after the block read it to name the
    // failure.
    int id;
    missingId: {
      // Lookups run in this order, so with btnCloseDenied and tvDeniedTitle both absent, the
      // message names btnCloseDenied.
      id = R.id.btnCloseDenied;
      ImageButton btnCloseDenied = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDenied == null) {
        break missingId;
      }

      id = R.id.contactsListLayout;
      LinearLayout contactsListLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactsListLayout == null) {
        break missingId;
      }

      id = R.id.tvContactHeader;
      TextView tvContactHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvContactHeader == null) {
        break missingId;
      }

      id = R.id.tvDeniedMessage;
      TextView tvDeniedMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDeniedMessage == null) {
        break missingId;
      }

      id = R.id.tvDeniedTitle;
      TextView tvDeniedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeniedTitle == null) {
        break missingId;
      }

      // view5 is required like the others, so removing it from the layout makes bind throw.
      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentPublishDeniedBinding((ConstraintLayout) rootView, btnCloseDenied,
          contactsListLayout, tvContactHeader, tvDeniedMessage, tvDeniedTitle, view5);
    }
    // Reached only through a break, so id holds the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus the package:id/name form, so an absent tvDeniedMessage
    // gives one ending in :id/tvDeniedMessage.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
