/*
 * Builds the card-authorization request parameters for a payment made either with raw card data or
 * with a stored alias, adding 3-D Secure entries when a version is set. The constructor reads the
 * device's real screen size once through the SDK delegate's context. prehash writes this class's
 * values into the caller's map after the parent's own entries. validate checks the expiry date and
 * the required card fields, then defers to the parent. Neither method calls the other, so each
 * must be invoked on its own.
 */
package com.melrarex.dalenyssdk.param.authorizationParams

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.melrarex.dalenyssdk.DALENYSSDK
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

/**
 * Implements DPAliasable on top of the parent's authorization parameters, adding card, alias and
 * 3-D Secure data.
 */
abstract class DPAuthorizationParamsAliasable : DPAuthorizationParams(), DPAliasable {
    override val label: String? = null
    override val cardNetwork: DPCardType = DPCardType.unknown
    override var cardCode: String? = null
    override var cardValidityDate: Date? = null
    override var cvv: String? = null
    /**
     * Overridable. A non-null alias makes prehash send the alias and alias mode instead of the
     * card code, and makes validate stop requiring CVV, card code and full name.
     */
    override val alias: String? = null
    override val displayCreateAlias = false
    override val forceCreateAlias = false
    /**
     * Sent only alongside an alias, never in the raw-card path.
     */
    val aliasMode: String = "oneclick"
    override val hideClientEmail: Boolean = false
    override val hideCardFullName: Boolean = false
    /**
     * Constant sent as the client referrer entry on every prehash call.
     */
    private val clientReferrer = "MELRAREX ANDROID SDK 2.3.2"
    /**
     * Pixel height and width of the full display, captured once in init and sent only for 3-D
     * Secure version 2.
     */
    private val clientScreenHeight: Int
    private val clientScreenWidth: Int
    /**
     * Either this or forceCreateAlias requests alias creation, as long as the map has no alias
     * entry yet.
     */
    override var createAlias: Boolean = false

    //3DSECURE PARAMS
    val accountChangeDate: Date? = null
    val accountCreationDate: Date? = null
    val billingState: String? = null
    val cardEnrollDate: Date? = null
    val clientAcceptHeader: String = "application/json"
    val clientAuthMethod: DPAuthMethod? = null
    val clientJavaEnabled: Boolean = true
    /**
     * Fixed value, sent as text only under version 2.
     */
    val clientScreenColorDepth: Int = 24
    val deliveryEmail: String? = null
    val deliveryTimeFrame: DeliveryTimeFrame? = null
    val deviceChannel: DeviceChannel? = null
    val giftCardAmount: Int? = null
    val giftCardCount: Int? = null
    val giftCardCurrency: String? = null
    val homePhone: String? = null
    val itemAvailability: String? = null
    val last12MonthsTransactionCount: Int? = null
    val last24HoursTransactionCount: Int? = null
    val last6MonthsPurchaseCount: Int? = null
    val mobilePhone: String? = null
    val passwordChangeDate: Date? = null
    val preorderDate: Date? = null
    val recurringExpiry: Date? = null
    val recurringFrequency: Int? = null
    val reorderingItem: Boolean? = null
    val shipToAddressDate: Date? = null
    val shipToAddressType: ShipToAddressType? = null
    val shipToState: String? = null
    val suspiciousAccountActivity: Boolean? = null
    val threeDSecureSDKAppId: UUID? = null
    val threeDSecureSDKEncryptedData: String? = null
    val threeDSecureSDKEphemPublicKey: String? = null
    val threeDSecureSDKMaxTimeout: Int? = null
    val threeDSecureSDKReferenceNumber: String? = null
    val threeDSecureSDKTransactionId: UUID? = null
    val threeDSecureVersion: Int? = null
    val workPhone: String? = null
    /**
     * Its enum name is sent under version 2 only; the default is no preference.
     */
    val threeDSecurePreference: ThreeDSecurePref = ThreeDSecurePref.NOPREF

