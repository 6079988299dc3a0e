/*
 * Enumerates three alert kinds, each paired with a fixed string that getValue returns.
 */
package app.alerts4;

public enum AlertType {
    Alert("alert"),
    AccountConfirmation("accountConfirmation"),
    Message("message");

    private final String value;

    AlertType(String type) {
        value = type;
    }

    public final String getValue() {
        return value;
    }
}
