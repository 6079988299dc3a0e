package app.optionparameter.list

import app.option.OptionChangeListener
import app.option.OptionControl
import app.option.OptionProperty
import app.option.OptionValue
import app.option.matchesFirstItemId
import app.support2.propertyDelegate
import eu.fenrifen.mbd.backend.models.options.ModelOptionProperty

class OptionParameterViewManager : OptionChangeListener {

    var values:LinkedHashMap<OptionProperty,OptionValue> = LinkedHashMap()
        private set

    private var parameters:List<OptionProperty> = mutableListOf()
    private var visibleParameters:List<OptionProperty> = mutableListOf()
    private var touched: HashMap<OptionProperty, Boolean> = HashMap()

    private val listenerDelegate= propertyDelegate<OptionParameterViewManagerListener?>()
    var listener:OptionParameterViewManagerListener? by listenerDelegate

    fun getVisibleParameters(): List<OptionProperty>{
        return visibleParameters
    }

    private fun updateVisibleParameters() {
        // Find all visible Parameters
        val newVisibleParameters = parameters.filter{ parameter ->
            val option = parameter.copy()
            // Reading a parameter marks it as touched, so every parameter seen by a visibility
            // pass counts as touched afterwards.
            val visible = option?.let parameter@{
                val value = values[it]
                touched[it] = true
                return@parameter parameter.matchesFirstItemId(value)
            }?: run {
                // A parameter whose copy is null is always visible.
                return@run true
            }
            visible
        }
        visibleParameters = newVisibleParameters
    }

    fun indexOfParameter(parameter: OptionProperty): Int? {
        // Parameters match by title, not identity; a parameter with a null title never matches and
        // yields null.
        val index = visibleParameters.indexOfFirst({it.title != null &&  it.title == parameter.title})

        return if (index == -1) null else index
    }

    /**
     * A null argument keeps the current values or parameters; visibility is only recomputed when
     * new parameters are given.
     */
    fun setParameters(newParameters:List<OptionProperty>?, newValues: LinkedHashMap<OptionProperty, OptionValue>?) {
        newValues?.let {
            values = it
        }
        newParameters?.let {
            parameters = it
            // Find all visible Parameters
            updateVisibleParameters()
        }
    }

    fun bindView(i:Int, optionParameterView:OptionControl) {
        val parameter = visibleParameters[i]
        val value   = values[parameter]
        optionParameterView.setKey(parameter)
        optionParameterView.setValue(value)
        optionParameterView.reset()
        // An unbound key counts as not editable.
        optionParameterView.setEnabled(optionParameterView.key?.isEditable() ?: false)
        optionParameterView.setListener(this)
    }

    fun getCount(): Int {
        return visibleParameters.size
    }

    override fun onOptionValueChanged(parameter: OptionProperty, value:OptionValue?) {
        val trimmedValue = value?.trimmed()

        // Put in Parameter Value
        if (trimmedValue?.hasValue() == true) {
            values[parameter] = trimmedValue
        }

        // On a cleared value reset all parameters depending on the changed one and the changed one itself
        val parameterIndex = if (value != null) {
             -1
        }  else {
            this.parameters.forEach {
                val option = it.copy()

                if (option?.title == parameter.title) {
                    val index = parameters.indexOf(it)
                    values.remove(it)

                    (parameters as? ArrayList<OptionProperty>)?.set(index, it.clear())
                }
            }
            // Evaluated after the forEach, so it finds the parameter's position before the
            // replacement below.
            this.parameters.indexOfFirst { it == parameter }
        }

        // The clear step relies on parameters being an ArrayList; with any other List the
        // replacement is silently skipped.
        if (value == null) {
            (parameters as? ArrayList<OptionProperty>)?.set(parameterIndex, parameter.clear())
        }

        // If we have cleared the value of a property we only need to update the visible Parameters
        if (value == null) {
            updateVisibleParameters()
            listener?.onVisibleParametersChanged()
        } else {
            // There has been no clear to possible some of them elements may now be visible - lets check if there are now more to show and then inform to update the views
            updateVisibleParameters()

            // Special Handling for inputs that have been touched
            val hasBeenTouched = touched[parameter]
            // Listeners hear about visibility changes only for touched inputs, which keeps the
            // list from refreshing on untouched edits.
            if (hasBeenTouched == true) {
                listener?.onVisibleParametersChanged()
            }

            // Special Handling: for percent/after option changes
            if (parameter.title == "after" || parameter.title == "percent") {
                // Both derived calculations need the stored "before" value as a FloatValue;
                // without it nothing is recalculated.
                val options = values.filter { it.key.title == "before" }

                val currentBeforeValue = options.values.firstOrNull()?.trimmed()

                // Begin the value calculation since we expect them to be numbers
                if (currentBeforeValue is OptionValue.FloatValue) {
                    val beforeValue = currentBeforeValue.value
                    if (beforeValue != null) {
                        if (parameter.title == "after") {
                            val afterPriceValue = value as? OptionValue.FloatValue
                            val afterValue = afterPriceValue?.value;
                            if (afterValue != null) {
                                // Calculate the percent from the before price
                                val percent = 100 * (1 - (afterValue / beforeValue))

                                // Set the new percent
                                val percentValue = OptionValue.FloatValue(percent, percent.toString())
                                // Keyed by a fresh property carrying only the title, so this
                                // matches the existing entry only if OptionProperty equality
                                // compares by title.
                                values[ModelOptionProperty("percent", null, null, null, null, null, null, null)] = percentValue

                                // Get the index of the percent option and trigger the UI update
                                val percentIndex = visibleParameters.indexOfFirst { it.title == "percent" }
                                if (percentIndex > -1) {
                                    // Only the index of the derived field is refreshed, not the
                                    // one the user is editing, so the input keeps its focus and
                                    // cursor.
                                    listener?.onParameterUpdated(percentIndex)
                                }
                            }
                        } else if (parameter.title == "percent") {
                            val percentPriceValue = (value as? OptionValue.FloatValue)
                            val percentValue = percentPriceValue?.value;

                            if (percentValue != null) {
                                // Calculate the calculated price from the percent
                                val price = beforeValue - (beforeValue / 100 * percentValue)

                                // Set the new after price
                                val percentValue = OptionValue.FloatValue(price, price.toString())
                                values[ModelOptionProperty("after", null, null, null, null, null, null, null)] = percentValue

                                // Get the index of the after option and trigger the UI update
                                val afterIndex = visibleParameters.indexOfFirst { it.title == "after" }
                                if (afterIndex > -1) {
                                    listener?.onParameterUpdated(afterIndex)
                                }
                            }
                        }
                    }
                }

            }
        }

        // We have finished updating - we can trigger our listener
        listener?.onParameterValueChanged(value, parameter)
    }

    override fun onOptionCleared(parameter: OptionProperty) {
        listener?.onParameterCleared(parameter)
    }

    private var allValid = false

    fun validateAll(): Boolean {
         // A local that shadows the field; every visible parameter is checked and none stops the
         // loop early, and only the final result is stored.
         var allValid = true
         visibleParameters.forEach {
             val value   = values[it]
             val errorId = OptionValue.getDefaultText(it, value)
             if (errorId != null) {
                 System.out.print(it)
                 allValid = false
             }
        }
        this.allValid = allValid
        return allValid
     }

}
