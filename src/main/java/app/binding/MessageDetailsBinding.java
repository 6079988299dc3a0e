/*
 * Gathers the views of a message-details screen rooted in a custom scroll view. These are a
 * container, a divider, a nested message cell, title and body texts, a posting date, sender
 * fields, site text, and a translation button with its text. The nested cell is first found as a
 * plain view and then passed to MessageCellBinding.bind, whose holder is kept as messageCell.
 * inflate builds the screen detached, optionally attaches it, and binds its root. bind checks each
 * id in a fixed order and throws on the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.frontend.views.MBDScrollView;
import eu.fenrifen.uicomponents.button.MBDButtonComponent;

public final class MessageDetailsBinding {
  private final MBDScrollView rootView;

  public final ConstraintLayout container;

  public final View divider;

  /**
   * Holder for the nested cell layout, built by its own bind call rather than by a direct view
   * lookup.
   */
  public final MessageCellBinding messageCell;

  public final TextView messageText;

  public final TextView messageTitle;

  public final TextView postedOnText;

  public final TextView senderAddress1;

  public final TextView senderCompany;

  public final TextView senderName;

  public final TextView senderPhone1;

  public final TextView senderPhone2;

  public final TextView senderTitle;

  public final TextView siteText;

  public final MBDButtonComponent translationButton;

  public final TextView translationText;

  private MessageDetailsBinding(MBDScrollView rootView,
      ConstraintLayout container, View divider,
      MessageCellBinding messageCell, MBDScrollView messageDetails,
      TextView messageText, TextView messageTitle, TextView postedOnText,
      TextView senderAddress1, TextView senderAddress2,
      TextView senderCompany, TextView senderName,
      TextView senderPhone1, TextView senderPhone2, TextView senderTitle,
      TextView siteText, MBDButtonComponent translationButton,
      TextView translationText) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.messageCell = messageCell;
    this.messageText = messageText;
    this.messageTitle = messageTitle;
    this.postedOnText = postedOnText;
    this.senderAddress1 = senderAddress1;
    this.senderCompany = senderCompany;
    this.senderName = senderName;
    this.senderPhone1 = senderPhone1;
    this.senderPhone2 = senderPhone2;
    this.senderTitle = senderTitle;
    this.siteText = siteText;
    this.translationButton = translationButton;
    this.translationText = translationText;
  }

  public MBDScrollView getRoot() {
    return rootView;
  }

  public static MessageDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only contributes layout parameters. Passing
    // attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_message_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MessageDetailsBinding bind(View rootView) {
    int id;
    // Each step sets id before looking it up, leaving it on the first missing view when the block
    // is broken. A layout lacking only the divider, for example, passes container and then reports
    // divider.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cell's root is found by id first. If it is missing, binding ends here with
      // messageCellLayout as the reported id.
      id = R.id.messageCellLayout;
      View messageCellLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (messageCellLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws surfaces
      // ahead of a missing text view further down.
      MessageCellBinding messageCell = MessageCellBinding.bind(messageCellLayout);

      // This cast requires the root to be the custom scroll view. A different root type throws
      // ClassCastException before any text view is checked.
      MBDScrollView messageDetails = (MBDScrollView) rootView;

      id = R.id.messageTextView;
      TextView messageText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.messageTitleTextView;
      TextView messageTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.postedOnTextView;
      TextView postedOnText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (postedOnText == null) {
        break missingId;
      }

      id = R.id.senderAddress1TextView;
      TextView senderAddress1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (senderAddress1 == null) {
        break missingId;
      }

      id = R.id.senderAddress2TextView;
      TextView senderAddress2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (senderAddress2 == null) {
        break missingId;
      }

      id = R.id.senderCompanyTextView;
      TextView senderCompany = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (senderCompany == null) {
        break missingId;
      }

      id = R.id.senderNameTextView;
      TextView senderName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.senderPhone1TextView;
      TextView senderPhone1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (senderPhone1 == null) {
        break missingId;
      }

      id = R.id.senderPhone2TextView;
      TextView senderPhone2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (senderPhone2 == null) {
        break missingId;
      }

      id = R.id.senderTitleTextView;
      TextView senderTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (senderTitle == null) {
        break missingId;
      }

      id = R.id.siteTextView;
      TextView siteText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (siteText == null) {
        break missingId;
      }

      // The lookup's generic result is assigned to the button component type, so a view with this
      // id of another class throws ClassCastException at this assignment.
      id = R.id.translationMBDButtonComponent;
      MBDButtonComponent translationButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (translationButton == null) {
        break missingId;
      }

      id = R.id.translationTextView;
      TextView translationText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (translationText == null) {
        break missingId;
      }

      // Reached only after all sixteen id lookups and the nested cell bind have succeeded.
      return new MessageDetailsBinding((MBDScrollView) rootView, container, divider, messageCell,
          messageDetails, messageText, messageTitle, postedOnText, senderAddress1, senderAddress2,
          senderCompany, senderName, senderPhone1, senderPhone2, senderTitle, siteText,
          translationButton, translationText);
    }
    // The message is the fixed prefix followed by the missing id's package:type/entry name. For
    // example, it ends in id/siteTextView when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
