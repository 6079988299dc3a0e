package app.ui.form

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.parameter.FieldValue
import app.parameter.Parameter
import app.repos.AppRegistry
import app.support2.NumberFormats
import app.ui4.StyledText
import buttons.ButtonStyle
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.uicomponents.button.MBDButtonComponent
import eu.fenrifen.uicomponents.text.MBDTextComponent
import eu.fenrifen.uicomponents.text.TextType
import app.features.FeatureFlag
import resources.ConfigDefaults
import resources.ResourceIds
import rows.ItemModel
import rows.ItemRowView
import ui.helpers.DimensionUtils

/**
 * The FormViewFactory class is responsible for creating views based on the given PropertyType.
 * It is used to create the views for displaying and editing parameters in the app.
 * Each type of PropertyType is mapped to the corresponding view class or ViewHolder.
 * Its companion object converts PropertyType to integer codes and vice versa.
 */
class FormViewFactory {

  /**
   * Builds an ItemRowView whose value text is the value's toString() joined with detail, or a
   * formatted number when formatValue is set and a number can be read from the value. The same
   * reading and formatting steps appear in createValueView, so a change to one usually belongs in
   * both. Unlike createValueView, it wires no link click: a UriValue is only flagged in the model.
   */
  fun createRowView(
    context: Context,
    title: String,
    value: FieldValue,
    detail: String?,
    formatValue: Boolean,
    zeroDecimals: Boolean = false,
    helperText: String?,
    id: Int,
  ): ItemRowView {
    // listOfNotNull drops a null detail, so a value printing as 12 with detail kg gives "12 kg",
    // while a null detail gives just "12" with no trailing space.
    var valueString =
      listOfNotNull(value.toString(), detail).joinToString(" ")
    // When a number is found, valueString is replaced outright, so the detail text is not part of
    // the formatted result. When none is found, the joined string stays.
    if (formatValue) {
      // Only three FieldValue kinds yield a number: a non-null FloatValue as it is, a non-null
      // LongValue converted to Float, and a TextValue whose text parses with toFloatOrNull. Text
      // such as "12.5" gives 12.5f, while "abc" gives null and leaves the unformatted string in
      // place. Any other kind, including UriValue, is never formatted.
      val number: Number? =
        if (value is FieldValue.FloatValue && value.floatValue != null) {
          value.floatValue
        } else if (value is FieldValue.LongValue && value.longValue != null) {
          value.longValue?.toFloat()
        } else if (value is FieldValue.TextValue && value.value != null) {
          value.value?.toFloatOrNull()
        } else {
          null
        }
      if (number != null) {
        // zeroDecimals picks zeroDecimalFormat, which receives the Number unchanged; otherwise
        // currencyFormat receives it converted to Float.
        valueString =
          if (zeroDecimals) {
            NumberFormats.instance.zeroDecimalFormat.format(number).toString()
          } else {
            NumberFormats.instance.currencyFormat.format(number.toFloat())
          }
      }
    }
    // A new ItemRowView is created on each call and returned to the caller with its model already
    // set.
    val view = ItemRowView(context)
    // The fourth model argument is true only for a UriValue. The fifth needs both a helperText
    // that is neither null nor empty and the HelperIcon feature flag enabled; if either is
    // missing, it is false.
    view.setModel(
      ItemModel(
        id,
        title,
        valueString,
        value is FieldValue.UriValue,
        !helperText.isNullOrEmpty() &&
          AppRegistry.instance.features.isEnabled(
            FeatureFlag.HelperIcon,
          ),
      ),
    )
    return view
  }

