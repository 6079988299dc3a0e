/*
 * Converts each OptionPropertyType to a negative integer code and back, and builds the row view
 * for a type. createView picks a view class for the type, gives it a fixed resource id and wraps
 * it in an OptionParameterViewHolder. A code round-trips through getTypeCode and getTypeFromCode
 * to the same type.
 */
package app.optionparameter.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.adview.FloatEditTextView
import app.adview.OptionParameterView
import app.adview.OptionParameterView2
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.backend.models.OptionPropertyType

class OptionParameterViewFactory {
    companion object {
        fun getTypeCode(type: OptionPropertyType) =
            when (type) {
                OptionPropertyType.UNDEFINED
                    -> -1

                OptionPropertyType.BOOLEAN
                    -> -10

                OptionPropertyType.FLOAT
                    -> -20

                OptionPropertyType.LIST_MULTIPLE_SELECTION
                    -> -30
            }
        /**
         * Reverses getTypeCode: for example, -20 gives FLOAT, while -1 or any unknown code falls
         * back to UNDEFINED.
         */
        fun getTypeFromCode(code: Int)  =
            when (code) {
                 -10 -> OptionPropertyType.BOOLEAN
                -20 -> OptionPropertyType.FLOAT
                -30 -> OptionPropertyType.LIST_MULTIPLE_SELECTION
                else -> OptionPropertyType.UNDEFINED
            }
    }

    fun createView(type: OptionPropertyType,
                   context: Context): RecyclerView.ViewHolder {
        val childView = when (type) {
            OptionPropertyType.FLOAT -> {
                FloatEditTextView(context).apply {
                    id = R.id.option_float_view_cl
                }
            }
            OptionPropertyType.BOOLEAN -> {
                OptionParameterView(context).apply {
                    id = R.id.option_boolean_view_cl
                }
            }
            OptionPropertyType.LIST_MULTIPLE_SELECTION -> {
                OptionParameterView2(context).apply {
                    id = R.id.writeSelectorDetailItem
                }
            }
            else -> {
                throw IllegalStateException("Could not create cell")
            }
        }

        // The holder casts the view to OptionControl, so each view class built above must
        // implement it or construction throws.
        return OptionParameterViewHolder(childView)

    }
}
