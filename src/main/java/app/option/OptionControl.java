/*
 * A control bound to one option property that takes values, can be reset and reports changes.
 */
package app.option;

public interface OptionControl {
    OptionProperty getKey();
    void setKey(OptionProperty key);
    void setValue(OptionValue value);
    void reset();
    void setEnabled(boolean enabled);
    void setListener(OptionChangeListener listener);
}
