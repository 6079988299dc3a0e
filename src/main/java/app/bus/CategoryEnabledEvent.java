/*
 * A data-free event delivered to onCategoryEnabled; the constructor discards its argument.
 */
package app.bus;

public class CategoryEnabledEvent extends ConsentAction {

    public CategoryEnabledEvent(String _action) {
    }
}
