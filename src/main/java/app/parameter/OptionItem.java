/*
 * Only the id is required. Title and value default to null, and label and selection value copy
 * them, so an item that defines only getItemTitle also shows that title as its label.
 */
package app.parameter;

/**
 * One choice of an option list (an option's items, a property's values): its id, and the texts
 * shown and sent for it. An item gives the ones it has; the others fall back on them.
 */
public interface OptionItem {
    int getItemId();

    default String getItemTitle() {
        return null;
    }

    default String getItemLabel() {
        return getItemTitle();
    }

    default String getItemValue() {
        return null;
    }

    default String getSelectionValue() {
        return getItemValue();
    }
}
