/*
 * Runs on the UI thread after a camera capture is saved. If the fragment is still attached, it
 * refreshes the picker grid, reports the saved file to the listener as a file URI and clears the
 * view model's active flag.
 */
package app.adinsertion

import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import java.io.File

class CaptureRunnable(private val fragment: Fragment, private val owner: PhotoPickerFragment, private val file: File): Runnable {
    override fun run() {
        if (fragment.isAdded) {
            owner.binding.recyclerView.adapter?.notifyDataSetChanged()
            owner.listener?.onImageSelected(Uri.fromFile(file))
            owner.photoPickerViewModel.setActive(active = false)
        }
        else {
            Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity");
        }
    }
}
