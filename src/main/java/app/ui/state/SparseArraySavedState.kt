package app.ui.state

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.View

/**
 * Helper class for creating a parcelable containing a sparse array.
 *
 * This is constructed using a parcelable provided by View#onSaveInstanceState.
 *
 */
class SparseArraySavedState : View.BaseSavedState {

    //region Properties

    var childStates: SparseArray<Parcelable>? = null

    //endregion

    //region Lifecycle

    internal constructor(source: Parcel) : super(source) {
        // The class's own loader is needed to rebuild the child Parcelables stored in the array.
        childStates = source.readSparseArray(SparseArraySavedState::class.java.classLoader)
    }

    /**
     * Used when saving: wraps the superclass state, and childStates stays null until the caller
     * assigns it.
     */
    internal constructor(parcelable: Parcelable) : super(parcelable)

    //endregion

    //region Methods

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The superclass state must be written first, because the Parcel constructor reads it back
        // before the sparse array.
        super.writeToParcel(out, flags)
        out.writeSparseArray(childStates)
    }

    //endregion

    //region Companion

    companion object {

        //region Creator

        @JvmField
        val CREATOR: Parcelable.Creator<SparseArraySavedState> = object : Parcelable.Creator<SparseArraySavedState> {
            // Android looks up this CREATOR field by name; @JvmField exposes it as a static field.
            override fun createFromParcel(source: Parcel): SparseArraySavedState =
                    SparseArraySavedState(source)

            override fun newArray(size: Int): Array<SparseArraySavedState?> =
                    arrayOfNulls(size)
        }

        //endregion
    }

    //endregion
}
