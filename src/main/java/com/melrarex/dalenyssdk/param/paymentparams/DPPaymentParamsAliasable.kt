/*
 * Holds the card, alias and 3-D Secure data for aliasable payments and turns it into request
 * parameters. prehash first lets the parent fill the map. It then adds the referrer, either the
 * alias with its mode or the card code, the name, CVV and validity date, and an alias-creation
 * flag. Depending on threeDSecureVersion, it finally adds either the version 1 flags or the long
 * list of version 2 risk fields. validate checks the validity date against the current month,
 * copies it into a multiple amount, and requires CVV, card code and name only when no alias is
 * set, before handing over to the parent.
 */
package com.melrarex.dalenyssdk.param.paymentparams

import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import com.melrarex.dalenyssdk.DALENYSSDK
import com.melrarex.dalenyssdk.DPBaseParams
import com.melrarex.dalenyssdk.DPCardType
import com.melrarex.dalenyssdk.error.DPInvalidParameterError
import com.melrarex.dalenyssdk.error.DPMissingParameterError
import com.melrarex.dalenyssdk.param.DPAliasable
import com.melrarex.dalenyssdk.param.DPMultipleAmount
import com.melrarex.dalenyssdk.param.DPParamKey
import com.melrarex.dalenyssdk.param.enums.DPAuthMethod
import com.melrarex.dalenyssdk.param.enums.DeliveryTimeFrame
import com.melrarex.dalenyssdk.param.enums.DeviceChannel
import com.melrarex.dalenyssdk.param.enums.ShipToAddressType
import com.melrarex.dalenyssdk.param.enums.ThreeDSecureDisplayMode
import com.melrarex.dalenyssdk.param.enums.ThreeDSecurePref
import com.melrarex.dalenyssdk.util.NullUtils
import java.util.Calendar
import java.util.Date
import java.util.UUID

/** DPPaymentParamsAliasable is an intermediate class used as a shared parent for aliasable payment params,
such as hosted fields payment params */
abstract class DPPaymentParamsAliasable() : DPPaymentParams(), DPAliasable {

    /**
     * Unlike most fields here, cardCode can be set by callers; prehash sends it under CARDCODE
     * when alias is null, and again in the version 2 branch.
     */
    final override var cardCode: String? = null
    final override var cardNetwork: DPCardType = DPCardType.unknown
        private set
    var mobilePhone: String? = null
        private set
    var homePhone: String? = null
        private set
    var billingState: String? = null
        private set
    var workPhone: String? = null
        private set
    var deliveryEmail: String? = null
        private set
    /**
     * Sent only together with an alias; when alias is null this value never reaches the map.
     */
    var aliasMode: String = "oneclick"
        private set
    var shipToState: String? = null
        private set
    var deviceChannel: DeviceChannel? = null
        private set
    var deliveryTimeFrame: DeliveryTimeFrame? = null
        private set
    var recurringExpiry: Date? = null
        private set
    var shipToAddressDate: Date? = null
        private set
    var preorderDate: Date? = null
        private set
    var reorderingItem: Boolean? = null
        private set
    var passwordChangeDate: Date? = null
        private set
    var cardEnrollDate: Date? = null
        private set
    var accountCreationDate: Date? = null
        private set
    var accountChangeDate: Date? = null
        private set
    var suspiciousAccountActivity: Boolean? = null
        private set
    var last24HoursTransactionCount: Int? = null
        private set
    var last6MonthsPurchaseCount: Int? = null
        private set
    var last24HoursAddCardAttempts: Int? = null
        private set
    var recurringFrequency: Int? = null
        private set
    var giftCardAmount: Int? = null
        private set
    var giftCardCount: Int? = null
        private set
    var giftCardCurrency: String? = null
        private set
    var last12MonthsTransactionCount: Int? = null
        private set
    var clientAuthMethod: DPAuthMethod? = null
        private set
    /**
     * These three are vals, so callers cannot change them, and they are sent only in the version 2
     * branch.
     */
    val clientAcceptHeader: String? = "application/json"
    val clientJavaEnabled: Boolean = true
    val clientScreenColorDepth: Int = 24
    var itemAvailability: String? = null
        private set
    var shipToAddressType: ShipToAddressType? = null
        private set
    var threeDSecureSDKAppId: UUID? = null
        private set
    var threeDSecureSDKEncryptedData: String? = null
        private set
    var threeDSecureSDKEphemPublicKey: String? = null
        private set
    var threeDSecureSDKMaxTimeout: Int? = null
        private set
    var threeDSecureSDKReferenceNumber: String? = null
        private set
    var threeDSecureSDKTransactionId: UUID? = null
        private set
    /**
     * Selects the 3-D Secure branch in prehash: 1 sends only the basic flag and display mode, 2
     * sends the full risk data set, and null or any other value sends no 3-D Secure keys at all.
     */
    var threeDSecureVersion: Int? = null
        private set

