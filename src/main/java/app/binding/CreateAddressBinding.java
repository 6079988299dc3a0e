/*
 * Binds the create-address form, whose layout root is an MBDScrollView. inflate builds the layout
 * without attaching it, adds it to the parent if asked, and passes the new root to bind. bind
 * casts the root first, then looks up each required input, title, asterisk, warning and the
 * country selector by id in a fixed order. It stops at the first view that is absent and throws a
 * NullPointerException with that view's resource name. Only some of the views it finds are exposed
 * as public fields, and the root is reached through getRootView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.frontend.views.MBDScrollView;

/**
 * View binding for fragment_create_address.xml
 */
public final class CreateAddressBinding {
    /**
     * The scroll view bind received as its root; the constructor's scroll view argument is this
     * same object.
     */
    private final MBDScrollView rootView;

    /**
     * Container of the country selector, bound from R.id.layoutSelectable; countrySelectableTitle
     * and countrySelectableValue are the text views bound alongside it.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout layoutSelectable;
    
    /**
     * Second address line input, bound from R.id.etAddress2Value.
     */
    public final android.widget.EditText address2Input;
    
    public final android.widget.TextView address2Title;
    
    public final android.widget.EditText etAddressValue;
    
    public final android.widget.TextView addressTitle;
    
    public final android.widget.EditText etCityValue;
    
    public final android.widget.TextView cityTitle;
    
    /**
     * Bound from R.id.etPostalCodeValue.
     */
    public final android.widget.EditText postalCodeInput;

    public final android.widget.TextView countrySelectableTitle;

    public final android.widget.TextView countrySelectableValue;

    /**
     * Form-level warning text, bound from R.id.tvCreateAddressWarning.
     */
    public final android.widget.TextView createAddressWarning;

    public final android.widget.TextView postalCodeTitle;

    public final android.widget.TextView address2Warning;

    public final android.widget.TextView addressAsterisk;

    public final android.widget.TextView addressWarning;

    public final android.widget.TextView cityAsterisk;

    /**
     * Some looked-up views (the other warnings, the second scroll view) are accepted here but not
     * stored, so they are checked to exist yet cannot be reached from this binding.
     */
    private CreateAddressBinding(MBDScrollView rootView, MBDScrollView scrollView, android.widget.EditText address2Input, android.widget.EditText addressInput, android.widget.EditText cityInput, android.widget.EditText postalCodeInput, androidx.constraintlayout.widget.ConstraintLayout countrySelectableLayout, android.widget.TextView address2Title, android.widget.TextView address2Warning, android.widget.TextView addressAsterisk, android.widget.TextView addressTitle, android.widget.TextView addressWarning, android.widget.TextView cityAsterisk, android.widget.TextView cityTitle, android.widget.TextView cityWarning, android.widget.TextView countrySelectableTitle, android.widget.TextView countrySelectableValue, android.widget.TextView createAddressWarning, android.widget.TextView postalCodeTitle, android.widget.TextView postalCodeWarning, android.widget.TextView selectableAsterisk, android.widget.TextView selectorWarning) {
        this.rootView = rootView;
        // Argument names differ from field names here: addressInput, cityInput and
        // countrySelectableLayout are stored in etAddressValue, etCityValue and layoutSelectable.
        this.address2Input = address2Input;
        this.etAddressValue = addressInput;
        this.etCityValue = cityInput;
        this.postalCodeInput = postalCodeInput;
        this.layoutSelectable = countrySelectableLayout;
        this.address2Title = address2Title;
        this.addressTitle = addressTitle;
        this.cityTitle = cityTitle;
        this.countrySelectableTitle = countrySelectableTitle;
        this.countrySelectableValue = countrySelectableValue;
        this.createAddressWarning = createAddressWarning;
        this.postalCodeTitle = postalCodeTitle;
        this.address2Warning = address2Warning;
        this.addressAsterisk = addressAsterisk;
        this.addressWarning = addressWarning;
        this.cityAsterisk = cityAsterisk;
    }

    /**
     * Returns the same MBDScrollView that bind cast from its argument.
     */
    public MBDScrollView getRootView() {
        return rootView;
    }

