/*
 * Binds a search result item: a ConstraintLayout root holding one TextView. inflate builds it
 * unattached, adds it to the parent when asked, and calls bind. bind requires R.id.tvSearchResult
 * and throws a NullPointerException naming it when it is absent.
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

/**
 * View binding for search_result_item.xml
 */
public final class SearchResultItemBinding {
    private final ConstraintLayout rootView;

    public final TextView tvSearchResult;

    private SearchResultItemBinding(ConstraintLayout rootView, android.widget.TextView tvSearchResult) {
        this.rootView = rootView;
        this.tvSearchResult = tvSearchResult;
    }

    /**
     * getRoot and getRootView return the same stored root.
     */
    public ConstraintLayout getRoot() { return rootView; }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Inflate view binding object from inflater and parent.
     */
    public static SearchResultItemBinding inflate(LayoutInflater inflater, 
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here; the addView below needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.search_result_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Any missing view breaks out of the block to the error below.
    @NonNull
    public static SearchResultItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvSearchResult;
            android.widget.TextView tvSearchResult = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchResult == null) {
                break missingId;
            }

            // The cast runs only after the text view is found, so a root of another type yields a
            // ClassCastException.
            return new SearchResultItemBinding((ConstraintLayout) rootView, tvSearchResult);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
