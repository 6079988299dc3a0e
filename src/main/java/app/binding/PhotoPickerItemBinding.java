/*
 * Binds the photo picker item layout: a ConstraintLayout root with an image error text, a photo
 * selection area, a separator line, a RecyclerView of photos and an id-photo text. The selection
 * area is a nested layout holding an icon, a remaining-photos text and a title. inflate builds the
 * tree and passes its root to bind. bind resolves eight ids in order and throws on the first
 * absent one, and the binding exposes the texts, separator and RecyclerView as fields next to
 * getRoot.
 */
package app.binding;

import com.mbdiffusion.truckscorner.R;

public final class PhotoPickerItemBinding {
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.TextView imageErrorTextView;

    @androidx.annotation.NonNull
    public final android.widget.TextView photoSelectionRemainingPhotos;

    @androidx.annotation.NonNull
    public final android.widget.TextView photoSelectionTitle;

    /**
     * Declared as a plain View, so any view type under R.id.photoSeparatorLine is accepted.
     */
    @androidx.annotation.NonNull
    public final android.view.View photoSeparatorLine;

    /**
     * Only the reference is held here. No adapter or layout manager is set on the RecyclerView by
     * this binding.
     */
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView rvPhotos;

    /**
     * Filled from the tvPhotoId parameter. The field and the id keep the IDPhoto spelling, while
     * the parameter does not.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView tvIDPhoto;

    /**
     * Takes the root first and then the eight found views in bind's lookup order. The return in
     * bind must list them in this same order.
     */
    private PhotoPickerItemBinding(
            final androidx.constraintlayout.widget.ConstraintLayout rootView,
            @androidx.annotation.NonNull final android.widget.TextView imageErrorTextView,
            @androidx.annotation.NonNull final androidx.constraintlayout.widget.ConstraintLayout layoutPhotoSelection,
            @androidx.annotation.NonNull final android.widget.ImageView photoSelectionIcon,
            @androidx.annotation.NonNull final android.widget.TextView photoSelectionRemainingPhotos,
            @androidx.annotation.NonNull final android.widget.TextView photoSelectionTitle,
            @androidx.annotation.NonNull final android.view.View photoSeparatorLine,
            @androidx.annotation.NonNull final androidx.recyclerview.widget.RecyclerView rvPhotos,
            @androidx.annotation.NonNull final android.widget.TextView tvPhotoId) {
        this.rootView = rootView;
        this.imageErrorTextView = imageErrorTextView;
        this.photoSelectionRemainingPhotos = photoSelectionRemainingPhotos;
        this.photoSelectionTitle = photoSelectionTitle;
        this.photoSeparatorLine = photoSeparatorLine;
        this.rvPhotos = rvPhotos;
        this.tvIDPhoto = tvPhotoId;
    }

    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static PhotoPickerItemBinding inflate(
            @androidx.annotation.NonNull final android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable final android.view.ViewGroup parent,
            final boolean attachToParent) {
        // Layout params come from parent while attaching stays under the caller's control.
        // attachToParent true needs a non-null parent.
        final android.view.View root = inflater.inflate(
                R.layout.photo_picker_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static PhotoPickerItemBinding bind(@androidx.annotation.NonNull final android.view.View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.imageErrorTextView;
            android.widget.TextView imageErrorTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageErrorTextView == null) {
                break missingId;
            }

            // layoutPhotoSelection is a ConstraintLayout nested in the root. findChildViewById
            // searches each child's whole subtree, so the views inside it are found from the root
            // as well.
            id = R.id.layoutPhotoSelection;
            androidx.constraintlayout.widget.ConstraintLayout layoutPhotoSelection = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (layoutPhotoSelection == null) {
                break missingId;
            }

            id = R.id.photoSelectionIcon;
            android.widget.ImageView photoSelectionIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (photoSelectionIcon == null) {
                break missingId;
            }

            // The remaining-photos and title texts sit inside the selection area. They are still
            // looked up from the root rather than from layoutPhotoSelection.
            id = R.id.photoSelectionRemainingPhotos;
            android.widget.TextView photoSelectionRemainingPhotos = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (photoSelectionRemainingPhotos == null) {
                break missingId;
            }

            id = R.id.photoSelectionTitle;
            android.widget.TextView photoSelectionTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (photoSelectionTitle == null) {
                break missingId;
            }

            id = R.id.photoSeparatorLine;
            android.view.View photoSeparatorLine = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (photoSeparatorLine == null) {
                break missingId;
            }

            id = R.id.rvPhotos;
            // A view under rvPhotos that is not a RecyclerView throws ClassCastException at this
            // assignment, before the tvIDPhoto lookup runs.
            androidx.recyclerview.widget.RecyclerView rvPhotos = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rvPhotos == null) {
                break missingId;
            }

            id = R.id.tvIDPhoto;
            android.widget.TextView tvPhotoId = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvPhotoId == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. The cast runs after all eight children were
            // found.
            return new PhotoPickerItemBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                    imageErrorTextView, layoutPhotoSelection, photoSelectionIcon,
                    photoSelectionRemainingPhotos, photoSelectionTitle, photoSeparatorLine, rvPhotos,
                    tvPhotoId);
        }
        // For example, when only tvIDPhoto is missing, id holds R.id.tvIDPhoto, the last value it
        // was set to, and the message ends with id/tvIDPhoto.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new java.lang.NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
