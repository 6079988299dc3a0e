package app.ui.state

import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup

/**
 * Save the hierarchical state of the ViewGroup's children.
 */
fun ViewGroup.saveChildStates(): SparseArray<Parcelable> = SparseArray<Parcelable>().apply {
    (0 until childCount).forEach { index ->
        getChildAt(index).saveHierarchyState(this)
    }
}

/**
 * Restore the hierarchical state of the ViewGroup's children.
 */
fun ViewGroup.restoreChildStates(childViewStates: SparseArray<Parcelable>) {
    (0 until childCount).forEach { index ->
        getChildAt(index).restoreHierarchyState(childViewStates)
    }
}