    /**
     * Read once in init and never refreshed, so a later rotation or display change is not
     * reflected in the height and width that are sent.
     */
    private val clientScreenWidth: Int
    private val clientScreenHeight: Int

    /**
     * cvv and createAlias stay writable by callers, while most other fields have private setters.
     */
    override var cvv: String? = null

    final override var cardValidityDate: Date? = null

    override var createAlias: Boolean = false

    final override var forceCreateAlias: Boolean = false
        private set

    final override var displayCreateAlias: Boolean = false
        private set
    final override var label: String? = null
        private set
    final override var hideCardFullName: Boolean = false
        private set
    final override var hideClientEmail: Boolean = false
        private set
    /**
     * Fixed identifier that every prehash sends under CLIENTREFERRER, whatever the 3-D Secure
     * version.
     */
    private val clientReferrer = "MELRAREX ANDROID SDK 2.3.2"
    /**
     * Sent only for version 2, as the enum constant name, and it defaults to NOPREF.
     */
    var threeDSecurePreference: ThreeDSecurePref = ThreeDSecurePref.NOPREF
        private set

    /**
     * alias decides two paths: in prehash it replaces the card code with ALIAS plus ALIASMODE, and
     * in validate a non-null alias switches off the CVV, card code and name checks.
     */
    final override var alias: String? = null
        private set

    init {
        // Real screen size of the device, 0 when no context is available
        val context = DALENYSSDK.getInstance().delegate?.context
        // The SDK singleton is read while a subclass is being built, so it must exist by then; the
        // as? cast gives null instead of throwing, and getRealMetrics measures the full display
        // including system bars.
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        val display = windowManager?.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display?.getRealMetrics(displayMetrics)
        this.clientScreenHeight = displayMetrics.heightPixels
        this.clientScreenWidth = displayMetrics.widthPixels
    }

