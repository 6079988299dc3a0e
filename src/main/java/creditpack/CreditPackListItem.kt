/*
 * Pairs a credit option with its selection flag; as a data class, equality compares both fields.
 */
package creditpack

import eu.fenrifen.mbd.backend.models.options.ModelOptionCredit

data class CreditPackListItem(
	val creditOption: ModelOptionCredit, 
	val isSelected: Boolean)
