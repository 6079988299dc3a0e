/*
 * Gives callers a setter that takes a nullable listener, where passing null clears the component's
 * listener.
 */
package app.adview

import app.classified2.AdHeaderComponentListener
import eu.fenrifen.mbd.components.adheader.MBDAdHeaderComponent

/** The header fragments hand their screen to the header component as its click listener. */
fun MBDAdHeaderComponent.setListener(listener: AdHeaderComponentListener?) {
    this.listener = listener
}