    /**
     * The parent's keys are written first, and this class adds its own keys after them.
     */
    override fun prehash(params: MutableMap<String, String>) {
        super.prehash(params)
        addToParams(params, DPParamKey.CLIENTREFERRER.toString(), clientReferrer)
        // An alias payment sends ALIAS and ALIASMODE instead of the card code here; without an
        // alias, CARDCODE is added and ALIASMODE is not.
        if (alias != null) {
            addToParams(params, DPParamKey.ALIAS.toString(), alias)
            addToParams(params, DPParamKey.ALIASMODE.toString(), aliasMode)
        } else {
            addToParams(params, DPParamKey.CARDCODE.toString(), cardCode)
        }
        // Name, CVV and validity date are added on both paths; the validity date uses
        // cardDateFormatter, while the version 2 dates use commonDateFormatter.
        addToParams(params, DPParamKey.CARDFULLNAME.toString(), cardFullName)
        addToParams(params, DPParamKey.CARDCVV.toString(), cvv)
        addToParams(
            params,
            DPParamKey.CARDVALIDITYDATE.toString(),
            NullUtils.toString(cardValidityDate, DPBaseParams.cardDateFormatter)
        )
        // Set create alias to "yes" if forced or requested
        val hasAlias = params.contains(DPParamKey.ALIAS.name)
        // Example: with alias null and createAlias true, CREATEALIAS=yes is added;
        // forceCreateAlias alone does the same; both flags are ignored once the map holds the
        // alias key checked just above.
        if (!hasAlias && (forceCreateAlias || createAlias)) {
            addToParams(params, DPParamKey.CREATEALIAS.toString(), "yes")
        }

        // Version 1 fixes the display mode to MAIN and sends none of the version 2 fields.
        if (threeDSecureVersion == 1) {
            // 3ds secure, displaymode = main
            addToParams(params, DPParamKey.THREEDSECURE.toString(), "yes")
            addToParams(
                params,
                DPParamKey.THREEDSECUREDISPLAYMODE.toString(),
                ThreeDSecureDisplayMode.MAIN.name
            )
        } else if (threeDSecureVersion == 2) {
            // 3Ds V2
            addToParams(
                params,
                DPParamKey.THREEDSECUREPREFERENCE.toString(),
                threeDSecurePreference.name
            )
            // The fixed client values are sent as text: the Java flag as yes or no, and colour
            // depth and screen size as decimal numbers, so a 1080 by 2340 display sends 2340 for
            // height and 1080 for width.
            addToParams(params, DPParamKey.CLIENTACCEPTHEADER.toString(), clientAcceptHeader)
            addToParams(
                params,
                DPParamKey.CLIENTAUTHMETHOD.toString(),
                NullUtils.toString(clientAuthMethod)
            )
            addToParams(
                params,
                DPParamKey.CLIENTJAVAENABLED.toString(),
                if (clientJavaEnabled) "yes" else "no"
            )
            addToParams(
                params,
                DPParamKey.CLIENTSCREENCOLORDEPTH.toString(),
                clientScreenColorDepth.toString()
            )
            addToParams(
                params,
                DPParamKey.CLIENTSCREENHEIGHT.toString(),
                clientScreenHeight.toString()
            )
            addToParams(params, DPParamKey.CLIENTSCREENWIDTH.toString(), clientScreenWidth.toString())
            // Account and history dates go through commonDateFormatter, while counts, flags and
            // free text go through NullUtils.toString.
            addToParams(
                params,
                DPParamKey.ACCOUNTCHANGEDATE.toString(),
                NullUtils.toString(accountChangeDate, DPBaseParams.commonDateFormatter)
            )
            addToParams(
                params,
                DPParamKey.ACCOUNTCREATIONDATE.toString(),
                NullUtils.toString(accountCreationDate, DPBaseParams.commonDateFormatter)
            )
            addToParams(
                params,
                DPParamKey.PASSWORDCHANGEDATE.toString(),
                NullUtils.toString(passwordChangeDate, DPBaseParams.commonDateFormatter)
            )
            addToParams(
                params,
                DPParamKey.LAST6MONTHSPURCHASECOUNT.toString(),
                NullUtils.toString(last6MonthsPurchaseCount)
            )
            addToParams(
                params,
                DPParamKey.LAST24HOURSTRANSACTIONCOUNT.toString(),
                NullUtils.toString(last24HoursTransactionCount)
            )
            addToParams(
                params,
                DPParamKey.LAST24HOURSADDCARDATTEMPTS.toString(),
                NullUtils.toString(last24HoursAddCardAttempts)
            )
            addToParams(
                params,
                DPParamKey.LAST12MONTHSTRANSACTIONCOUNT.toString(),
                NullUtils.toString(last12MonthsTransactionCount)
            )
            addToParams(
                params,
                DPParamKey.CARDENROLLDATE.toString(),
                NullUtils.toString(cardEnrollDate, DPBaseParams.commonDateFormatter)
            )
            addToParams(
                params,
                DPParamKey.SHIPTOADDRESSDATE.toString(),
                NullUtils.toString(shipToAddressDate, DPBaseParams.commonDateFormatter)
            )
            addToParams(
                params,
                DPParamKey.SUSPICIOUSACCOUNTACTIVITY.toString(),
                NullUtils.toString(suspiciousAccountActivity)
            )
            // The card code is passed to addToParams again here, regardless of the alias check
            // made earlier in this method.
            addToParams(params, DPParamKey.CARDCODE.toString(), NullUtils.toString(cardCode))
            addToParams(params, DPParamKey.BILLINGSTATE.toString(), NullUtils.toString(billingState))
            addToParams(params, DPParamKey.HOMEPHONE.toString(), NullUtils.toString(homePhone))
            addToParams(params, DPParamKey.MOBILEPHONE.toString(), NullUtils.toString(mobilePhone))
            addToParams(params, DPParamKey.SHIPTOSTATE.toString(), NullUtils.toString(shipToState))
            addToParams(params, DPParamKey.WORKPHONE.toString(), NullUtils.toString(workPhone))

            // These enums are added, by constant name, only when set; unset ones are skipped and
            // addToParams is never called for them.
            deviceChannel?.apply { addToParams(params, DPParamKey.DEVICECHANNEL.toString(), this.name) }

            addToParams(params, DPParamKey.DELIVERYEMAIL.toString(), NullUtils.toString(deliveryEmail))

            deliveryTimeFrame?.apply { addToParams(params, DPParamKey.DELIVERYTIMEFRAME.toString(), this.name) }

            addToParams(params, DPParamKey.GIFTCARDAMOUNT.toString(), NullUtils.toString(giftCardAmount))
            addToParams(params, DPParamKey.GIFTCARDCOUNT.toString(), NullUtils.toString(giftCardCount))
            addToParams(params, DPParamKey.GIFTCARDCURRENCY.toString(), NullUtils.toString(giftCardCurrency))
            addToParams(
                params,
                DPParamKey.PREORDERDATE.toString(),
                NullUtils.toString(preorderDate, DPBaseParams.commonDateFormatter)
            )
            addToParams(params, DPParamKey.ITEMAVAILABILITY.toString(), NullUtils.toString(itemAvailability))
            addToParams(
                params,
                DPParamKey.REORDERINGITEM.toString(),
                NullUtils.toString(reorderingItem)
            )
            shipToAddressType?.apply { addToParams(params, DPParamKey.SHIPTOADDRESSTYPE.toString(), this.name) }
            addToParams(
                params,
                DPParamKey.RECURRINGFREQUENCY.toString(),
                NullUtils.toString(recurringFrequency)
            )
            addToParams(
                params,
                DPParamKey.RECURRINGEXPIRY.toString(),
                NullUtils.toString(recurringExpiry, DPBaseParams.commonDateFormatter)
            )
            // The SDK UUIDs and numbers are turned into text with NullUtils.toString, like the
            // other optional values.
            addToParams(
                params,
                DPParamKey.THREEDSECURESDKAPPID.toString(),
                NullUtils.toString(threeDSecureSDKAppId)
            )
            addToParams(
                params,
                DPParamKey.THREEDSECURESDKENCRYPTEDDATA.toString(),
                NullUtils.toString(threeDSecureSDKEncryptedData)
            )
            addToParams(
                params,
                DPParamKey.THREEDSECURESDKEPHEMPUBLICKEY.toString(),
                NullUtils.toString(threeDSecureSDKEphemPublicKey)
            )
            addToParams(
                params,
                DPParamKey.THREEDSECURESDKMAXTIMEOUT.toString(),
                NullUtils.toString(threeDSecureSDKMaxTimeout)
            )
            addToParams(
                params,
                DPParamKey.THREEDSECURESDKREFERENCENUMBER.toString(),
                NullUtils.toString(threeDSecureSDKReferenceNumber)
            )
            addToParams(
                params,
                DPParamKey.THREEDSECURESDKTRANSACTIONID.toString(),
                NullUtils.toString(threeDSecureSDKTransactionId)
            )
        }
    }

