/*
 * A single abstract mapping, toModel, with toCarrierList as a default that returns exactly what
 * toModel returns, so implementers write only toModel.
 */
package mappers

import app.classifieds.state.CarrierList

/** The shipping information answer of an ad, mapped to the carrier list the shipping screens show. */
interface ShippingInfoDto {
    fun toModel(): CarrierList

    /** The same mapping under the name the shipping use case calls it by. */
    fun toCarrierList(): CarrierList = toModel()
}
