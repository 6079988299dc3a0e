/*
 * Called when an alert's option selection changes, with the presenter and the alert state.
 */
package alerts;

public interface OptionSelectionListener {
    void onSelectionChanged(AlertPresenter presenter, AlertState alert);
}