    /**
     * Throws on the first rule that fails, in this order: missing validity date, expired card,
     * then, without an alias, missing CVV, card code and name, and last whatever the parent
     * checks.
     */
    override fun validate() {
        val cardValidityDate = this.cardValidityDate ?: throw DPMissingParameterError(DPParamKey.CARDVALIDITYDATE.toString())
        val cal = Calendar.getInstance()
        // Only year and month are compared, so a card stays valid through its whole expiry month:
        // with expiry in month 4, validation passes during month 4 of that year and fails from
        // month 5 or in any later year.
        val now = Pair(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH))
        cal.time = cardValidityDate
        val expiryDate = Pair(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH))
        if (now.first > expiryDate.first) {
            throw DPInvalidParameterError(DPParamKey.CARDVALIDITYDATE.toString(), "Card expired")
        } else if (now.first == expiryDate.first && now.second > expiryDate.second) {
            throw DPInvalidParameterError(DPParamKey.CARDVALIDITYDATE.toString(), "Card expired")
        }
        // A multiple amount receives the validity date here, so calling validate also changes the
        // amount object.
        if (amount is DPMultipleAmount) {
            (amount as DPMultipleAmount).cardExpiry = cardValidityDate
        }
        if (alias == null) {
            // TextUtils.isEmpty counts both null and empty text as missing.
            if (TextUtils.isEmpty(this.cvv)) {
                throw DPMissingParameterError(DPParamKey.CARDCVV.toString())
            } else if (TextUtils.isEmpty(this.cardCode)) {
                throw DPMissingParameterError(DPParamKey.CARDCODE.toString())
            } else if (TextUtils.isEmpty(this.cardFullName)) {
                throw DPMissingParameterError(DPParamKey.CARDFULLNAME.toString())
            }
        }
        // The parent runs last, so the errors above are reported before any that the parent
        // raises.
        super.validate()
    }
}
