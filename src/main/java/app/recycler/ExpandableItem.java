/*
 * An item that reports whether it is expanded and can be collapsed.
 */
package app.recycler;

public interface ExpandableItem {
    boolean isExpanded();
    void collapse();
}
