/*
 * Binds a layout whose root is itself a FrameLayout, so root and frame refer to the same view
 * object. The one-argument inflate passes a null parent and no attaching. bind does no child
 * lookup: it only checks rootView for null and casts it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import app.resources.Category;

public final class FrameBinding {
  private final FrameLayout root;

  public final FrameLayout frame;

  private FrameBinding(FrameLayout root, FrameLayout frame) {
    this.root = root;
    this.frame = frame;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(Category.frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameBinding bind(@NonNull View rootView) {
    // A null rootView fails here with a NullPointerException whose message is rootView.
    Objects.requireNonNull(rootView, "rootView");
    // A root of any other view type makes this cast throw ClassCastException.
    FrameLayout frame = (FrameLayout) rootView;

    return new FrameBinding((FrameLayout) rootView, frame);
  }
}
