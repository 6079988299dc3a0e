package heartbeat;

/** A component that takes part in the heartbeats (HeartbeatInfoImpl is given the set of them). */
public interface HeartbeatComponent {
}
