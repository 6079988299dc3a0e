// Stand-in for the consent SDK's resource classes (io.didomi.sdk, not served by any registry):
// j2_2 its layouts, e2_2 its colors, f2_2 its dimensions, h2_2 its view ids, k2_2 its strings,
// under the short names the app uses,
// pointing at the app's own resources for the consent screens (res/layout/consent_*.xml,
// res/values/consent.xml).
package io.didomi.sdk

import com.mbdiffusion.truckscorner.R

object j2_2 {
    @JvmField val C = R.layout.consent_holder_empty
    @JvmField val F = R.layout.consent_holder_plain
    @JvmField val G = R.layout.consent_holder_spacer
    @JvmField val H = R.layout.consent_holder_legal_description
    @JvmField val J = R.layout.consent_holder_purposes_section
    @JvmField val L = R.layout.consent_holder_divider
    @JvmField val N = R.layout.consent_holder_purposes_message
    @JvmField val O = R.layout.consent_holder_purposes_notice
    @JvmField val Q = R.layout.consent_holder_read_more
    @JvmField val w = R.layout.consent_vendor_bulk_action
    @JvmField val x = R.layout.consent_vendor_header
    @JvmField val y = R.layout.consent_vendor_item
    @JvmField val z = R.layout.consent_vendor_iab_tag
}

object h2_2 {
    @JvmField val b = R.id.consent_bulk_action_title
    @JvmField val V0 = R.id.consent_bulk_action_switch
    @JvmField val a1 = R.id.consent_vendors_title
    @JvmField val Z0 = R.id.consent_vendors_description
    @JvmField val S = R.id.consent_vendors_user_info
    @JvmField val E1 = R.id.consent_vendor_title
    @JvmField val D1 = R.id.consent_vendor_switch
    @JvmField val B1 = R.id.consent_vendor_arrow
    @JvmField val c = R.id.consent_app_logo
    @JvmField val d = R.id.consent_app_name
}

object k2_2 {
    @JvmField val a = R.string.consent_iab_tag
}

object e2_2 {
    @JvmField val a = R.color.consent_bulk_action_background
    @JvmField val b = R.color.consent_item_text_focused
    @JvmField val c = R.color.consent_secondary_switch_off
    @JvmField val d = R.color.consent_item_text
    @JvmField val e = R.color.consent_checkbox_tint
    @JvmField val f = R.color.consent_secondary_switch_thumb
    @JvmField val g = R.color.consent_primary_switch_thumb
    @JvmField val h = R.color.consent_primary_switch_background
    @JvmField val i = R.color.consent_secondary_switch_on
}

object f2_2 {
    @JvmField val b = R.dimen.consent_vendor_list_width
    @JvmField val f = R.dimen.consent_general_margin
    @JvmField val i = R.dimen.consent_bulk_action_top
    @JvmField val j = R.dimen.consent_bulk_action_bottom
    @JvmField val k = R.dimen.consent_bulk_action_start
    @JvmField val l = R.dimen.consent_bulk_action_end
}

/** Told when a row of the consent lists gets the focus (TV navigation). */
fun interface s0_2 {
    fun a(view: android.view.View, position: Int)
}
