/*
 * Parses a hosted-fields result Uri into typed card fields at construction time. The init block
 * resets every field to null, then calls generateHostedFieldsResult, which visits each query
 * parameter name once. Known keys are converted into a boolean, an MM/yy date, or the card type
 * and brand enums. Any other key is kept in query order and exposed as vendorData through
 * getVendorData.
 */
package com.melrarex.dalenyssdk.feature

import android.net.Uri
import com.melrarex.dalenyssdk.DPCardType
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

class DPHostedFieldsResult(uri: Uri){
    private var createAlias : Boolean?
    private var cardValidityDate: Date?
    private var cardCode: String?
    private var cardType: DPCardType?
    private var hfToken: String?
    private var selectedBrand: DPCardBrand?

    private var cardFullName: String?

    private var vendorData: Map<String, String>?

    init {
        vendorData = null
        cardValidityDate = null
        createAlias = null
        cardValidityDate = null
        cardCode = null
        cardType = null
        hfToken = null
        selectedBrand = null
        cardFullName = null
        generateHostedFieldsResult(uri)
    }

    private fun generateHostedFieldsResult(queries: Uri) {
        val temp = LinkedHashMap<String, String>()

        for (elem: String in queries.queryParameterNames){
            // A parameter for which getQueryParameter returns null is skipped, so it neither sets
            // a field nor reaches vendorData.
            val value: String = queries.getQueryParameter(elem)?: continue
            when (elem) {
                "createAlias" -> {
                    // Only "true", in any letter case, yields true; any other text gives false.
                    createAlias = value?.toBoolean()
                }
                "cardValidityDate" -> {
                    // A value that fails to parse as MM/yy only prints the stack trace and leaves
                    // cardValidityDate null.
                    val inputFormat = SimpleDateFormat("MM/yy", Locale.US)
                    try {
                        cardValidityDate = inputFormat.parse(value)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
                "cardCode" -> {
                    cardCode = value
                }
                "cardType" -> {
                    cardType = value?.let { DPCardType.valueOf(it) }
                }
                "hfToken" -> {
                    hfToken = value
                }
                "selectedBrand" -> {
                    // Wire values are uppercased to match enum names; for example, "mastercard"
                    // becomes MASTERCARD.
                    selectedBrand = DPCardBrand.valueOf(value.uppercase(Locale.ROOT))
                }
                "cardFullName" -> {
                    cardFullName = value
                }
                else -> temp[elem] = value
            }
        }
        // vendorData stays null, not an empty map, when every parameter matched a known key.
        if(!temp.isEmpty()) {
            vendorData = temp
        }
    }

    fun getVendorData(): Map<String, String>? {
        return vendorData
    }

}
