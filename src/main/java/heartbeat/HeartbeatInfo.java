/*
 * Reports which heartbeat kind is due for a given string. The codes combine, so COMBINED's 3 is
 * SDK's 1 plus GLOBAL's 2.
 */
package heartbeat;

public interface HeartbeatInfo {
    enum HeartbeatType {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int value;

        private HeartbeatType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    HeartbeatType getHeartbeatType(String str);
}
