/*
 * One callback that receives the loaded choices as a read-only list.
 */
package permissions

import app.forms.SelectableItem

/** Told the choices loaded for a list's options (its sort choices). */
interface OptionsListener {
    fun onOptionsLoaded(list: List<SelectableItem>)
}