  /**
   * Creates a view holder for the given property type and context.
   *
   * @param type The property type.
   * @param context The context of the application.
   * @return The created view holder for the specified property type and context.
   */
  fun createViewHolder(
    type: PropertyType,
    context: Context,
  ): RecyclerView.ViewHolder {
    // The when has no else branch, so it must cover every PropertyType. Adding a constant to the
    // enum stops this from compiling until it is mapped here, and toTypeCode and fromTypeCode need
    // a matching code too. Some types share a view class, such as STRING and ZIP_CODE, FLOAT and
    // UNDEFINED, and both multiple-list types.
    val view =
      when (type) {
        // Each ResourceIds value set through apply becomes the view's id. Types such as BOOLEAN,
        // TITLE and DIVIDER get no id here, so their views keep whatever id they start with.
        PropertyType.STRING ->
          TextFieldView2(context).apply { id = ResourceIds.defaultId }

        PropertyType.TEXT ->
          EditableFieldView(context).apply { id = ResourceIds.textId }

        PropertyType.FLOAT ->
          DecimalFieldView(context).apply { id = ResourceIds.defaultId }

        PropertyType.INTEGER ->
          NumberFieldView(context).apply { id = ResourceIds.defaultId }

        PropertyType.LIST_UNIQUE ->
          SelectableFieldView(context).apply { id = ResourceIds.listId }

        PropertyType.LIST_MULTIPLE ->
          ReadOnlySelectableFieldView(context).apply { id = ResourceIds.listId }

        PropertyType.LIST_MULTIPLE_INLINE ->
          ReadOnlySelectableFieldView(context).apply { id = ResourceIds.listId }

        PropertyType.DATE ->
          DatePickerParameterView(context).apply { id = ResourceIds.defaultId }

        PropertyType.FLOAT_RANGE ->
          RangeFieldView(context).apply { id = ResourceIds.rangeId }

        PropertyType.INTEGER_RANGE ->
          RangeFieldView2(context).apply { id = ResourceIds.rangeId }

        PropertyType.BOOLEAN -> BooleanItemView(context)

        PropertyType.URL ->
          TextParameterView(context).apply { id = ResourceIds.defaultId }

        PropertyType.TITLE -> FilterTitleView(context)

        PropertyType.UNDEFINED ->
          DecimalFieldView(context).apply { id = ResourceIds.defaultId }

        PropertyType.EMAIL ->
          TextFieldView(context).apply { id = ResourceIds.defaultId }

        PropertyType.PHONE_GROUP ->
          NumberParameterView(context).apply { id = ResourceIds.phoneId }

        PropertyType.DIVIDER -> PlaceholderParameterView(context)

        PropertyType.ZIP_CODE ->
          TextFieldView2(context).apply { id = ResourceIds.defaultId }

        PropertyType.PASSWORD ->
          PasswordParameterView(context).apply { id = ResourceIds.passwordId }

        PropertyType.PAGE_TITLE -> TitleFieldView(context)

        PropertyType.BOOLEAN_GROUP -> ParameterOptionsView(context)

        PropertyType.GROUP_TITLE -> ReadOnlyFieldView(context)

        PropertyType.PHOTO -> ImageOptionView(context)

        // The HEADLINE3, HEADLINE4, BODY1, WARNING and BUTTON branches return a PlainViewHolder
        // directly from inside let, skipping the ItemViewHolder wrap at the end. The when still
        // type-checks because return has type Nothing. Each component fills the width, wraps its
        // height, and gets left, top and right margins from 20, 15 and 20 passed through
        // DimensionUtils, with no bottom margin.
        PropertyType.HEADLINE3 -> {
          MBDTextComponent(context).apply {
            layoutParams =
              ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
              ).apply {
                setMargins(
                  DimensionUtils.toPixels(context, 20f).toInt(),
                  DimensionUtils.toPixels(context, 15f).toInt(),
                  DimensionUtils.toPixels(context, 20f).toInt(),
                  0,
                )
              }
            // Binding happens with empty text, so the holder starts out with only the Headline3
            // style set.
            this.bindModel(StyledText(text = "", type = TextType.Headline3))
          }.let {
            return PlainViewHolder(it)
          }
        }

        PropertyType.HEADLINE4 -> {
          MBDTextComponent(context).apply {
            layoutParams =
              ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
              ).apply {
                setMargins(
                  DimensionUtils.toPixels(context, 20f).toInt(),
                  DimensionUtils.toPixels(context, 15f).toInt(),
                  DimensionUtils.toPixels(context, 20f).toInt(),
                  0,
                )
              }
            this.bindModel(StyledText(text = "", type = TextType.Headline4))
          }.let {
            return PlainViewHolder(it)
          }
        }

