/*
 * Callback type a StateBroadcaster calls once for each state it dispatches.
 */
package app.state2;

/**
 * Told each state a {@link StateBroadcaster} dispatches.
 */
public interface StateListener<StateT> {
    void onState(StateT state);
}
