/*
 * Receives SelectableItem objects one at a time through addItem.
 */
package app.autocomplete;

import app.forms.SelectableItem;

public interface ItemSink  {

    void addItem(SelectableItem item);
}
