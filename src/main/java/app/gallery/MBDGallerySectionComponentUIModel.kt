package app.gallery

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import app.addoption.Option
import app.admode.AdDisplayMode
import app.admode.AdState
import eu.fenrifen.core.models.ImageDescriptor

/**
 * A UI model for MBDGallerySectionComponent.
 * @param images
 *      A List contains the images to be displayed.
 * @param galleryMode
 *      A AdDisplayMode defines how the gallery should be displayed and what actions are available
 * @param numberOfImages
 *      An integer containing the number of images to be displayed.
 * @param index
 *      An integer containing the index of the current displayed image in the gallery.
 * @param hideCounter
 *      A Boolean determining if the counter (i.e. the number of visible images taken over the number of total images to be displayed " e.g 1 / 4 ") is invisible.
 * @param isFavorite
 *      A Boolean determining if the current visible is selected as favorite.
 * @param comparatorState
 *      A AdState defines the state of the comparator
 *      Possible states are [ Active / Inactive ]
 * @param buttonsEnabled
 *      A Boolean determining if the buttons are enabled.
 * @param buttonsVisible
 *      A Boolean determining if the buttons are visible.
 * @param addPhotoOptionComponentUIModel
 *      A Option containing the options to add pictures to the gallery.
 */
data class MBDGallerySectionComponentUIModel(
    val images: List<ImageDescriptor>,
    val galleryMode: AdDisplayMode,
    val numberOfImages: Int,
    var index: Int,
    val hideCounter: Boolean,
    val isFavorite: Boolean,
    val comparatorState: AdState,
    val buttonsEnabled: Boolean,
    val buttonsVisible: Boolean,
    val addPhotoOptionComponentUIModel: Option?
) : Parcelable {
    /**
     * Fields must be read in exactly the order writeToParcel writes them; any mismatch shifts
     * every value after it.
     */
    companion object Factory {
        @JvmField
        val CREATOR: Parcelable.Creator<MBDGallerySectionComponentUIModel> =
            object : Parcelable.Creator<MBDGallerySectionComponentUIModel> {
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(source: Parcel): MBDGallerySectionComponentUIModel {
                    // The image count comes first so the loop knows how many parcelables follow.
                    val imagesSize = source.readInt()
                    val images = ArrayList<ImageDescriptor?>(imagesSize)

                    for (i in 0 until imagesSize) {
                        images.add(
                            source.readParcelable<ImageDescriptor>(
                                MBDGallerySectionComponentUIModel::class.java.classLoader
                            )
                        )
                    }

                    // The display mode is read with its own CREATOR, with no class name written
                    // before it, matching the direct writeToParcel call.
                    val galleryMode = AdDisplayMode.CREATOR.createFromParcel(source)
                    val numberOfImages = source.readInt()
                    val index = source.readInt()
                    // Booleans travel as ints, 1 for true and 0 for false; any non-zero value
                    // reads as true.
                    val hideCounter = source.readInt() != 0
                    val isFavorite = source.readInt() != 0
                    // The comparator state is required, so a null read fails here with an
                    // exception.
                    val comparatorState = source.readParcelable<AdState>(
                        MBDGallerySectionComponentUIModel::class.java.classLoader
                    )!!
                    val buttonsEnabled = source.readInt() != 0
                    val buttonsVisible = source.readInt() != 0

                    // A 1 or 0 flag precedes the option so a missing option is written without its
                    // fields.
                    val hasAddPhotoOptionComponentUIModel = source.readInt() != 0
                    val addPhotoOptionComponentUIModel = if (hasAddPhotoOptionComponentUIModel) {
                        parcelableCreator<Option>().createFromParcel(source)
                    } else {
                        null
                    }

                    // The unchecked cast lets the nullable list be passed as a list of non-null
                    // images.
                    return MBDGallerySectionComponentUIModel(
                        images as List<ImageDescriptor>,
                        galleryMode,
                        numberOfImages,
                        index,
                        hideCounter,
                        isFavorite,
                        comparatorState,
                        buttonsEnabled,
                        buttonsVisible,
                        addPhotoOptionComponentUIModel
                    )
                }

                override fun newArray(size: Int): Array<MBDGallerySectionComponentUIModel?> {
                    // Parcelable requires this array factory; its elements start as null.
                    return arrayOfNulls(size)
                }
            }

        /**
         * Create an empty instance of MBDGallerySectionComponentUIModel.
         */
        fun empty(): MBDGallerySectionComponentUIModel {
            // Yields no images with count and index 0, embedded mode, an inactive comparator and
            // no add-photo option.
            return MBDGallerySectionComponentUIModel(
                emptyList(),
                AdDisplayMode.Embedded,
                0,
                0,
                false,
                false,
                AdState.Inactive,
                false,
                false,
                null
            )
        }
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(images.size)

        for (image in images) {
            dest.writeParcelable(image, flags)
        }

        galleryMode.writeToParcel(dest, flags)
        dest.writeInt(numberOfImages)
        dest.writeInt(index)
        dest.writeInt(if (hideCounter) 1 else 0)
        dest.writeInt(if (isFavorite) 1 else 0)
        dest.writeParcelable(comparatorState, flags)
        dest.writeInt(if (buttonsEnabled) 1 else 0)
        dest.writeInt(if (buttonsVisible) 1 else 0)

        // If the option is null the Elvis branch writes 0; otherwise 1 followed by the option.
        addPhotoOptionComponentUIModel?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }
}
