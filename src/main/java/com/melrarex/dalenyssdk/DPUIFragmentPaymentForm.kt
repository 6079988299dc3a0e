/*
 * Shows a card-entry form that collects card and contact details into the payment parameters
 * passed in its arguments, then either hands them to the SDK or marks the failing field. Brand
 * choice runs through a view model: listeners send actions to it, and its result stream calls
 * render, which updates the two brand buttons. A card scan started from the menu returns through
 * onActivityResult and fills the same text fields the user types into. onViewCreated sets the
 * order: the view model first, then the loaded parameters, then the views and listeners that read
 * them.
 */
package com.melrarex.dalenyssdk

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cards.pay.paycardsrecognizer.sdk.Card
import cards.pay.paycardsrecognizer.sdk.ScanCardIntent
import com.melrarex.dalenyssdk.R
import com.melrarex.dalenyssdk.error.DPInvalidParameterError
import com.melrarex.dalenyssdk.error.DPMissingParameterError
import com.melrarex.dalenyssdk.feature.BrandSelectableType
import com.melrarex.dalenyssdk.feature.DPCardBrand
import com.melrarex.dalenyssdk.param.DPAliasable
import com.melrarex.dalenyssdk.param.DPBasePayAuthParams
import com.melrarex.dalenyssdk.param.DPParamKey
import com.melrarex.dalenyssdk.param.authorizationParams.DPAuthorizationParamsBankCard
import com.melrarex.dalenyssdk.uiitem.DPColoredButton
import com.melrarex.dalenyssdk.uiitem.DPColoredCheckbox
import com.melrarex.dalenyssdk.uiitem.DPColoredEditText
import com.melrarex.dalenyssdk.uiitem.DPErrorTextView
import com.melrarex.dalenyssdk.uiitem.DPPaymentFormAction
import com.melrarex.dalenyssdk.uiitem.DPPaymentFormViewModel
import com.melrarex.dalenyssdk.uiitem.DPPaymentFormViewState
import com.melrarex.dalenyssdk.uiitem.DPTintedImageView
import com.melrarex.dalenyssdk.uiitem.DateMonthTextChangeListener
import com.melrarex.dalenyssdk.uiitem.DateYearTextChangeListener
import com.melrarex.dalenyssdk.uiitem.PANTextChangeListener
import java.text.SimpleDateFormat
import java.util.Locale

class DPUIFragmentPaymentForm : DPUIFragmentBasePayment() {
    /**
     * Assigned in onViewCreated before any listener that uses it is attached, so the click and
     * text listeners can rely on it being set.
     */
    private lateinit var viewModel: DPPaymentFormViewModel

    /**
     * Gives 3 for bank-card authorization parameters and 0 for any other type; setEditText uses it
     * as the CVV field's LengthFilter maximum, and a maximum of 0 admits no characters.
     */
    private val cvvLength: Int
        get() = when(paymentParams) {
            is DPAuthorizationParamsBankCard -> {
                3
            }
            else -> {
                0
            }
        }

    /**
     * Returns null for a null or empty list; otherwise maps each brand to its logo and skips
     * brands with no logo, so the result can be shorter than the input. For example, [CB, X] with
     * X unmapped gives one icon. VISA, ELECTRON and VPAY share one logo, as do MASTERCARD and
     * MAESTRO.
     */
    private fun lookupIconsForBrands(brands: List<DPCardBrand>?): List<Drawable>? {
        if (brands == null || brands.isEmpty()) {
            return null
        }

        val list = mutableListOf<Drawable>()

        brands.forEach { brand ->
            val lookup = when(brand) {
                DPCardBrand.CB -> {
                    R.drawable.dp_logo_cb
                }
                DPCardBrand.VISA, DPCardBrand.ELECTRON, DPCardBrand.VPAY -> {
                    R.drawable.dp_logo_visa
                }
                DPCardBrand.MASTERCARD, DPCardBrand.MAESTRO -> {
                    R.drawable.dp_logo_mastercard
                }
                else -> {
                    null
                }
            }

            if (lookup != null) {
                // Both `!!` operators throw if the fragment has no activity or the drawable cannot
                // be loaded.
                list.add(ContextCompat.getDrawable(activity!!, lookup)!!)
            }
        }

        return list
    }

    private fun onScanPress() {
        val intent = ScanCardIntent.Builder(requireActivity()).build()
        // Request code 8 is the value onActivityResult checks to recognise the scan result.
        startActivityForResult(intent, 8)
    }

