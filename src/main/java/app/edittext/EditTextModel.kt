/*
 * Immutable edit-text settings; the required flag is read only through isRequired.
 */
package app.edittext

import eu.fenrifen.mbd.components.edittext.EditTextType

class EditTextModel(
  val title: String,
  private val required: Boolean,
  val text: String,
  val type: EditTextType,
) {
  val isRequired get() = required
  companion object
}
