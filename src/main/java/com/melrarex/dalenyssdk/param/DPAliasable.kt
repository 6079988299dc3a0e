/*
 * Contract for card parameters that can be saved under an alias, covering card data, display flags
 * and whether an alias is created.
 */
package com.melrarex.dalenyssdk.param

import com.melrarex.dalenyssdk.DPCardType
import java.util.Date

interface DPAliasable {

    var cardValidityDate: Date?

    var cardCode: String?
    val label: String?
    val cardNetwork: DPCardType
    val cardImage : Int
    val hideCardFullName : Boolean
    val hideClientEmail : Boolean
    val forceCreateAlias : Boolean
    val alias : String?
    val displayCreateAlias: Boolean

    var createAlias: Boolean
    var cvv: String?
}
