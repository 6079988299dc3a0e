/*
 * Keeps a broadcast receiver registered with the resolved Context whenever the broadcaster is
 * active or has listeners, and unregisters it when neither holds. Subclasses turn received Intents
 * into states in onReceive and pass them to dispatchState, which sends them to every listener.
 * Registration changes only through setActive, and the public methods lock on the instance.
 */
package app.state2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.context.ContextHelper;
import app.dispatch.Dispatcher;

import java.util.HashSet;
import java.util.Set;

/**
 * Registers a broadcast receiver while it is active or has listeners, and forwards states to its listeners.
 */
public abstract class StateBroadcaster<StateT> {
    
    protected final Dispatcher dispatcher;
    protected final Set<StateListener<StateT>> listeners = new HashSet<>();
    private final IntentFilter filter;
    private final Context context;
    /**
     * Non-null exactly while the receiver is registered, which is what isRegistered reports.
     */
    private StateReceiver receiver = null;
    private volatile boolean active = false;
    
    protected StateBroadcaster(Dispatcher dispatcher, IntentFilter filter, Context context) {
        this.dispatcher = dispatcher;
        this.filter = filter;
        this.context = ContextHelper.resolve(context);
    }
    
    // Abstract method for handling received broadcasts
    protected abstract void onReceive(Context context, Intent intent);
    
    /**
     * Listeners come from a HashSet, so the order in which they are notified is unspecified.
     */
    public final synchronized void dispatchState(StateT state) {
        // Create a copy to avoid ConcurrentModificationException
        Set<StateListener<StateT>> listenersCopy = new HashSet<>(listeners);
        for (StateListener<StateT> listener : listenersCopy) {
            listener.onState(state);
        }
    }
    
    public final synchronized boolean isRegistered() {
        return receiver != null;
    }
    
    public final synchronized void setActive(boolean active) {
        this.active = active;
        updateReceiverState();
    }
    
    // Update receiver registration state
    private void updateReceiverState() {
        // The null check stops a second registration. For example, setActive(true) with no
        // listeners registers the receiver once.
        if ((active || !listeners.isEmpty()) && receiver == null) {
            receiver = new StateReceiver(this);
            context.registerReceiver(receiver, filter);
        }
        
        // With one listener left, setActive(false) keeps the receiver registered. Setting the
        // field back to null lets a later call register a fresh receiver.
        if (!active && listeners.isEmpty() && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