    /**
     * Runs at construction, so the delegate and its context must already be set when a subclass is
     * created. getRealMetrics reports the whole display, system decorations included.
     */
    init {
        // Screen size stays 0 when no context or window manager is available
        val displayMetrics = DisplayMetrics()
        (DALENYSSDK.getInstance().delegate?.context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.also { display ->
            display.getRealMetrics(displayMetrics)
        }
        // Values follow the orientation at construction time, so rotating the device later swaps
        // what height and width would have been.
        clientScreenHeight = displayMetrics.heightPixels
        clientScreenWidth = displayMetrics.widthPixels
    }

    /**
     * Runs the parent's prehash first, so its entries are already in the map. Whether a later key
     * replaces an earlier one depends on addToParams.
     */
    override fun prehash(params: MutableMap<String, String>) {
        super.prehash(params)

        addToParams(params, DPParamKey.CLIENTREFERRER.toString(), clientReferrer)
        // The elvis branch runs only when alias is null, because also returns the non-null alias
        // itself. So exactly one of the alias path or the card-code path is taken.
        alias?.also { alias ->
            addToParams(params, DPParamKey.ALIAS.toString(), alias)
            addToParams(params, DPParamKey.ALIASMODE.toString(), aliasMode)
        } ?: run {
            addToParams(params, DPParamKey.CARDCODE.toString(), cardCode)
        }

        // CVV, full name and validity date are passed in both paths. The date uses
        // cardDateFormatter, and a missing date goes through NullUtils.
        addToParams(params, DPParamKey.CARDFULLNAME.toString(), cardFullName)
        addToParams(params, DPParamKey.CARDCVV.toString(), cvv)
        addToParams(params, DPParamKey.CARDVALIDITYDATE.toString(), NullUtils.toString(cardValidityDate, cardDateFormatter))
        // Checks for the alias key by its enum name. For example, createAlias true with alias null
        // adds CREATEALIAS with the value yes.
        if(!params.containsKey(DPParamKey.ALIAS.name) && (forceCreateAlias || createAlias)) {
            addToParams(params, DPParamKey.CREATEALIAS.toString(), "yes")
        }
        // Any version other than 1 or 2, null included, adds no 3-D Secure entries at all.
        when(threeDSecureVersion) {
            // Version 1 only flags 3-D Secure and requests the main display mode.
            1 -> {
                addToParams(params, DPParamKey.THREEDSECURE.toString(), "yes")
                addToParams(params, DPParamKey.THREEDSECUREDISPLAYMODE.toString(), ThreeDSecureDisplayMode.MAIN.name)
            }
            // Version 2 sends client environment, account history, shipping, gift card, recurring
            // and SDK fields. Dates here use commonDateFormatter rather than the card formatter.
            2 -> {
                addToParams(params, DPParamKey.THREEDSECUREPREFERENCE.toString(), threeDSecurePreference.name)

                addToParams(params, DPParamKey.CLIENTACCEPTHEADER.toString(), clientAcceptHeader)
                addToParams(params, DPParamKey.CLIENTAUTHMETHOD.toString(), NullUtils.toString(clientAuthMethod))
                // The boolean is mapped to text: true gives yes and false gives no.
                addToParams(params, DPParamKey.CLIENTJAVAENABLED.toString(), if(!clientJavaEnabled) "no" else "yes")
                addToParams(params, DPParamKey.CLIENTSCREENCOLORDEPTH.toString(), clientScreenColorDepth.toString())
                addToParams(params, DPParamKey.CLIENTSCREENHEIGHT.toString(), clientScreenHeight.toString())
                addToParams(params, DPParamKey.CLIENTSCREENWIDTH.toString(), clientScreenWidth.toString())
                addToParams(params, DPParamKey.ACCOUNTCHANGEDATE.toString(), NullUtils.toString(accountChangeDate, commonDateFormatter))
                addToParams(params, DPParamKey.ACCOUNTCREATIONDATE.toString(), NullUtils.toString(accountCreationDate, commonDateFormatter))
                addToParams(params, DPParamKey.PASSWORDCHANGEDATE.toString(), NullUtils.toString(passwordChangeDate, commonDateFormatter))
                addToParams(params, DPParamKey.LAST6MONTHSPURCHASECOUNT.toString(), NullUtils.toString(last6MonthsPurchaseCount))
                addToParams(params, DPParamKey.LAST24HOURSTRANSACTIONCOUNT.toString(), NullUtils.toString(last24HoursTransactionCount))
                addToParams(params, DPParamKey.LAST12MONTHSTRANSACTIONCOUNT.toString(), NullUtils.toString(last12MonthsTransactionCount))
                addToParams(params, DPParamKey.CARDENROLLDATE.toString(), NullUtils.toString(cardEnrollDate, commonDateFormatter))
                addToParams(params, DPParamKey.SHIPTOADDRESSDATE.toString(), NullUtils.toString(shipToAddressDate, commonDateFormatter))
                addToParams(params, DPParamKey.SUSPICIOUSACCOUNTACTIVITY.toString(), NullUtils.toString(suspiciousAccountActivity))
                addToParams(params, DPParamKey.CARDCODE.toString(), NullUtils.toString(cardCode))
                addToParams(params, DPParamKey.BILLINGSTATE.toString(), NullUtils.toString(billingState))
                addToParams(params, DPParamKey.HOMEPHONE.toString(), NullUtils.toString(homePhone))
                addToParams(params, DPParamKey.MOBILEPHONE.toString(), NullUtils.toString(mobilePhone))
                addToParams(params, DPParamKey.SHIPTOSTATE.toString(), NullUtils.toString(shipToState))
                addToParams(params, DPParamKey.WORKPHONE.toString(), NullUtils.toString(workPhone))
                // Enum fields are added only when set, using their constant names. Other nullable
                // fields go through NullUtils.toString instead.
                deviceChannel?.also { deviceChannel ->
                    addToParams(params, DPParamKey.DEVICECHANNEL.toString(), deviceChannel.name)
                }
                addToParams(params, DPParamKey.DELIVERYEMAIL.toString(), NullUtils.toString(deliveryEmail))
                deliveryTimeFrame?.also { deliveryTimeFrame ->
                    addToParams(params, DPParamKey.DELIVERYTIMEFRAME.toString(), deliveryTimeFrame.name)
                }
                addToParams(params, DPParamKey.GIFTCARDAMOUNT.toString(), NullUtils.toString(giftCardAmount))
                addToParams(params, DPParamKey.GIFTCARDCOUNT.toString(), NullUtils.toString(giftCardCount))
                addToParams(params, DPParamKey.GIFTCARDCURRENCY.toString(), NullUtils.toString(giftCardCurrency))
                addToParams(params, DPParamKey.PREORDERDATE.toString(), NullUtils.toString(preorderDate, commonDateFormatter))
                addToParams(params, DPParamKey.ITEMAVAILABILITY.toString(), NullUtils.toString(itemAvailability))
                addToParams(params, DPParamKey.REORDERINGITEM.toString(), NullUtils.toString(reorderingItem))
                shipToAddressType?.also { shipToAddressType ->
                    addToParams(params, DPParamKey.SHIPTOADDRESSTYPE.toString(), shipToAddressType.name)
                }
                addToParams(params, DPParamKey.RECURRINGFREQUENCY.toString(), NullUtils.toString(recurringFrequency))
                addToParams(params, DPParamKey.RECURRINGEXPIRY.toString(), NullUtils.toString(recurringExpiry, commonDateFormatter))

                // UUID fields are converted to text through NullUtils, like the other SDK values.
                addToParams(params, DPParamKey.THREEDSECURESDKAPPID.toString(), NullUtils.toString(threeDSecureSDKAppId))
                addToParams(params, DPParamKey.THREEDSECURESDKENCRYPTEDDATA.toString(), NullUtils.toString(threeDSecureSDKEncryptedData))
                addToParams(params, DPParamKey.THREEDSECURESDKEPHEMPUBLICKEY.toString(), NullUtils.toString(threeDSecureSDKEphemPublicKey))
                addToParams(params, DPParamKey.THREEDSECURESDKMAXTIMEOUT.toString(), NullUtils.toString(threeDSecureSDKMaxTimeout))
                addToParams(params, DPParamKey.THREEDSECURESDKREFERENCENUMBER.toString(), NullUtils.toString(threeDSecureSDKReferenceNumber))
                addToParams(params, DPParamKey.THREEDSECURESDKTRANSACTIONID.toString(), NullUtils.toString(threeDSecureSDKTransactionId))
            }
        }
    }

    /**
     * Checks run in order and the first failure throws: expiry date, then card fields when there
     * is no alias, then the parent's checks. A missing validity date fails even for alias
     * payments.
     */
    override fun validate() {
        (cardValidityDate ?: throw DPMissingParameterError(DPParamKey.CARDVALIDITYDATE.toString())).also { cardValidityDate ->
            val now = Calendar.getInstance().let {
                // Only year and month are compared, so a card stays valid through its whole expiry
                // month. Calendar months are zero-based on both sides, so the comparison is
                // consistent.
                Pair(it.get(Calendar.YEAR), it.get(Calendar.MONTH))
            }

            val expiry = Calendar.getInstance().let {
                it.time = cardValidityDate
                Pair(it.get(Calendar.YEAR), it.get(Calendar.MONTH))
            }

            // For example, if the expiry year equals the current year, a current month index of 5
            // with an expiry index of 4 throws, while equal months pass. Any later expiry year
            // passes.
            if(now.first > expiry.first) throw DPInvalidParameterError(DPParamKey.CARDVALIDITYDATE.toString(), "Card expired")
            else if(now.first == expiry.first && now.second > expiry.second) throw DPInvalidParameterError(DPParamKey.CARDVALIDITYDATE.toString(), "Card expired")

            (amount as? DPMultipleAmount)?.also {
                // The expiry is copied onto a multiple-payment amount only after it has passed the
                // expired-card check.
                it.cardExpiry = cardValidityDate
            }
        }

        // Alias payments skip these checks. An empty string counts as missing, the same as null.
        if(alias == null) {
            if(cvv.isNullOrEmpty()) throw DPMissingParameterError(DPParamKey.CARDCVV.toString())
            if(cardCode.isNullOrEmpty()) throw DPMissingParameterError(DPParamKey.CARDCODE.toString())
            if(cardFullName.isNullOrEmpty()) throw DPMissingParameterError(DPParamKey.CARDFULLNAME.toString())
        }

        // Parent checks run last, so this class's card errors are reported before any parent
        // error.
        super.validate()
    }
}
