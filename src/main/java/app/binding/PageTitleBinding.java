/*
 * Wraps an existing view that must contain a pageTitleTextView child and exposes that child as
 * pageTitle.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class PageTitleBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView pageTitle;

  private PageTitleBinding(@NonNull View rootView, @NonNull TextView pageTitle) {
    this.rootView = rootView;
    this.pageTitle = pageTitle;
  }

  @NonNull
  public static PageTitleBinding bind(@NonNull View rootView) {
    TextView pageTitle = ViewBindings.findChildViewById(rootView, R.id.pageTitleTextView);
    if (pageTitle == null) {
      // With only one lookup, the ID is named directly instead of through a labelled block.
      // getResourceName returns it in package:id/entry form.
      NullPointerException missingId = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pageTitleTextView)));
      throw missingId;
    }

    return new PageTitleBinding(rootView, pageTitle);
  }
}
