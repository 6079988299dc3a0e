/*
 * A decimal-number field for one option. The owner sets the key, value and listener through
 * OptionControl. reset fills the title, asterisk, currency-or-percent symbol and text from them.
 * Every edit is parsed into a FloatValue and reported to the listener together with the key, so
 * the key must be set before the user types.
 */
package app.adview

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.OptionFloatViewBinding
import app.root.AppContainer
import app.option.OptionControl
import app.option.OptionChangeListener as OptionParameterViewListener
import app.option.OptionProperty
import app.option.OptionValue
import app.support2.weak
import com.mbdiffusion.truckscorner.R
import ui.helpers.setTextSilently

/**
 * Option parameter with a decimal number input.
 */
class FloatEditTextView(context: Context) : ConstraintLayout(context), OptionControl, TextWatcher {
  /**
   * Inflated in the initialiser and never cleared, so the binding getter does not throw after
   * construction.
   */
  private var _binding: OptionFloatViewBinding?

  private var editText: EditText? = null

  init {
    _binding = OptionFloatViewBinding.inflate(LayoutInflater.from(context), this)
    init()
  }

  private val binding: OptionFloatViewBinding
    get() = _binding!!

  /**
   * Runs from the constructor: it sets the size and registers this view as the text watcher of the
   * number field.
   */
  fun init() {
    layoutParams = LayoutParams(
      /* width = */ ViewGroup.LayoutParams.MATCH_PARENT,
      /* height = */ ViewGroup.LayoutParams.WRAP_CONTENT
    )

    editText = findViewById(R.id.float_edit_text)
    val editText = editText
    // The number class with the decimal flag lets the keyboard enter digits and a decimal
    // separator.
    editText?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    editText?.addTextChangedListener(this)
  }

  private var optionParameterListener by weak<OptionParameterViewListener>()
  @set:JvmName("assignListener") private var listener: OptionParameterViewListener?
    get() = optionParameterListener
    set(value) {
      optionParameterListener = value
    }
  /**
   * Written by setValue and by each edit; reset shows it through its toString.
   */
  private var value: OptionValue? = null
  private var key: OptionProperty? = null
  // OptionControl is a Java interface: its accessors are implemented over the private fields.
  override fun getKey(): OptionProperty? = key
  override fun setKey(key: OptionProperty?) { this.key = key }
  override fun setValue(value: OptionValue?) { this.value = value }
  override fun setListener(listener: OptionParameterViewListener?) { this.listener = listener }

  override fun reset() {
    // set asterisk text visibility
    binding.asteriskText.visibility = key?.run {
      if (isHidden == true) VISIBLE
      else GONE
    } ?: GONE
    // A null key or key name returns here, leaving the symbol and text as they were.
    binding.titleText.text = key?.key ?: return
    // Required keys show the currency symbol of the current session's selected account, which is
    // null if any link in that chain is missing. Other keys show "%".
    binding.symbolText.text = if (key?.isRequired == true) {
      val session = AppContainer.component().repository().currentSession()
      val account = session?.selectedAccount
      account?.account?.currency?.symbol
    } else "%"
    // The text goes through setTextSilently with this watcher passed in, instead of a plain text
    // assignment.
    editText?.setTextSilently(this, value?.toString())
  }

  override fun afterTextChanged(value: Editable?) {
    value.toString().apply {
      // The raw string is kept even when parsing fails, e.g. "2.5" gives 2.5f with "2.5", while
      // "abc" gives a null float with "abc".
      val floatValue = this.toFloatOrNull()
      this@FloatEditTextView.value = OptionValue.FloatValue(floatValue, this)
    }
    val key = this.key
    val value = this.value
    // value was just assigned, so only a missing key throws here.
    if (key == null || value == null) {
      throw IllegalStateException("Key is null")
    }
    listener?.onOptionValueChanged(key, value)
  }

  override fun beforeTextChanged(value: CharSequence?, start: Int, count: Int, after: Int) {
  }

  override fun onTextChanged(value: CharSequence?, start: Int, before: Int, count: Int) {
  }

  /**
   * Swaps the inner field's background between two drawables and toggles its input; only the field
   * is changed.
   */
  override fun setEnabled(isEnabled: Boolean) {
    if (isEnabled) {
      editText?.background = ContextCompat.getDrawable(context, 2131165381)
    } else {
      editText?.background = ContextCompat.getDrawable(context, 2131165380)
    }
    editText?.isEnabled = isEnabled
  }
}

// The layout's views under the names this view reads them by.
private val OptionFloatViewBinding.asteriskText get() = float_asterisk_tv
private val OptionFloatViewBinding.titleText get() = float_title_tv
private val OptionFloatViewBinding.symbolText get() = float_symbol_tv
