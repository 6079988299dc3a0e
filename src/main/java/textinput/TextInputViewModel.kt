/*
 * Keeps the loading text across fragment recreation; starts empty.
 */
package textinput

import androidx.lifecycle.ViewModel

class TextInputViewModel: ViewModel() {
    var text = ""
}
