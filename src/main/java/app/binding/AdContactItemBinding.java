/*
 * Binds the three views of an ad contact item (photo, name and nationality) as typed fields. The
 * layout is inflated straight into the given parent, and bind then searches that parent. The
 * parent itself serves as the binding's root view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mbdiffusion.truckscorner.R;

import androidx.viewbinding.ViewBindings;

import java.util.Objects;

public final class AdContactItemBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView contactPersonPhoto;

  @NonNull
  public final TextView contactPersonName;

  @NonNull
  public final TextView contactPersonNationality;

  private AdContactItemBinding(@NonNull View rootView, @NonNull ImageView contactPersonPhoto,
      @NonNull TextView contactPersonName, @NonNull TextView contactPersonNationality) {
    this.rootView = rootView;
    this.contactPersonPhoto = contactPersonPhoto;
    this.contactPersonName = contactPersonName;
    this.contactPersonNationality = contactPersonNationality;
  }

  @NonNull
  public static AdContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent" before anything is
    // inflated.
    Objects.requireNonNull(parent, "parent");
    // This two-argument form attaches the inflated views to parent. That is why bind is given
    // parent rather than a new root: the item's views exist only as parent's descendants.
    inflater.inflate(R.layout.ad_contact_item, parent);
    return bind(parent);
  }

  @NonNull
  public static AdContactItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    // Lookups run in a fixed order, and the first one that fails jumps past the return. So only
    // the first missing view is reported; for example, if both photo and name are absent, the
    // error names only ivContactPersonPhoto.
    missingId: {
      id = R.id.ivContactPersonPhoto;
      ImageView contactPersonPhoto = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (contactPersonPhoto == null) {
        break missingId;
      }

      id = R.id.tvContactPersonName;
      TextView contactPersonName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactPersonName == null) {
        break missingId;
      }

      id = R.id.tvContactPersonNationality;
      TextView contactPersonNationality = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactPersonNationality == null) {
        break missingId;
      }

      return new AdContactItemBinding(rootView, contactPersonPhoto, contactPersonName,
          contactPersonNationality);
    }
    // Turns the numeric id left by the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
