/*
 * Wraps the list of transporters offered as carriers.
 */
package app.classifieds.state

import eu.fenrifen.core.models.xiti.ModelXiti

class CarrierList(
    integer: Int?,
    val carriers: List<Transporter>,
    xiti : ModelXiti?
)
