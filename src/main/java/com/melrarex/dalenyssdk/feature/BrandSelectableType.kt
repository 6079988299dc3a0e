/*
 * Contract exposing whether card brand selection is enabled and which brand is chosen.
 */
package com.melrarex.dalenyssdk.feature

interface BrandSelectableType {
    val enableBrandSelection: Boolean
    var selectedBrand: DPCardBrand?
}
