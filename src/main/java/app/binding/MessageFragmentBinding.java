/*
 * Binds the message form, whose root is a NestedScrollView holding name, company, phone, email and
 * message inputs, a send-copy control typed as ImageView, and selectable rows named activity, pays
 * and two selectable messages, each with image and text views. inflate builds the layout
 * unattached, adds it to the parent if asked, and calls bind. bind looks up every required view in
 * a fixed order, casting the root partway through. It throws a NullPointerException naming the
 * first id it cannot find, and the constructor then copies the results into public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

/**
 * View binding for fragment_message.xml
 */
public final class MessageFragmentBinding {
    /**
     * Also exposed as scrollView, because bind passes the root itself for both.
     */
    private final NestedScrollView rootView;

    /**
     * Row bound from R.id.layoutActivity; activityTitle is bound from R.id.tvActivity.
     */
    public final ConstraintLayout activityLayout;
    
    public final TextView activityTitle;
    
    /**
     * Company name input, bound from R.id.etNameCompany.
     */
    public final android.widget.EditText companyNameInput;
    
    public final android.widget.TextView firstSelectableMessageText;
    
    public final ConstraintLayout firstSelectableMessageLayout;
    
    /**
     * Same object as rootView: it is the root cast to NestedScrollView, not a separate child view.
     */
    public final androidx.core.widget.NestedScrollView scrollView;
    
    public final android.widget.EditText etMobileNumberOne;
    
    public final android.widget.EditText mobileNumberTwoInput;
    
    public final android.widget.EditText etName;
    
    /**
     * Bound from R.id.footerWarning; the constructor receives it as footerWarning2.
     */
    public final android.widget.TextView footerWarning;
    
    public final android.widget.EditText emailMessageInput;
    
    /**
     * Bound from R.id.tvPays; its row is paysLayout.
     */
    public final android.widget.TextView tvPays;
    
    public final ConstraintLayout paysLayout;
    
    public final android.widget.TextView commitmentText;
    
    /**
     * Bound from R.id.cbSendCopy and typed as ImageView, so callers get only ImageView methods
     * through it.
     */
    public final ImageView sendCopyCheckBox;
    
    public final android.widget.TextView messageText;
    
    /**
     * Message body input; the field and the id share the name etMessageBox.
     */
    public final android.widget.EditText etMessageBox;
    
    public final android.widget.TextView secondSelectableMessageText;
    
    public final ConstraintLayout secondSelectableMessageLayout;
    
    public final android.widget.TextView sendCopyText;

    /**
     * Most fields drop the et, tv or layout prefix of their id (etEmailMessage becomes
     * emailMessageInput, layoutPays becomes paysLayout), while a few such as etName and tvPays
     * keep it.
     */
    private MessageFragmentBinding(NestedScrollView rootView, ImageView cbSendCopy, android.widget.EditText etEmailMessage, android.widget.EditText etMessageBox, android.widget.EditText etMobileNumberOne, android.widget.EditText etMobileNumberTwo, android.widget.EditText etName, android.widget.EditText etNameCompany, android.widget.TextView footerWarning2, android.widget.ImageView ivActivity, android.widget.ImageView ivFirstSelectableMessage, android.widget.ImageView ivPays, android.widget.ImageView ivSecondSelectableMessage, ConstraintLayout layoutActivity, ConstraintLayout layoutFirstSelectableMessage, ConstraintLayout layoutPays, ConstraintLayout layoutSecondSelectableMessage, androidx.core.widget.NestedScrollView scrollView2, TextView tvActivity, android.widget.TextView tvCommitment, android.widget.TextView tvFirstSelectableMessage, android.widget.TextView tvMessage, android.widget.TextView tvPays, android.widget.TextView tvSecondSelectableMessage, android.widget.TextView tvSendCopy) {
        this.rootView = rootView;
        this.sendCopyCheckBox = cbSendCopy;
        this.emailMessageInput = etEmailMessage;
        this.etMessageBox = etMessageBox;
        this.etMobileNumberOne = etMobileNumberOne;
        this.mobileNumberTwoInput = etMobileNumberTwo;
        this.etName = etName;
        this.companyNameInput = etNameCompany;
        this.footerWarning = footerWarning2;
        this.activityLayout = layoutActivity;
        this.firstSelectableMessageLayout = layoutFirstSelectableMessage;
        this.paysLayout = layoutPays;
        this.secondSelectableMessageLayout = layoutSecondSelectableMessage;
        this.scrollView = scrollView2;
        this.activityTitle = tvActivity;
        this.commitmentText = tvCommitment;
        this.firstSelectableMessageText = tvFirstSelectableMessage;
        this.messageText = tvMessage;
        this.tvPays = tvPays;
        this.secondSelectableMessageText = tvSecondSelectableMessage;
        this.sendCopyText = tvSendCopy;
    }

    public NestedScrollView getRootView() {
        return rootView;
    }