    /**
     * Hides the whole selector when there are no icons. Otherwise it fills button 1 from icons[0]
     * and button 2 from icons[1], showing button 2 only when a second icon exists. A button is
     * marked activated when the brand at the same index of availableBrands equals the selected
     * brand.
     */
    private fun render(viewState: DPPaymentFormViewState) {
        val icons = lookupIconsForBrands(viewState.availableBrands)

        if (icons == null || icons.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.brand_selector_container)
                .visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.brand_selector_container)
                .visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.brand_selector1).isActivated =
                (viewState.availableBrands?.get(0) == viewState.selectedBrand)
            requireView().findViewById<ImageButton>(R.id.brand_selector1).setImageDrawable(
                icons[0]
            )
            if (icons.size == 1) {
                requireView().findViewById<ImageButton>(R.id.brand_selector2).visibility = View.GONE
            } else {
                requireView().findViewById<ImageButton>(R.id.brand_selector2).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.brand_selector2).setImageDrawable(
                    icons[1]
                )
                requireView().findViewById<ImageButton>(R.id.brand_selector2).isActivated =
                    (viewState.availableBrands?.get(1) == viewState.selectedBrand)
            }
        }
    }

    /**
     * The submit button copies every field into paymentParams and then calls validate, which
     * reports problems by throwing. A missing or invalid parameter goes to setErrorForParam, which
     * shows the error under the matching field. Only parameters that pass validation reach
     * attemptPaymentOp.
     */
    private fun setButtonsAction() {
        requireView().findViewById<DPColoredButton>(R.id.button).setOnClickListener {
            paymentParams?.let {
                try {
                    //Check required fields
                    it.cardFullName = requireView().findViewById<DPColoredEditText>(R.id.et_name).text.toString()
                    (it as DPAliasable).cardCode = requireView().findViewById<DPColoredEditText>(R.id.et_card_number).text.toString().replace(" ", "")
                    it.cvv = requireView().findViewById<DPColoredEditText>(R.id.et_cvv).text.toString()
                    // The month and year are parsed as integers and joined, so "07" and "26"
                    // become "7/26" before MM/yy parsing. Empty or non-numeric input throws, the
                    // catch stores null, and validate can then report the date.
                    it.cardValidityDate = try {
                        val monthStr = requireView().findViewById<DPColoredEditText>(R.id.et_date_mm).text.toString()
                        val yearStr = requireView().findViewById<DPColoredEditText>(R.id.et_date_yy).text.toString()
                        val month = Integer.parseInt(monthStr)
                        val year = Integer.parseInt(yearStr)
                        SimpleDateFormat("MM/yy", Locale.US).parse("$month/$year")
                    } catch (e: Exception) {
                        null
                    }
                    it.clientEmail = requireView().findViewById<DPColoredEditText>(R.id.et_email).text.toString()

                    //Handle create alias
                    (it as DPAliasable).createAlias = requireView().findViewById<DPColoredCheckbox>(R.id.cb_save).isChecked
                    (it as? BrandSelectableType)?.let {
                        if (it.enableBrandSelection) {
                            // The brand comes from the view model's current state, and only when
                            // the parameters allow brand selection; otherwise selectedBrand is
                            // left as it was.
                            it.selectedBrand = viewModel.currentState?.selectedBrand
                        }
                    }

                    //Validate fields
                    it.validate()

                    //Valid
                    requireView().findViewById<DPColoredButton>(R.id.button).isClickable = false
                    // The button was made unclickable just above, and no code in this class sets
                    // isClickable back to true.
                    DALENYSSDK.getInstance().attemptPaymentOp(it, this)

                } catch (mpe:DPMissingParameterError) { //A required param is not filled
                    mpe.printStackTrace()
                    // The field is chosen by the parameter name the error carries.
                    setErrorForParam(mpe.missingParamName, mpe)

                } catch (ipe:DPInvalidParameterError) { //A param is invalid
                    ipe.printStackTrace()
                    setErrorForParam(ipe.invalidParamName, ipe)
                }

            } ?: run {
                // With no parameters, a tap only logs; no error is shown and the activity stays
                // open.
                DALENYSSDK.log("DPPaymentFormViewController trying to validate nil params!", null)
            }
        }

        requireView().findViewById<DPTintedImageView>(R.id.iv_lock_cvv).setOnClickListener {
            DPUIDialogCVV().show(requireActivity(), paymentParams)
        }

        requireView().findViewById<ImageButton>(R.id.brand_selector1).setOnClickListener {
            // Sends the first available brand to the view model, which emits a new state that
            // render uses to update the activated buttons.
            viewModel.currentState?.availableBrands?.get(0)?.let {
                viewModel.processAction(
                    DPPaymentFormAction.SelectBrand(
                        it
                    )
                )
            }
        }

        requireView().findViewById<ImageButton>(R.id.brand_selector2).setOnClickListener {
            // Same as the first selector, using index 1 of availableBrands.
            viewModel.currentState?.availableBrands?.get(1)?.let {
                viewModel.processAction(
                    DPPaymentFormAction.SelectBrand(
                        it
                    )
                )
            }
        }
    }

    private fun setEditText() {
        // Prefills name and email from the parameters before the listeners are attached.
        requireView().findViewById<DPColoredEditText>(R.id.et_name).setText(paymentParams.cardFullName)
        requireView().findViewById<DPColoredEditText>(R.id.et_email).setText(paymentParams.clientEmail)

        //Date auto-jump and validation
        requireView().findViewById<DPColoredEditText>(R.id.et_date_mm).addTextChangedListener(
            DateMonthTextChangeListener(requireView().findViewById(R.id.et_date_mm), requireView())
        )

        requireView().findViewById<DPColoredEditText>(R.id.et_date_yy).addTextChangedListener(
            DateYearTextChangeListener(requireView().findViewById(R.id.et_date_yy), requireView())
        )

        // PAN auto-splitting and brand selection
        requireView().findViewById<DPColoredEditText>(R.id.et_card_number).addTextChangedListener(
            PANTextChangeListener(requireView().findViewById(R.id.et_card_number), { newPan ->
                val isEnabled = viewModel.currentState?.brandSelectionEnabled ?: false
                // Every PAN change is reported together with the current brand-selection flag,
                // which is false when the view model has no state yet.
                viewModel.processAction(DPPaymentFormAction.CardNumberChanged(newPan, isEnabled))
            })
        )

        // CVV Length
        with(requireView().findViewById<DPColoredEditText>(R.id.et_cvv)) {
            filters = arrayOf(InputFilter.LengthFilter(cvvLength))
        }
    }

    /**
     * Each of the five known fields shows its error if paramName matches and hides it otherwise,
     * which also clears errors left by an earlier attempt. finish stays true when no visible field
     * claims the error. That covers an unknown name, and also a name or email error while that
     * field is hidden: CARDFULLNAME with hideCardFullName set leaves finish true. In that case the
     * payment is finalized with the error and the activity closes.
     */
    private fun setErrorForParam(paramName: String, error: Throwable) {
        var finish = true
        //Check each param name and display the right error message for each.
        if (paramName == DPParamKey.CARDFULLNAME.toString()) {
            if (!(paymentParams as DPAliasable).hideCardFullName) {
                requireView().findViewById<DPErrorTextView>(R.id.tv_error_name).text = getString(R.string.invalid_name)
                requireView().findViewById<DPErrorTextView>(R.id.tv_error_name).visibility = View.VISIBLE
                requireView().findViewById<DPColoredEditText>(R.id.et_name).requestFocus()
                finish = false
            }
        } else requireView().findViewById<DPErrorTextView>(R.id.tv_error_name).visibility = View.GONE

        if (paramName == DPParamKey.CARDCVV.toString()) {
            requireView().findViewById<DPErrorTextView>(R.id.tv_error_cvv).text = getString(R.string.invalid_cryptograme)
            requireView().findViewById<DPErrorTextView>(R.id.tv_error_cvv).visibility = View.VISIBLE
            requireView().findViewById<DPColoredEditText>(R.id.et_cvv).requestFocus()
            finish = false
        } else requireView().findViewById<DPErrorTextView>(R.id.tv_error_cvv).visibility = View.GONE

        if (paramName == DPParamKey.CARDVALIDITYDATE.toString()) {
            // The date error text depends on the error type: missing when the date is null,
            // invalid otherwise. Unlike the other fields, the date does not request focus.
            if (error is DPMissingParameterError)
                requireView().findViewById<DPErrorTextView>(R.id.tv_error_date).text =
                    getString(R.string.missing_card_expery)
            else
                requireView().findViewById<DPErrorTextView>(R.id.tv_error_date).text =
                    getString(R.string.invalid_card_expery)

            requireView().findViewById<DPErrorTextView>(R.id.tv_error_date).visibility = View.VISIBLE
            finish = false
        } else requireView().findViewById<DPErrorTextView>(R.id.tv_error_date).visibility = View.GONE

        if (paramName == DPParamKey.CARDCODE.toString()) {
            requireView().findViewById<DPErrorTextView>(R.id.tv_error_number).text = getString(R.string.invalid_card_code)
            requireView().findViewById<DPErrorTextView>(R.id.tv_error_number).visibility = View.VISIBLE
            requireView().findViewById<DPColoredEditText>(R.id.et_card_number).requestFocus()
            finish = false
        } else requireView().findViewById<DPErrorTextView>(R.id.tv_error_number).visibility = View.GONE

        if (paramName == DPParamKey.CLIENTEMAIL.toString()) {
            if (!(paymentParams as DPAliasable).hideClientEmail) {
                requireView().findViewById<DPErrorTextView>(R.id.tv_error_email).text = getString(R.string.invalid_email)
                requireView().findViewById<DPErrorTextView>(R.id.tv_error_email).visibility = View.VISIBLE
                requireView().findViewById<DPColoredEditText>(R.id.et_email).requestFocus()
                finish = false
            }
        } else requireView().findViewById<DPErrorTextView>(R.id.tv_error_email).visibility = View.GONE

        //Finish if needed
        if (finish) {
            // Ends the flow with the error as the result, before the host activity is closed.
            DALENYSSDK.getInstance().finalizePayment(DPResult(error))
            activity!!.finish()
        }
    }

    /**
     * Needs the parameters to implement DPAliasable, since the cast throws otherwise. Each branch
     * only changes a view away from its layout default. The save checkbox is shown only when alias
     * creation is not forced and display is requested.
     */
    private fun showItem() {
        val params = paymentParams as DPAliasable

        //Checkbox
        if (!params.forceCreateAlias && params.displayCreateAlias)
            requireView().findViewById<DPColoredCheckbox>(R.id.cb_save).visibility = View.VISIBLE

        //CardFullName
        if (params.hideCardFullName)
            requireView().findViewById<DPColoredEditText>(R.id.et_name).visibility = View.GONE

        //ClientEmail
        if (params.hideClientEmail)
            requireView().findViewById<DPColoredEditText>(R.id.et_email).visibility = View.GONE
    }

    protected fun loadData() {
        // Reads the object stored by createFragment under the same key; `arguments!!` throws if
        // the fragment was built without arguments.
        paymentParams = arguments!!.getSerializable("FORMPARAMS") as DPBasePayAuthParams
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only responds to the scan request code and a successful result carrying data; anything
        // else leaves the form unchanged.
        if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                val result = data.getParcelableExtra<Card>("RESULT_PAYCARDS_CARD")
                if(result != null) {
                    // Setting the number text fires the PAN listener, so a scanned card updates
                    // the brand state the same way typing does.
                    requireView().findViewById<DPColoredEditText>(R.id.et_card_number).setText(
                        result.getCardNumber()
                    )
                    result.getCardHolderName()?.let {
                        requireView().findViewById<DPColoredEditText>(R.id.et_name).setText(
                            it
                        )
                    }
                    result.getExpirationDate()?.let {
                        // The first part goes to the month and the last part to the year, so
                        // "12/25" fills 12 and 25; a string with no slash puts the whole value in
                        // both fields.
                        val split = it.split("/")
                        requireView().findViewById<DPColoredEditText>(R.id.et_date_mm).setText(
                            split.first()
                        )
                        requireView().findViewById<DPColoredEditText>(R.id.et_date_yy).setText(
                            split.last()
                        )
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.dp_payment_form_menu, menu)
        var item = menu.findItem(R.id.scan)
        // Tints the scan icon with the SDK's configured primary color.
        DPHelperColor.setTintColorForDrawable(item.icon, DALENYSSDK.getInstance().uiConfig.primaryColor)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView()
        return inflater.inflate(R.layout.dp_fragment_payment_form, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        // Withdraws the options menu registered by setActionBar when the fragment leaves its
        // activity.
        setHasOptionsMenu(false)
        super.onDetach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.scan -> {
                onScanPress()
            }
        }

        // Returns true for every item, including ones not handled here, so the selection is always
        // reported as consumed.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The provider is scoped to this fragment, so the same view model instance is returned
        // while the fragment's ViewModelStore is kept.
        viewModel = ViewModelProvider(this).get(DPPaymentFormViewModel::class.java)

        // Observing with viewLifecycleOwner delivers states only while the view exists, which
        // keeps requireView in render from throwing.
        viewModel.resultStream().observe(viewLifecycleOwner, Observer {
            render(it)
        })

        // loadData must run before showItem, setButtonsAction and setEditText, because all three
        // read paymentParams.
        loadData()
        Log.d("TEST", "loaded data")
        linkTopView(R.id.top_frame)
        showItem()
        setButtonsAction()
        setActionBar()
        setEditText()

        // Enable Brand selection if needed.
        this.paymentParams?.let {
            (it as? BrandSelectableType)?.let {
                // Sent after the listeners are attached, so the PAN listener's later reads of
                // brandSelectionEnabled see the flag from the parameters.
                viewModel.processAction(DPPaymentFormAction.EnableBrandSelection(it.enableBrandSelection))
            }
        }
    }

    protected fun setActionBar() {
        // Registers the menu that onCreateOptionsMenu inflates and that onDetach withdraws.
        setHasOptionsMenu(true)
        (activity as? DPUIActivityMain)?.setActionBarTitle(getString(R.string.new_card))
    }

    companion object {
        @JvmStatic
        fun createFragment(options: DPBasePayAuthParams): DPUIFragmentPaymentForm {
            val bundle = Bundle()
            bundle.putSerializable("FORMPARAMS", options)
            val frag = DPUIFragmentPaymentForm()
            frag.arguments = bundle
            return frag
        }
    }
}
