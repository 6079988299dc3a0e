/*
 * Binds the sort bar: a nested sort-view binding plus two image buttons for card and list display.
 * It offers only bind, so the caller supplies a view that is already inflated. bind looks up
 * buttonSort, ivCard and ivList in that order and throws a NullPointerException naming the first
 * missing one.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class SortBarBinding {
  @NonNull
  public final ImageButton cardViewButton;

  @NonNull
  public final ImageButton listViewButton;

  @NonNull
  public final SortViewBinding sortButton;

  private SortBarBinding(@NonNull ConstraintLayout rootView, @NonNull SortViewBinding sortButton,
      @NonNull ImageButton cardViewButton, @NonNull ImageButton listViewButton,
      @NonNull ConstraintLayout sortBarLayout) {
    this.cardViewButton = cardViewButton;
    this.listViewButton = listViewButton;
    this.sortButton = sortButton;
  }

  @NonNull
  public static SortBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonSort;
      View buttonSort = ViewBindings.findChildViewById(rootView, id);
      if (buttonSort == null) {
        break missingId;
      }
      // The sort button view is wrapped by SortViewBinding.bind right after it is found, before
      // the two image buttons are checked.
      SortViewBinding sortButton = SortViewBinding.bind(buttonSort);

      id = R.id.ivCard;
      ImageButton cardViewButton = ViewBindings.findChildViewById(rootView, id);
      if (cardViewButton == null) {
        break missingId;
      }

      id = R.id.ivList;
      ImageButton listViewButton = ViewBindings.findChildViewById(rootView, id);
      if (listViewButton == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout for each of two constructor slots; a root of another
      // type fails with ClassCastException only after all three ids were found.
      return new SortBarBinding((ConstraintLayout) rootView, sortButton, cardViewButton,
          listViewButton, (ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
