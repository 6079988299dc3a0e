/*
 * Notified when an option, keyed by its property, gets a value or is cleared.
 */
package app.option;

public interface OptionChangeListener {
    void onOptionValueChanged(OptionProperty key, OptionValue value);
    void onOptionCleared(OptionProperty key);
}
