/*
 * Binds the fragment_home_master layout, giving typed access to the search controls, the radius
 * seek bar and its labels, the scroll view and several recycler views. inflate creates the tree
 * unattached, optionally adds it to parent, and hands the root to bind. bind looks up each child
 * ID in a fixed sequence. The first absent child stops the sequence and is named in a
 * NullPointerException. If all children are found, bind returns a new binding with the root cast
 * to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.frontend.views.MBDScrollView;

public final class HomeMasterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button searchButton;

  @NonNull
  public final TextView firstTitle;

  @NonNull
  public final TextView homeSearchRadius;

  @NonNull
  public final TextView maxRadius;

  @NonNull
  public final TextView minRadius;

  @NonNull
  public final RecyclerView appsRecyclerView;

  @NonNull
  public final TextView appsTitle;

  @NonNull
  public final TextView rubriquesMomentTextView;

  @NonNull
  public final RecyclerView rubricsRecyclerView;

  @NonNull
  public final RecyclerView rvRubriquesMoment;

  @NonNull
  public final RecyclerView rvTopRubriques;

  /**
   * Typed as MBDScrollView, so the child under scrollViewHome must be that class or a subclass, or
   * bind fails on the cast.
   */
  @NonNull
  public final MBDScrollView scrollView;

  @NonNull
  public final SeekBar radiusSeekBar;

  @NonNull
  public final TextView topRubriquesTextView;

  @NonNull
  public final TextView radiusResultText;

  /**
   * Taken from the child with ID view, the same ID name the alert row uses for its divider.
   */
  @NonNull
  public final View divider;

  /**
   * searchLayout comes between searchButton and firstTitle. The argument order must match the call
   * at the end of bind, because several neighbouring parameters share a type and a swap would
   * still compile.
   */
  private HomeMasterBinding(@NonNull ConstraintLayout rootView, @NonNull Button searchButton,
      @NonNull ConstraintLayout searchLayout, @NonNull TextView firstTitle,
      @NonNull TextView homeSearchRadius, @NonNull TextView maxRadius, @NonNull TextView minRadius,
      @NonNull RecyclerView appsRecyclerView, @NonNull TextView appsTitle,
      @NonNull TextView momentText, @NonNull RecyclerView rubricsRecyclerView,
      @NonNull RecyclerView momentRecyclerView, @NonNull RecyclerView topRubriquesRecyclerView,
      @NonNull MBDScrollView scrollView, @NonNull SeekBar radiusSeekBar,
      @NonNull TextView topRubriquesText, @NonNull TextView radiusResultText,
      @NonNull View divider) {
    this.rootView = rootView;
    this.searchButton = searchButton;
    this.firstTitle = firstTitle;
    this.homeSearchRadius = homeSearchRadius;
    this.maxRadius = maxRadius;
    this.minRadius = minRadius;
    this.appsRecyclerView = appsRecyclerView;
    this.appsTitle = appsTitle;
    this.rubriquesMomentTextView = momentText;
    this.rubricsRecyclerView = rubricsRecyclerView;
    this.rvRubriquesMoment = momentRecyclerView;
    this.rvTopRubriques = topRubriquesRecyclerView;
    this.scrollView = scrollView;
    this.radiusSeekBar = radiusSeekBar;
    this.topRubriquesTextView = topRubriquesText;
    this.radiusResultText = radiusResultText;
    this.divider = divider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, which bind needs. When parent
    // is given, it only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_home_master, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMasterBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      id = R.id.btnRechercher;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout_recherche;
      // constraintLayout_recherche must exist even though bind passes it only to the constructor:
      // if it is missing, bind throws naming it.
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.firstTitleTextView;
      TextView firstTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstTitle == null) {
        break missingId;
      }

      id = R.id.homeSearchRadiusTextView;
      TextView homeSearchRadius = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchRadius == null) {
        break missingId;
      }

      // maxSearchRadius is looked up before minSearchRadius, so if both are missing the error
      // names maxSearchRadius.
      id = R.id.maxSearchRadius;
      TextView maxRadius = ViewBindings.findChildViewById(rootView, id);
      if (maxRadius == null) {
        break missingId;
      }

      id = R.id.minSearchRadius;
      TextView minRadius = ViewBindings.findChildViewById(rootView, id);
      if (minRadius == null) {
        break missingId;
      }

      id = R.id.ourApplicationsRecyclerView;
      RecyclerView appsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (appsRecyclerView == null) {
        break missingId;
      }

      id = R.id.ourApplicationsTitleTextView;
      TextView appsTitle = ViewBindings.findChildViewById(rootView, id);
      if (appsTitle == null) {
        break missingId;
      }

      id = R.id.rubriquesMomentTextView;
      TextView momentText = ViewBindings.findChildViewById(rootView, id);
      if (momentText == null) {
        break missingId;
      }

      id = R.id.rvRubrics;
      // rvRubrics, rvRubriquesMoment and rvTopRubriques are three separate RecyclerView children,
      // and all three are required.
      RecyclerView rubricsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rubricsRecyclerView == null) {
        break missingId;
      }

      id = R.id.rvRubriquesMoment;
      RecyclerView momentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (momentRecyclerView == null) {
        break missingId;
      }

      id = R.id.rvTopRubriques;
      RecyclerView topRubriquesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topRubriquesRecyclerView == null) {
        break missingId;
      }

      id = R.id.scrollViewHome;
      MBDScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.searchSeekBar;
      // This lookup accepts any SeekBar subclass but no other view type.
      SeekBar radiusSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (radiusSeekBar == null) {
        break missingId;
      }

      id = R.id.topRubriquesTextView;
      TextView topRubriquesText = ViewBindings.findChildViewById(rootView, id);
      if (topRubriquesText == null) {
        break missingId;
      }

      id = R.id.tvRechercheRadiusResult;
      TextView radiusResultText = ViewBindings.findChildViewById(rootView, id);
      if (radiusResultText == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the constructor call means every earlier child was
      // found.
      id = R.id.view;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups succeed. A root of
      // another type throws ClassCastException.
      return new HomeMasterBinding((ConstraintLayout) rootView, searchButton, searchLayout,
          firstTitle, homeSearchRadius, maxRadius, minRadius, appsRecyclerView, appsTitle,
          momentText, rubricsRecyclerView, momentRecyclerView, topRubriquesRecyclerView, scrollView,
          radiusSeekBar, topRubriquesText, radiusResultText, divider);
    }
    String missingId;
    // id still holds the ID of the lookup that broke out, for example R.id.searchSeekBar when only
    // the seek bar is missing.
    missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
