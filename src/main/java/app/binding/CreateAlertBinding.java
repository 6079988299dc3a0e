/*
 * Binds the create-alert screen, whose root is a ConstraintLayout holding a scroll view, title and
 * criteria inputs with labels, a create button, a form message, a failed-state component and an
 * included push-settings section. inflate builds the layout unattached, adds it to the parent if
 * asked, and calls bind. bind looks up each view by id in a fixed order and wraps the included
 * section in its own AlertPushSettingsBinding. Only after every lookup succeeds does it cast the
 * root and build the binding; the first absent id raises a NullPointerException with its resource
 * name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent;
import eu.fenrifen.mbd.frontend.views.MBDScrollView;

/**
 * View binding for fragment_create_alert.xml
 */
public final class CreateAlertBinding {
    private final ConstraintLayout rootView;

    public final Button createAlertButton;
    
    public final android.widget.EditText criteriaInput;
    
    /**
     * Binding for the included section at R.id.layoutAlertCreateEdit, created by
     * AlertPushSettingsBinding.bind from that view.
     */
    public final AlertPushSettingsBinding alertEditLayout;
    
    public final View separatorLine;
    
    public final EditText titleInput;
    
    public final TextView criteriaLabel;
    
    public final TextView formMessageText;
    
    public final MBDFailedStateComponent failedStateView;
    
    public final MBDScrollView scrollView;
    
    public final TextView titleLabel;

    /**
     * Arguments named after the layout ids are stored under shorter field names; for example
     * etFormTitleCreateAlert becomes titleInput and tvFormMessage becomes formMessageText.
     */
    private CreateAlertBinding(ConstraintLayout rootView, Button btnCreateAlert, ConstraintLayout clCreateAlert, android.widget.EditText etFormCriteriaCreateAlert, android.widget.EditText etFormTitleCreateAlert, AlertPushSettingsBinding layoutAlertCreateEdit, View lineSeparator, MBDFailedStateComponent mbdFailedStateComponent, MBDScrollView scrollView, android.widget.TextView tvFormCriteriaCreateAlert, android.widget.TextView tvFormMessage, android.widget.TextView tvFormTitleCreateAlert) {
        this.rootView = rootView;
        this.createAlertButton = btnCreateAlert;
        this.criteriaInput = etFormCriteriaCreateAlert;
        this.titleInput = etFormTitleCreateAlert;
        this.alertEditLayout = layoutAlertCreateEdit;
        this.separatorLine = lineSeparator;
        this.failedStateView = mbdFailedStateComponent;
        this.scrollView = scrollView;
        this.criteriaLabel = tvFormCriteriaCreateAlert;
        this.formMessageText = tvFormMessage;
        this.titleLabel = tvFormTitleCreateAlert;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Inflate view binding object from inflater and parent.
     */
    public static CreateAlertBinding inflate(LayoutInflater inflater, 
            ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so parent can supply layout parameters without the view
        // being added yet.
        View root = inflater.inflate(R.layout.fragment_create_alert, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    // Any missing view breaks out of the block to the error below.
    @NonNull
    public static CreateAlertBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btnCreateAlert;
            Button btnCreateAlert = ViewBindings.findChildViewById(rootView, id);
            if (btnCreateAlert == null) {
                break missingId;
            }

            id = R.id.clCreateAlert;
            ConstraintLayout clCreateAlert = ViewBindings.findChildViewById(rootView, id);
            if (clCreateAlert == null) {
                break missingId;
            }

            id = R.id.etFormCriteriaCreateAlert;
            android.widget.EditText etFormCriteriaCreateAlert = ViewBindings.findChildViewById(rootView, id);
            if (etFormCriteriaCreateAlert == null) {
                break missingId;
            }

            id = R.id.etFormTitleCreateAlert;
            android.widget.EditText etFormTitleCreateAlert = ViewBindings.findChildViewById(rootView, id);
            if (etFormTitleCreateAlert == null) {
                break missingId;
            }

            id = R.id.layoutAlertCreateEdit;
            // Looked up as a plain View because its children are bound through
            // AlertPushSettingsBinding on the next line.
            View layoutAlertCreateEdit = ViewBindings.findChildViewById(rootView, id);
            if (layoutAlertCreateEdit == null) {
                break missingId;
            }
            // Runs only after the included root is known to exist, so the nested bind gets a
            // non-null view; its result is what alertEditLayout exposes.
            AlertPushSettingsBinding layoutAlertCreateEdit1 = AlertPushSettingsBinding.bind(layoutAlertCreateEdit);

            id = R.id.lineSeparator;
            View lineSeparator = ViewBindings.findChildViewById(rootView, id);
            if (lineSeparator == null) {
                break missingId;
            }

            id = R.id.mbdFailedStateComponent;
            MBDFailedStateComponent mbdFailedStateComponent = ViewBindings.findChildViewById(rootView, id);
            if (mbdFailedStateComponent == null) {
                break missingId;
            }

            id = R.id.scrollView;
            MBDScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tvFormCriteriaCreateAlert;
            android.widget.TextView tvFormCriteriaCreateAlert = ViewBindings.findChildViewById(rootView, id);
            if (tvFormCriteriaCreateAlert == null) {
                break missingId;
            }

            id = R.id.tvFormMessage;
            android.widget.TextView tvFormMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvFormMessage == null) {
                break missingId;
            }

            id = R.id.tvFormTitleCreateAlert;
            android.widget.TextView tvFormTitleCreateAlert = ViewBindings.findChildViewById(rootView, id);
            if (tvFormTitleCreateAlert == null) {
                break missingId;
            }

            // The root is cast here, after all lookups, so a root that is not a ConstraintLayout
            // causes a ClassCastException only when every child was found.
            return new CreateAlertBinding((ConstraintLayout) rootView, btnCreateAlert, clCreateAlert, etFormCriteriaCreateAlert, etFormTitleCreateAlert, layoutAlertCreateEdit1, lineSeparator, mbdFailedStateComponent, scrollView, tvFormCriteriaCreateAlert, tvFormMessage, tvFormTitleCreateAlert);
        }
        // id holds the first id whose lookup returned null.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
