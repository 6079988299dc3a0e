/*
 * Adds setModel and setListener extensions to two shipping components and the first quotation
 * step, so the shipping screen binds them all under the same names. setModel forwards to each
 * component's own bind method; setListener stores a nullable listener in its listener property, so
 * passing null clears it.
 */
package app.shipping2

import classified.view.ButtonListener
import classified.view.ButtonModel
import eu.fenrifen.mbd.components.carrierregistrationsection.MBDCarrierRegistrationSectionComponent
import eu.fenrifen.mbd.components.transportservice.MBDTransportServiceComponent
import id.CarrierRegistrationListener
import id.DialogTexts
import shipping.requestquotation.RequestQuotationListener
import shipping.requestquotation.RequestQuotationStep1Fragment

// The shipping screen binds its sections and the quotation request's first step through these.

fun MBDTransportServiceComponent.setModel(model: ButtonModel) = bindUiModel(model)

fun MBDTransportServiceComponent.setListener(listener: ButtonListener?) {
    this.listener = listener
}

fun MBDCarrierRegistrationSectionComponent.setModel(model: DialogTexts) = bind(model)

fun MBDCarrierRegistrationSectionComponent.setListener(listener: CarrierRegistrationListener?) {
    this.listener = listener
}

fun RequestQuotationStep1Fragment.setListener(listener: RequestQuotationListener?) {
    this.listener = listener
}
