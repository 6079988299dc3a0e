/*
 * Receives the ListItem a dialog hands back as its result.
 */
package app.dialogs;

import app.classifieds.state.ListItem;

public interface DialogResultHandler {
    void onResult(ListItem listItem);
}
