/*
 * Builds a product details section from a ProductDetails model. It sets the title, then walks
 * adOrderedProperties in order. A non-empty description goes to the comments area, and every other
 * property with a value becomes a row built by FormViewFactory. The comments area is hidden at the
 * start of each bind and shown only if a description is found. Without a factory, only the title
 * and description can appear.
 */
package eu.fenrifen.mbd.components.details

import adproperty.ItemListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ComponentDetailsSectionBinding
import app.support2.weak
import eu.fenrifen.core.models.ModelProperty
import app.ui.form.FormViewFactory
import app.details.ProductDetails

class MBDDetailsSectionComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    var listener: ItemListener? by weak()

    val binding: ComponentDetailsSectionBinding = ComponentDetailsSectionBinding.inflate(LayoutInflater.from(context), this)

    fun bind(uiModel: ProductDetails, factory: FormViewFactory?) = with(binding) {
        detailsTitleText.text = uiModel.detailsTitle
        // Removes the rows from the last bind, so binding again does not duplicate them.
        adDetailsList.removeAllViews()
        // The comments section is hidden until a non-empty description shows it.
        hideItemDetails()
        uiModel.adOrderedProperties.forEach { property ->
            val fieldValue = uiModel.propertyValues?.get(property) ?: return@forEach
            val value = fieldValue.toString()
            when {
                // An empty description fails this check and is turned into an ordinary row, like
                // any other property.
                property.code == ModelProperty.PropertyKey.Description.key && value.isNotEmpty() -> showDescription(value, uiModel)
                else -> {
                    // Fills in defaults for missing data: currency false, code 0 when modelId is
                    // null, and helpName as the tooltip when helpText is null.
                    factory?.createRowView(
                        context = context,
                        propertyName = property.title,
                        fieldValue = fieldValue,
                        propertyUnit = property.unit,
                        currency = property.currency ?: false,
                        otherPrices = uiModel.flag,
                        tooltipValue = property.helpText ?: property.helpName,
                        code = property.modelId ?: 0
                    ).also { row ->
                        row?.setListener(listener)
                        if (row != null) {
                            adDetailsList.addView(row)
                        }
                        // Set again on each iteration, so the last handler wins. It reports a
                        // click only when the root's tag is an Int.
                        adDetailsList.setOnClickListener { view ->
                            (binding.root.tag as? Int)?.also { listener?.onItemClicked(it) }
                        }
                    }
                }
            }
        }
    }

    private fun showDescription(value: String, uiModel: ProductDetails) {
        binding.commentsSection.visibility = VISIBLE
        binding.commentsTitleText.visibility = VISIBLE
        binding.commentsTitleText.text = uiModel.commentsTitle
        binding.commentsDetailText.text = value
    }

    private fun hideItemDetails() {
        binding.commentsSection.visibility = GONE
        // Clears the old description, so it cannot reappear if a later model has none.
        binding.commentsDetailText.text = ""
    }

    /**
     * Kotlin runs initializers in the order they are written. This block must stay below binding
     * and listener, or it would use binding before it exists.
     */
    init {
        bindDetails(ProductDetails.createEmpty(), null)
    }

    private fun bindDetails(uiModel: ProductDetails, factory: FormViewFactory?) {
        bind(uiModel, factory)
    }

}
