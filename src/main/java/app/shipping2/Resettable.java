/*
 * Declares a single no-argument reset method for implementers to provide.
 */
package app.shipping2;

public interface Resettable {

    public void reset();

}