    /**
     * Inflate view binding object from inflater and parent.
     */
    public static MessageFragmentBinding inflate(LayoutInflater inflater, 
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the view is not added during inflation; when attachToParent is
        // true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Any missing view breaks out of the block to the error below.
    @NonNull
    public static MessageFragmentBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so the error after the block names the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.cbSendCopy;
            // The lookup is generic, so a view of another type under this id fails with
            // ClassCastException at the assignment, not at the null check.
            ImageView cbSendCopy = ViewBindings.findChildViewById(rootView, id);
            if (cbSendCopy == null) {
                break missingId;
            }

            id = R.id.etEmailMessage;
            android.widget.EditText etEmailMessage = ViewBindings.findChildViewById(rootView, id);
            if (etEmailMessage == null) {
                break missingId;
            }

            id = R.id.etMessageBox;
            android.widget.EditText etMessageBox = ViewBindings.findChildViewById(rootView, id);
            if (etMessageBox == null) {
                break missingId;
            }

            id = R.id.etMobileNumberOne;
            android.widget.EditText etMobileNumberOne = ViewBindings.findChildViewById(rootView, id);
            if (etMobileNumberOne == null) {
                break missingId;
            }

            id = R.id.etMobileNumberTwo;
            android.widget.EditText etMobileNumberTwo = ViewBindings.findChildViewById(rootView, id);
            if (etMobileNumberTwo == null) {
                break missingId;
            }

            id = R.id.etName;
            android.widget.EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.etNameCompany;
            android.widget.EditText etNameCompany = ViewBindings.findChildViewById(rootView, id);
            if (etNameCompany == null) {
                break missingId;
            }

            id = R.id.footerWarning;
            android.widget.TextView footerWarning = ViewBindings.findChildViewById(rootView, id);
            if (footerWarning == null) {
                break missingId;
            }

            id = R.id.ivActivity;
            android.widget.ImageView ivActivity = ViewBindings.findChildViewById(rootView, id);
            if (ivActivity == null) {
                break missingId;
            }

            id = R.id.ivFirstSelectableMessage;
            android.widget.ImageView ivFirstSelectableMessage = ViewBindings.findChildViewById(rootView, id);
            if (ivFirstSelectableMessage == null) {
                break missingId;
            }

            id = R.id.ivPays;
            android.widget.ImageView ivPays = ViewBindings.findChildViewById(rootView, id);
            if (ivPays == null) {
                break missingId;
            }

            id = R.id.ivSecondSelectableMessage;
            android.widget.ImageView ivSecondSelectableMessage = ViewBindings.findChildViewById(rootView, id);
            if (ivSecondSelectableMessage == null) {
                break missingId;
            }

            id = R.id.layoutActivity;
            ConstraintLayout layoutActivity = ViewBindings.findChildViewById(rootView, id);
            if (layoutActivity == null) {
                break missingId;
            }

            id = R.id.layoutFirstSelectableMessage;
            ConstraintLayout layoutFirstSelectableMessage = ViewBindings.findChildViewById(rootView, id);
            if (layoutFirstSelectableMessage == null) {
                break missingId;
            }

            id = R.id.layoutPays;
            ConstraintLayout layoutPays = ViewBindings.findChildViewById(rootView, id);
            if (layoutPays == null) {
                break missingId;
            }

            id = R.id.layoutSecondSelectableMessage;
            ConstraintLayout layoutSecondSelectableMessage = ViewBindings.findChildViewById(rootView, id);
            if (layoutSecondSelectableMessage == null) {
                break missingId;
            }

            // The root is cast here, between the layout lookups and the text view lookups. If
            // every earlier view exists but the root is not a NestedScrollView, a
            // ClassCastException is thrown before the remaining views are checked. A missing
            // earlier view still yields the NullPointerException first.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            id = R.id.tvActivity;
            // The imported TextView and the spelled-out android.widget.TextView used nearby are
            // the same class.
            TextView tvActivity = ViewBindings.findChildViewById(rootView, id);
            if (tvActivity == null) {
                break missingId;
            }

            id = R.id.tvCommitment;
            android.widget.TextView tvCommitment = ViewBindings.findChildViewById(rootView, id);
            if (tvCommitment == null) {
                break missingId;
            }

            id = R.id.tvFirstSelectableMessage;
            android.widget.TextView tvFirstSelectableMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvFirstSelectableMessage == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            android.widget.TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tvPays;
            android.widget.TextView tvPays = ViewBindings.findChildViewById(rootView, id);
            if (tvPays == null) {
                break missingId;
            }

            id = R.id.tvSecondSelectableMessage;
            android.widget.TextView tvSecondSelectableMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvSecondSelectableMessage == null) {
                break missingId;
            }

            id = R.id.tvSendCopy;
            android.widget.TextView tvSendCopy = ViewBindings.findChildViewById(rootView, id);
            if (tvSendCopy == null) {
                break missingId;
            }

            // The root is cast again for the rootView parameter; scrollView is the same reference,
            // so both fields point at the root.
            return new MessageFragmentBinding((NestedScrollView) rootView, cbSendCopy, etEmailMessage, etMessageBox, etMobileNumberOne, etMobileNumberTwo, etName, etNameCompany, footerWarning, ivActivity, ivFirstSelectableMessage, ivPays, ivSecondSelectableMessage, layoutActivity, layoutFirstSelectableMessage, layoutPays, layoutSecondSelectableMessage, scrollView, tvActivity, tvCommitment, tvFirstSelectableMessage, tvMessage, tvPays, tvSecondSelectableMessage, tvSendCopy);
        }
        // For example, if only tvSendCopy is absent, every other lookup passes and the message
        // reports the tvSendCopy resource.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
