/*
 * A form row with no input that shows a table component. reset() and showWarning() do nothing.
 * init() creates and adds the table once, and each bind() sets the row margins and renders a model
 * built from the key.
 */
package app.ui.form

import android.content.Context
import android.widget.LinearLayout
import app.parameter.FieldValue
import app.parameter.Parameter
import app.pricing.TableModel
import app.pricing.toTableModel
import eu.fenrifen.uicomponents.table.MBDTableComponent
import ui.helpers.DimensionUtils

class TableItemView : LinearLayout, FormField {
    override var key: Parameter? = null
    override var value: FieldValue? = null
    override var listener: FieldListener? = null
    private lateinit var tableComponent: MBDTableComponent

    constructor(context: Context) : super(context) {
        init()
    }

    override fun reset() {}
    override fun showWarning(warning: String) {}

    fun init() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
        tableComponent = MBDTableComponent(context).apply {
            // The table fills this container, and the container itself wraps its content in
            // height.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(tableComponent)
    }

    override fun bind() {
        // The margins are converted just like in ItemView: each side goes through toPixels and is
        // truncated by toInt. New params are built on each bind, so old margins are dropped.
        key?.margins?.let { margins ->
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                val leftMargin = DimensionUtils.toPixels(context, margins.left).toInt()
                val topMargin = DimensionUtils.toPixels(context, margins.top).toInt()
                val rightMargin = DimensionUtils.toPixels(context, margins.right).toInt()
                val bottomMargin = DimensionUtils.toPixels(context, margins.bottom).toInt()
                setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
            }
        }

        // When the key or its tableAttributes is null, a factory-made default model is rendered
        // instead, so render() always gets a model.
        val tableModel = key?.tableAttributes?.toTableModel() ?: TableModel.factory.create()
        tableComponent.render(tableModel)
    }
}
