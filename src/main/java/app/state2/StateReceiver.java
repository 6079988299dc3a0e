/*
 * An Android broadcast receiver with no logic of its own: every broadcast it gets goes straight to
 * the StateBroadcaster it was built with.
 */
package app.state2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver a {@link StateBroadcaster} registers: hands each broadcast to the broadcaster.
 */
final class StateReceiver extends BroadcastReceiver {
    private final StateBroadcaster<?> broadcaster;

    StateReceiver(StateBroadcaster<?> broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Context and intent are passed on unchanged and unfiltered.
        broadcaster.onReceive(context, intent);
    }
}
