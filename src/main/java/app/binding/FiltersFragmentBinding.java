/*
 * Binds the filters screen: a ConstraintLayout root with a search button and a RecyclerView of
 * filters. inflate builds the layout unattached, adds it to the parent when asked, and passes it
 * to bind. bind requires both children and throws a NullPointerException naming the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

/**
 * View binding for filters_fragment.xml
 */
public final class FiltersFragmentBinding {
    private final ConstraintLayout rootView;

    public final Button filterSearchButton;
    
    public final androidx.recyclerview.widget.RecyclerView filtersList;

    private FiltersFragmentBinding(ConstraintLayout rootView, Button btnSearchFilters, androidx.recyclerview.widget.RecyclerView rvFilters) {
        this.rootView = rootView;
        this.filterSearchButton = btnSearchFilters;
        this.filtersList = rvFilters;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Inflate view binding object from inflater and parent.
     */
    public static FiltersFragmentBinding inflate(LayoutInflater inflater, 
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here; the view is attached below only when attachToParent is set,
        // which then needs a non-null parent.
        View root = inflater.inflate(R.layout.filters_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Any missing view breaks out of the block to the error below.
    @NonNull
    public static FiltersFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btnSearchFilters;
            Button btnSearchFilters = ViewBindings.findChildViewById(rootView, id);
            if (btnSearchFilters == null) {
                break missingId;
            }

            id = R.id.rvFilters;
            androidx.recyclerview.widget.RecyclerView rvFilters = ViewBindings.findChildViewById(rootView, id);
            if (rvFilters == null) {
                break missingId;
            }

            // The root is cast only after both lookups pass, so a root that is not a
            // ConstraintLayout gives a ClassCastException rather than the missing-view error.
            return new FiltersFragmentBinding((ConstraintLayout) rootView, btnSearchFilters, rvFilters);
        }
        // If btnSearchFilters is absent, id is still R.id.btnSearchFilters and the message names
        // that resource.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
