package eu.fenrifen.mbd.components.details

import android.content.Context
import app.parameter.FieldValue
import app.ui.form.FormViewFactory
import rows.ItemRowView

/**
 * The details section's form of FormViewFactory.createRowView: a property's title, value and unit,
 * whether it is a price (formatted), whether other prices show without decimals, its help text
 * and its id.
 */
internal fun FormViewFactory.createRowView(
    context: Context,
    propertyName: String,
    fieldValue: FieldValue,
    propertyUnit: String?,
    currency: Boolean,
    otherPrices: Boolean,
    tooltipValue: String?,
    code: Int,
): ItemRowView? =
    createRowView(context, propertyName, fieldValue, propertyUnit, currency, otherPrices, tooltipValue, code)