    /**
     * Inflate view binding object from inflater and parent.
     */
    public static CreateAddressBinding inflate(LayoutInflater inflater, 
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets parent supply layout parameters without adding
        // the view; attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_create_address, parent, false);
        if (attachToParent) {
            // parent must be non-null on this path, since addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    // Any missing view breaks out of the block to the error below.
    @NonNull
    public static CreateAddressBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not an MBDScrollView fails with
        // ClassCastException even when every child exists.
        MBDScrollView scrollView = (MBDScrollView) rootView;

        // id is reassigned before each lookup so that after a break it names the missing view; for
        // example, if only tvCityTitle is absent, every earlier lookup passes and the error
        // reports that id.
        int id;
        missingId: {
            id = R.id.etAddress2Value;
            android.widget.EditText address2Input = ViewBindings.findChildViewById(rootView, id);
            if (address2Input == null) {
                break missingId;
            }

            id = R.id.etAddressValue;
            android.widget.EditText addressInput = ViewBindings.findChildViewById(rootView, id);
            if (addressInput == null) {
                break missingId;
            }

            id = R.id.etCityValue;
            android.widget.EditText cityInput = ViewBindings.findChildViewById(rootView, id);
            if (cityInput == null) {
                break missingId;
            }

            id = R.id.etPostalCodeValue;
            android.widget.EditText postalCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (postalCodeInput == null) {
                break missingId;
            }

            id = R.id.layoutSelectable;
            androidx.constraintlayout.widget.ConstraintLayout countrySelectableLayout = ViewBindings.findChildViewById(rootView, id);
            if (countrySelectableLayout == null) {
                break missingId;
            }

            id = R.id.tvAddress2Title;
            android.widget.TextView address2Title = ViewBindings.findChildViewById(rootView, id);
            if (address2Title == null) {
                break missingId;
            }

            id = R.id.tvAddress2Warning;
            android.widget.TextView address2Warning = ViewBindings.findChildViewById(rootView, id);
            if (address2Warning == null) {
                break missingId;
            }

            id = R.id.tvAddressAsterisk;
            android.widget.TextView addressAsterisk = ViewBindings.findChildViewById(rootView, id);
            if (addressAsterisk == null) {
                break missingId;
            }

            id = R.id.tvAddressTitle;
            android.widget.TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
            if (addressTitle == null) {
                break missingId;
            }

            id = R.id.tvAddressWarning;
            android.widget.TextView addressWarning = ViewBindings.findChildViewById(rootView, id);
            if (addressWarning == null) {
                break missingId;
            }

            id = R.id.tvCityAsterisk;
            android.widget.TextView cityAsterisk = ViewBindings.findChildViewById(rootView, id);
            if (cityAsterisk == null) {
                break missingId;
            }

            id = R.id.tvCityTitle;
            android.widget.TextView cityTitle = ViewBindings.findChildViewById(rootView, id);
            if (cityTitle == null) {
                break missingId;
            }

            id = R.id.tvCityWarning;
            android.widget.TextView cityWarning = ViewBindings.findChildViewById(rootView, id);
            if (cityWarning == null) {
                break missingId;
            }

            id = R.id.tvCountrySelectableTitle;
            android.widget.TextView countrySelectableTitle = ViewBindings.findChildViewById(rootView, id);
            if (countrySelectableTitle == null) {
                break missingId;
            }

            id = R.id.tvCountrySelectableValue;
            android.widget.TextView countrySelectableValue = ViewBindings.findChildViewById(rootView, id);
            if (countrySelectableValue == null) {
                break missingId;
            }

            id = R.id.tvCreateAddressWarning;
            android.widget.TextView createAddressWarning = ViewBindings.findChildViewById(rootView, id);
            if (createAddressWarning == null) {
                break missingId;
            }

            id = R.id.tvPostalCodeTitle;
            android.widget.TextView postalCodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (postalCodeTitle == null) {
                break missingId;
            }

            id = R.id.tvPostalCodeWarning;
            android.widget.TextView postalCodeWarning = ViewBindings.findChildViewById(rootView, id);
            if (postalCodeWarning == null) {
                break missingId;
            }

            id = R.id.tvSelectableAsterisk;
            android.widget.TextView selectableAsterisk = ViewBindings.findChildViewById(rootView, id);
            if (selectableAsterisk == null) {
                break missingId;
            }

            id = R.id.tvSelectorWarning;
            android.widget.TextView selectorWarning = ViewBindings.findChildViewById(rootView, id);
            if (selectorWarning == null) {
                break missingId;
            }

            // scrollView fills both the root parameter and the scroll view parameter, so they
            // refer to one object.
            return new CreateAddressBinding(scrollView, scrollView, address2Input, addressInput, cityInput, postalCodeInput, countrySelectableLayout, address2Title, address2Warning, addressAsterisk, addressTitle, addressWarning, cityAsterisk, cityTitle, cityWarning, countrySelectableTitle, countrySelectableValue, createAddressWarning, postalCodeTitle, postalCodeWarning, selectableAsterisk, selectorWarning);
        }
        // getResourceName turns the failing int id into its package, type and entry name for the
        // message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
