/*
 * Sums the prices of the chosen option items across all option maps, then adds the credit price.
 */
package app.dealer

import app.option.OptionProperty
import app.option.OptionValue
import eu.fenrifen.mbd.backend.models.options.ModelOptionCredit
import eu.fenrifen.mbd.backend.models.options.ModelOptionItem

public class TotalCalculator {
	public fun calculateTotal(
		values: Collection<LinkedHashMap<OptionProperty, OptionValue>>,
		credit: ModelOptionCredit?
	): Double {

		// Prejdi všetky "selection" property a získaj cenu vybranej položky
		// Vypočítaj total
		var total = 0.0
		values.forEach { valueMap ->
			total += valueMap
				.mapNotNull { (property, option) ->
					val selectedId = if (option is OptionValue.IntValue) option.value else null
					selectedId?.let { id ->
						property.choices?.firstOrNull { it.itemId == id } as? ModelOptionItem
					}
				}
				.sumOf { it.price ?: 0.0 }
		}

		// A null credit or a null price adds 0, so empty values with no credit give a total of
		// 0.0.
		total += credit?.price ?: 0.0

		return total
	}
}
