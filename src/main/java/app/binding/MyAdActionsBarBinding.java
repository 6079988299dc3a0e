/*
 * Binds an actions-bar layout that is inflated directly into a caller-supplied parent instead of
 * into a root of its own. inflate adds the layout's views to parent and then binds against parent,
 * so every lookup searches the parent's children. The binding exposes the actions bar and two
 * selection TextViews and keeps whatever view bind received as its root reference.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.adactionsbar.MBDAdActionsBarComponent;

public final class MyAdActionsBarBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MBDAdActionsBarComponent actionsBar;

  @NonNull
  public final TextView selectionCancel;

  @NonNull
  public final TextView selectionNumber;

  private MyAdActionsBarBinding(@NonNull View rootView,
      @NonNull MBDAdActionsBarComponent actionsBar, @NonNull ConstraintLayout optionsTop,
      @NonNull TextView selectionCancel, @NonNull TextView selectionNumber) {
    this.rootView = rootView;
    this.actionsBar = actionsBar;
    this.selectionCancel = selectionCancel;
    this.selectionNumber = selectionNumber;
  }

  /**
   * There is no attach flag, because the content is always attached; that is why parent is
   * mandatory.
   */
  @NonNull
  public static MyAdActionsBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation. This explicit check is what turns a null parent into an NPE
    // with the message "parent" before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent. Its return value is not kept
    // because bind is given parent directly.
    inflater.inflate(R.layout.component_my_ad_actions_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static MyAdActionsBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adActionsBarComponent;
      MBDAdActionsBarComponent actionsBar = ViewBindings.findChildViewById(rootView, id);
      if (actionsBar == null) {
        break missingId;
      }

      // This ID is checked like the others, so a layout without clOptionsTop makes bind throw even
      // when the three exposed views exist.
      id = R.id.clOptionsTop;
      ConstraintLayout optionsTop = ViewBindings.findChildViewById(rootView, id);
      if (optionsTop == null) {
        break missingId;
      }

      id = R.id.selectionCancelTextView;
      TextView selectionCancel = ViewBindings.findChildViewById(rootView, id);
      if (selectionCancel == null) {
        break missingId;
      }

      id = R.id.selectionNumberTextView;
      TextView selectionNumber = ViewBindings.findChildViewById(rootView, id);
      if (selectionNumber == null) {
        break missingId;
      }

      // rootView is stored exactly as passed, with no cast. Unlike the other bindings, the root
      // here can be any View type.
      return new MyAdActionsBarBinding(rootView, actionsBar, optionsTop, selectionCancel,
          selectionNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
