/*
 * Lets a caller close an object through one dismiss call.
 */
package app.dialogs;

public interface Dismissable {
    void dismiss();
}
