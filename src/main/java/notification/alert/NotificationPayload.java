/*
 * Wraps a nullable string map and copies its type, alertId and messageId entries into fields once,
 * at construction; the getters return those stored copies.
 */
package notification.alert;

import androidx.annotation.Nullable;

import java.util.Map;

public final class NotificationPayload {

    @Nullable
    private final Map<String, String> data;
    @Nullable
    private final String type;
    @Nullable
    private final String alertId;
    @Nullable
    private final String messageId;

    public NotificationPayload(@Nullable Map<String, String> data) {
        this.data = data;
        // A null map leaves all three fields null, and an absent key also gives null, so the
        // getters cannot tell the two cases apart.
        this.type = data == null ? null : data.get("type");
        this.alertId = data == null ? null : data.get("alertId");
        this.messageId = data == null ? null : data.get("messageId");
    }

    @Nullable
    public final String getType() {
        return type;
    }

    @Nullable
    public final String getAlertId() {
        return alertId;
    }

    @Nullable
    public final String getMessageId() {
        return messageId;
    }
}
