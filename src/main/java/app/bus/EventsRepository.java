/*
 * Routes consent events to listeners. A caller hands an event to post2, or to its aliases track
 * and triggerEvent. post2 notes whether the event is a ResetEvent2 or BackEvent and queues
 * dispatch on the main looper. dispatch checks the event type, calls the matching callback on
 * every listener, and then drops OneShotListener instances if the flag was set. The listener set
 * is shared between the calling threads and the main thread.
 */
package app.bus;

import android.os.Handler;
import android.os.Looper;

import io.didomi.sdk.r0_2;

import consent.InsertionGrant;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the registered {@link InsertionGrant} listeners and
 * delivers events to them on the main thread.
 */
public class EventsRepository {
    /**
     * A CopyOnWriteArraySet ignores duplicates, iterates in insertion order, and lets dispatch
     * loop over a snapshot. Removing a one-shot listener mid-loop therefore neither throws nor
     * skips the others. A listener added after post2 but before dispatch runs still gets that
     * event.
     */
    private final Set<InsertionGrant> listeners = new CopyOnWriteArraySet<>();

    /**
     * v is the flag that post2 computed with isSticky. The type test is repeated for each
     * listener, and listeners are called in set order.
     */
    private void dispatch(ConsentAction event, boolean v) {
        // An unrecognised event reaches no listener; instead its class name is passed to r0_2.d.
        if (isKnownEvent(event)) {
            for (InsertionGrant listener : listeners) {
                // Each event class shown extends ConsentAction directly, so at most one branch
                // matches and the branch order has no effect.
                if (event instanceof AccountChangeEvent) {
                    listener.onAccountChange((AccountChangeEvent) event);
                } else if (event instanceof GeneralEvent) {
                    listener.onGeneral((GeneralEvent) event);
                } else if (event instanceof ResetEvent2) {
                    listener.onResetEvent2((ResetEvent2) event);
                } else if (event instanceof FailureEvent) {
                    listener.onFailure((FailureEvent) event);
                } else if (event instanceof InitEvent) {
                    listener.onInit((InitEvent) event);
                } else if (event instanceof JoinEvent) {
                    listener.onJoin((JoinEvent) event);
                } else if (event instanceof MediaEvent) {
                    listener.onMedia((MediaEvent) event);
                } else if (event instanceof KeyEvent) {
                    listener.onKey((KeyEvent) event);
                } else if (event instanceof LoadEvent) {
                    listener.onLoad((LoadEvent) event);
                } else if (event instanceof DisagreeAllEvent) {
                    listener.onDisagreeAll((DisagreeAllEvent) event);
                } else if (event instanceof SaveEvent) {
                    listener.onSave((SaveEvent) event);
                } else if (event instanceof PurposeEnabledEvent) {
                    listener.onPurposeEnabled((PurposeEnabledEvent) event);
                } else if (event instanceof PurposeDisabledEvent) {
                    listener.onPurposeDisabled((PurposeDisabledEvent) event);
                } else if (event instanceof CategoryEnabledEvent) {
                    listener.onCategoryEnabled((CategoryEnabledEvent) event);
                } else if (event instanceof CategoryDisabledEvent) {
                    listener.onCategoryDisabled((CategoryDisabledEvent) event);
                } else if (event instanceof DismissEvent) {
                    listener.onDismiss((DismissEvent) event);
                } else if (event instanceof ChoicesEvent) {
                    listener.onChoices((ChoicesEvent) event);
                } else if (event instanceof ResetEvent) {
                    listener.onReset((ResetEvent) event);
                } else if (event instanceof ZoneEvent) {
                    listener.onZone((ZoneEvent) event);
                } else if (event instanceof ArticleEvent) {
                    listener.onArticle((ArticleEvent) event);
                } else if (event instanceof BannerEvent) {
                    listener.onBanner((BannerEvent) event);
                } else if (event instanceof DisableAllEvent) {
                    listener.onDisableAll((DisableAllEvent) event);
                } else if (event instanceof AgreeAllEvent) {
                    listener.onAgreeAll((AgreeAllEvent) event);
                } else if (event instanceof AgreeEssentialEvent) {
                    listener.onAgreeEssential((AgreeEssentialEvent) event);
                } else if (event instanceof PageEvent) {
                    listener.onPage((PageEvent) event);
                } else if (event instanceof UpdateEvent) {
                    listener.onUpdate((UpdateEvent) event);
                } else if (event instanceof BackEvent) {
                    listener.onBack((BackEvent) event);
                } else if (event instanceof UserSyncEvent) {
                    listener.onUserSync((UserSyncEvent) event);
                }
                // This runs after the callback, so a one-shot listener still receives the event
                // that removes it. Example: with A, an EventAdapter, and B, a OneShotListener, a
                // BackEvent reaches both and leaves only A. A later SaveEvent then reaches only A.
                if (v  && listener instanceof OneShotListener) {
                    removeListener(listener);
                }
            }
        } else r0_2.d("Unable to trigger event of unknown type " + event.getClass().getName());
    }

