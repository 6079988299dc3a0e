/*
 * Defines the two outcomes a carrier list load can publish: none, or items.
 */
package app.shipping.quotationselection

import app.classifieds.state.CarrierItem

sealed class TransporterEffect {
    object Empty : TransporterEffect()
    class Loaded(val items: List<CarrierItem>) : TransporterEffect()
}
