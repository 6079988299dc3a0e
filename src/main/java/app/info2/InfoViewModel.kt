/*
 * Holds the info screen's title, text and link map across configuration changes; the fragment
 * fills it once and reads it on each view creation.
 */
package app.info2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InfoViewModel : ViewModel() {
    var title: String? = null
    var text: String? = null
    var links: MutableMap<String, String>? = null

    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            if (modelClass.isAssignableFrom(InfoViewModel::class.java)) {
                return InfoViewModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
