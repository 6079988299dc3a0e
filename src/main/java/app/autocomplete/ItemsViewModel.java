/*
 * ViewModel holding a list of SelectableItem; getItems returns that same mutable list, so edits
 * made through it persist for later callers.
 */
package app.autocomplete;

import androidx.lifecycle.ViewModel;

import app.forms.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public final class ItemsViewModel extends ViewModel {

    private List<SelectableItem> items = new ArrayList<>();

    public final List<SelectableItem> getItems() {
        return this.items;
    }
}