        PropertyType.BODY1 -> {
          MBDTextComponent(context).apply {
            layoutParams =
              ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
              ).apply {
                setMargins(
                  DimensionUtils.toPixels(context, 20f).toInt(),
                  DimensionUtils.toPixels(context, 15f).toInt(),
                  DimensionUtils.toPixels(context, 20f).toInt(),
                  0,
                )
              }

            this.bindModel(StyledText(text = "", type = TextType.Body1))
          }.let {
            return PlainViewHolder(it)
          }
        }

        PropertyType.WARNING -> {
          MBDTextComponent(context).apply {
            layoutParams =
              ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
              ).apply {
                setMargins(
                  DimensionUtils.toPixels(context, 20f).toInt(),
                  DimensionUtils.toPixels(context, 15f).toInt(),
                  DimensionUtils.toPixels(context, 20f).toInt(),
                  0,
                )
              }
            // Of the text branches, only the warning also passes a variant, taken from
            // ConfigDefaults.defaultVariant.
            this.bindModel(
              StyledText(
                text = "",
                type = TextType.Warning,
                variant = ConfigDefaults.defaultVariant,
              ),
            )
          }.let {
            return PlainViewHolder(it)
          }
        }

        PropertyType.BUTTON -> {
          MBDButtonComponent(context).apply {
            layoutParams =
              ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
              ).apply {
                // The button computes the same 20, 15 and 20 margins through toPixelsInt with
                // integer inputs, rather than toPixels followed by toInt.
                setMargins(
                  DimensionUtils.toPixelsInt(context, 20),
                  DimensionUtils.toPixelsInt(context, 15),
                  DimensionUtils.toPixelsInt(context, 20),
                  0,
                )
              }
            // The button starts with empty text and takes its variant and size from
            // ConfigDefaults.
            this.bindModel(
              ButtonStyle(
                text = "",
                variant = ConfigDefaults.buttonTextColor,
                size = ConfigDefaults.defaultSize,
              ),
            )
          }.let {
            return PlainViewHolder(it)
          }
        }

        // HIDDEN still yields a real FilterTitleView, so the adapter gets a holder, but View.GONE
        // keeps it from taking any layout space.
        PropertyType.HIDDEN ->
          FilterTitleView(context).apply {
            visibility = View.GONE
          }

        // These last five types get views without an id or extra setup, and all of them go through
        // the ItemViewHolder wrap below.
        PropertyType.LIST_CATEGORY -> BooleanFieldView(context)
        PropertyType.LABEL -> ItemView(context)
        PropertyType.LINE -> DividerView(context)
        PropertyType.PICTURE -> ImageParameterView(context)
        PropertyType.TABLE -> TableItemView(context)
      }

    // Every branch that did not return early ends here, so all those views are wrapped in the same
    // ItemViewHolder type.
    return ItemViewHolder(view)
  }

  /**
   * Creates a value view with the specified properties.
   *
   * @param context The context in which the view is created.
   * @param title The title of the value view.
   * @param value The value to be displayed in the view.
   * @param detail The detail text to be displayed in the view, separated by a space from the value.
   * @param formatValue A boolean indicating whether a numeric value should be formatted.
   * @param zeroDecimals A boolean indicating whether the value should be formatted without decimal places.
   * @return The created TitleValueView instance.
   */
  fun createValueView(
    context: Context,
    title: String,
    value: FieldValue,
    detail: String?,
    formatValue: Boolean,
    zeroDecimals: Boolean = false,
  ): TitleValueView {
    // In the formatted case the value is set twice: first the joined value and detail, then the
    // formatted number, which replaces it. If no number can be read, the first text stays.
    val view = TitleValueView(context)
    var valueString =
      listOfNotNull(value.toString(), detail).joinToString(" ")
    view.setValue(valueString)
    if (formatValue) {
      val number: Number? =
        if (value is FieldValue.FloatValue && value.floatValue != null) {
          value.floatValue
        } else if (value is FieldValue.LongValue && value.longValue != null) {
          value.longValue?.toFloat()
        } else if (value is FieldValue.TextValue && value.value != null) {
          value.value?.toFloatOrNull()
        } else {
          null
        }
      if (number != null) {
        valueString =
          if (zeroDecimals) {
            NumberFormats.instance.zeroDecimalFormat.format(number).toString()
          } else {
            NumberFormats.instance.currencyFormat.format(number.toFloat())
          }
        view.setValue(valueString)
      }
    }
    // The title is set after the value and does not depend on whether formatting happened.
    view.setTitle(title)
    // For a UriValue, the child with ResourceIds.linkId is underlined, and a click on it starts an
    // ACTION_VIEW intent on value.uri. The safe calls make both steps do nothing when no such
    // child is found. setPaintFlags sets the flags to the underline flag alone rather than adding
    // it to the existing ones.
    if (value is FieldValue.UriValue) {
      view
        .findViewById<TextView>(ResourceIds.linkId)
        ?.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
      view
        .findViewById<TextView>(ResourceIds.linkId)
        ?.setOnClickListener {
          context.startActivity(Intent(Intent.ACTION_VIEW, value.uri))
        }
    }
    return view
  }

  /**
   * Determines the view component based on the type of the parameter.
   *
   * @param parameter The model of an item.
   * @param context The context in which the view is created.
   * @return The view component for the parameter, or an empty view for other types.
   */
  fun createViewForModel(
    parameter: Parameter,
    context: Context,
  ): View {
    // Only PICTURE and LABEL parameters get a real view. Each is given the parameter through
    // setKey, and bind is called after that. Every other type returns a plain View, which shows
    // nothing.
    return when (parameter.type) {
      PropertyType.PICTURE ->
        ImageParameterView(context).apply {
          setKey(parameter)
          bind()
        }

      PropertyType.LABEL ->
        ItemView(context).apply {
          setKey(parameter)
          bind()
        }

      else ->
        View(context)
    }
  }

  /**
   * The companion converts between PropertyType and integer codes. The four short functions are
   * aliases: toViewType and viewTypeOf both go to toTypeCode, and toPropertyType and
   * propertyTypeOf both go to fromTypeCode.
   */
  companion object PropertyTypeCodes {
    /** The companion under the name the adapters read it by. */
    val codes get() = this
    fun toViewType(type: PropertyType): Int = toTypeCode(type)
    fun viewTypeOf(type: PropertyType): Int = toTypeCode(type)
    fun toPropertyType(typeCode: Int): PropertyType = fromTypeCode(typeCode)
    fun propertyTypeOf(typeCode: Int): PropertyType = fromTypeCode(typeCode)

    /**
     * UNDEFINED gets -1, and every other type gets a negative multiple of ten from -10 to -330,
     * each code used once, so fromTypeCode inverts this exactly. For example, toTypeCode(DATE) is
     * -100, and fromTypeCode(-100) is DATE. The codes do not follow the branch order of
     * createViewHolder: PICTURE is -310 and LINE is -320.
     */
    fun toTypeCode(type: PropertyType): Int =
      when (type) {
        PropertyType.UNDEFINED -> -1
        PropertyType.LIST_UNIQUE -> -10
        PropertyType.LIST_MULTIPLE -> -20
        PropertyType.LIST_MULTIPLE_INLINE -> -30
        PropertyType.FLOAT -> -40
        PropertyType.FLOAT_RANGE -> -50
        PropertyType.INTEGER -> -60
        PropertyType.INTEGER_RANGE -> -70
        PropertyType.STRING -> -80
        PropertyType.TEXT -> -90
        PropertyType.DATE -> -100
        PropertyType.URL -> -110
        PropertyType.BOOLEAN -> -120
        PropertyType.TITLE -> -130
        PropertyType.EMAIL -> -140
        PropertyType.PHONE_GROUP -> -150
        PropertyType.DIVIDER -> -160
        PropertyType.ZIP_CODE -> -170
        PropertyType.PASSWORD -> -180
        PropertyType.PAGE_TITLE -> -190
        PropertyType.BOOLEAN_GROUP -> -200
        PropertyType.GROUP_TITLE -> -210
        PropertyType.PHOTO -> -220
        PropertyType.HEADLINE3 -> -230
        PropertyType.HEADLINE4 -> -240
        PropertyType.BODY1 -> -250
        PropertyType.WARNING -> -260
        PropertyType.BUTTON -> -270
        PropertyType.HIDDEN -> -280
        PropertyType.LIST_CATEGORY -> -290
        PropertyType.LABEL -> -300
        PropertyType.PICTURE -> -310
        PropertyType.LINE -> -320
        PropertyType.TABLE -> -330
      }

    /**
     * Any integer outside the listed codes, such as 0 or -15, throws IllegalStateException with a
     * message like "Unknown item type: -15". A new PropertyType needs a branch here as well as in
     * toTypeCode, or its code would throw when converted back.
     */
    fun fromTypeCode(typeCode: Int): PropertyType =
      when (typeCode) {
        -1 -> PropertyType.UNDEFINED
        -10 -> PropertyType.LIST_UNIQUE
        -20 -> PropertyType.LIST_MULTIPLE
        -30 -> PropertyType.LIST_MULTIPLE_INLINE
        -40 -> PropertyType.FLOAT
        -50 -> PropertyType.FLOAT_RANGE
        -60 -> PropertyType.INTEGER
        -70 -> PropertyType.INTEGER_RANGE
        -80 -> PropertyType.STRING
        -90 -> PropertyType.TEXT
        -100 -> PropertyType.DATE
        -110 -> PropertyType.URL
        -120 -> PropertyType.BOOLEAN
        -130 -> PropertyType.TITLE
        -140 -> PropertyType.EMAIL
        -150 -> PropertyType.PHONE_GROUP
        -160 -> PropertyType.DIVIDER
        -170 -> PropertyType.ZIP_CODE
        -180 -> PropertyType.PASSWORD
        -190 -> PropertyType.PAGE_TITLE
        -200 -> PropertyType.BOOLEAN_GROUP
        -210 -> PropertyType.GROUP_TITLE
        -220 -> PropertyType.PHOTO
        -230 -> PropertyType.HEADLINE3
        -240 -> PropertyType.HEADLINE4
        -250 -> PropertyType.BODY1
        -260 -> PropertyType.WARNING
        -270 -> PropertyType.BUTTON
        -280 -> PropertyType.HIDDEN
        -290 -> PropertyType.LIST_CATEGORY
        -300 -> PropertyType.LABEL
        -310 -> PropertyType.PICTURE
        -320 -> PropertyType.LINE
        -330 -> PropertyType.TABLE
        else -> throw IllegalStateException("Unknown item type: $typeCode")
      }
  }
}
