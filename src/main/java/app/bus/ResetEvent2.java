/*
 * A data-free event delivered to onResetEvent2; it also removes OneShotListener instances.
 */
package app.bus;

public class ResetEvent2 extends ConsentAction {
}
