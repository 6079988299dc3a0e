/*
 * A data-free event delivered to onCategoryDisabled; the constructor discards its argument.
 */
package app.bus;

public class CategoryDisabledEvent extends ConsentAction {

    public CategoryDisabledEvent(String _action) {
    }
}