    // Events after which one-shot listeners are removed.
    private boolean isSticky(ConsentAction event) {
        return (event instanceof ResetEvent2) || (event instanceof BackEvent);
    }


    /**
     * Utility Method to check for
     * recognized event types expected by {@link InsertionGrant}
     * @param event {@link ConsentAction} to be checked
     * @return True/False
     */
    private Boolean isKnownEvent(ConsentAction event) {
        // This must name the same types as the branches in dispatch. A type listed only here
        // counts as known but calls nothing. A type listed only in dispatch is logged as unknown
        // and never delivered.
        return event instanceof AccountChangeEvent
                || event instanceof GeneralEvent
                || (event instanceof ResetEvent2)
                || event instanceof FailureEvent
                || event instanceof InitEvent
                || event instanceof JoinEvent
                || event instanceof KeyEvent
                || event instanceof MediaEvent
                || event instanceof LoadEvent
                || event instanceof DisagreeAllEvent
                || event instanceof SaveEvent
                || event instanceof PurposeEnabledEvent
                || event instanceof PurposeDisabledEvent
                || event instanceof DismissEvent
                || event instanceof ResetEvent
                || event instanceof ZoneEvent
                || event instanceof ArticleEvent
                || event instanceof BannerEvent
                || event instanceof ChoicesEvent
                || event instanceof DisableAllEvent
                || event instanceof AgreeAllEvent
                || event instanceof AgreeEssentialEvent
                || event instanceof PageEvent
                || event instanceof UpdateEvent
                || event instanceof CategoryDisabledEvent
                || event instanceof CategoryEnabledEvent
                || event instanceof BackEvent
                || event instanceof UserSyncEvent;
    }

    /**
     * Posts delivery of the event to the main thread.
     * @param event {@link ConsentAction} to be delivered.
     */
    public void post2(ConsentAction event) {
        // This is evaluated on the caller's thread. Delivery is always asynchronous, so even from
        // the main thread post2 returns before any listener runs. Events posted in sequence arrive
        // in that sequence.
        boolean sticky = isSticky(event);
        // A new Handler is made on each call, but every one targets the main looper, so they all
        // share one message queue.
        new Handler(Looper.getMainLooper()).post(() -> dispatch(event, sticky));
    }

    /** The name the user sync reports its event under (UserStatusSyncer). */
    public void track(ConsentAction event) {
        post2(event);
    }

    /** The name the vendors screen sends its events under. */
    public void triggerEvent(ConsentAction event) { post2(event); }

    /**
     * Append interface {@link InsertionGrant} to
     * homed listeners.
     * @param listener {@link InsertionGrant} to be added to listeners.
     */
    public void addListener(InsertionGrant listener) {
        // Adding a listener that is already present changes nothing, so it is still called once
        // per event.
        listeners.add(listener);
    }


    /**
     * Remove {@link InsertionGrant} from homed listeners.
     * @param listener {@link InsertionGrant} to be removed.
     * @return True/False.
     */
    public boolean removeListener(InsertionGrant listener) {
        // Returns true only if the listener was present; dispatch also calls this to drop one-shot
        // listeners.
        return listeners.remove(listener);
    }
}
