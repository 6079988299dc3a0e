/*
 * Delivers app-wide notifications by kind. `post` stores a value in the LiveData for that kind,
 * and `observe` attaches a lifecycle-bound observer to the same LiveData that forwards values to a
 * `NotificationObserver`. Each `observe` call owns one `BooleanRef` flag, set once from the
 * LiveData's value and then read and flipped inside the observer by the gate helper for that kind.
 * Favorites posts are also emitted on a shared flow, exposed read-only, before the LiveData is
 * set.
 */
package app.notifications2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.channels.BufferOverflow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class NotificationCenter2 : NotificationCenter {

    /**
     * Gate run on every delivery to one observer: while the flag is false the call only sets it to
     * true and drops the value, and after that every value is forwarded. The five helpers below do
     * the same for their own kinds.
     */
    private fun favoritesCallback(favoritesHasntValue: Ref.BooleanRef, callback: NotificationObserver, notificationName: NotificationName, objectValue: Any?){
        if(!favoritesHasntValue.element) {
            favoritesHasntValue.element = true
        } else {
            callback.onNotification(notificationName, objectValue)
        }
    }

    private fun logoutCallback(logoutHasntValue: Ref.BooleanRef, callback: NotificationObserver, notificationName: NotificationName, objectValue: Any?){
        if(!logoutHasntValue.element) {
            logoutHasntValue.element = true
        } else {
            callback.onNotification(notificationName, objectValue)
        }
    }

    private fun publishCallback(publishHasntValue: Ref.BooleanRef, callback: NotificationObserver, notificationName: NotificationName, objectValue: Any?){
        if(!publishHasntValue.element) {
            publishHasntValue.element = true
        } else {
            callback.onNotification(notificationName, objectValue)
        }
    }

    private fun loginCallback(loginHasntValue: Ref.BooleanRef, callback: NotificationObserver, notificationName: NotificationName, objectValue: Any?){
        if(!loginHasntValue.element) {
            loginHasntValue.element = true
        } else {
            callback.onNotification(notificationName, objectValue)
        }
    }

    private fun viewedCallback(viewedHasntValue: Ref.BooleanRef, callback: NotificationObserver, notificationName: NotificationName, objectValue: Any?){
        if(!viewedHasntValue.element) {
            viewedHasntValue.element = true
        } else {
            callback.onNotification(notificationName, objectValue)
        }
    }

    private fun followDealerCallback(followDealerHasntValue: Ref.BooleanRef, callback: NotificationObserver, notificationName: NotificationName, objectValue: Any?){
        if(!followDealerHasntValue.element) {
            followDealerHasntValue.element = true
        } else {
            callback.onNotification(notificationName, objectValue)
        }
    }

    /**
     * Worked case: Favorites was posted X, so the flag starts false; LiveData replays X to the new
     * observer, the gate drops it, and a later post of Y reaches the callback. With no earlier
     * post the flag starts true and the first post is delivered. If the last post was null, the
     * flag also starts true, so the replayed null is delivered.
     */
    override fun observe(notificationName: NotificationName, owner: LifecycleOwner, callback: NotificationObserver) {
        // When the LiveData already holds a value, the first delivery (the replayed value) is skipped
        val hasntValue = Ref.BooleanRef()
        // The flag is set before observing, because registering with an owner that is already
        // started can dispatch the replay at once.
        val liveData = when (notificationName) {
            is NotificationName.Favorites -> {
                hasntValue.element = favoritesData.value == null
                favoritesData
            }
            is NotificationName.Logout -> {
                hasntValue.element = logoutData.value == null
                logoutData
            }
            is NotificationName.Publish -> {
                hasntValue.element = publishData.value == null
                publishData
            }
            is NotificationName.Login -> {
                hasntValue.element = loginData.value == null
                loginData
            }
            is NotificationName.Viewed -> {
                hasntValue.element = viewedData.value == null
                viewedData
            }
            is NotificationName.FollowDealer -> {
                hasntValue.element = followDealerData.value == null
                followDealerData
            }
        }

        // The `notificationName` is fixed for this call, so the observer always takes the same
        // branch and touches only this call's flag.
        val observer = Observer<Any?> { o: Any? ->
            when(notificationName) {
                is NotificationName.Favorites -> {
                    favoritesCallback(hasntValue, callback, notificationName, o)
                }
                is NotificationName.Logout -> {
                    logoutCallback(hasntValue, callback, notificationName, o)
                }
                is NotificationName.Publish -> {
                    publishCallback(hasntValue, callback, notificationName, o)
                }
                is NotificationName.Login -> {
                    loginCallback(hasntValue, callback, notificationName, o)
                }
                is NotificationName.Viewed -> {
                    viewedCallback(hasntValue, callback, notificationName, o)
                }
                is NotificationName.FollowDealer -> {
                    followDealerCallback(hasntValue, callback, notificationName, o)
                }
            }
        }
        // Values arrive only while the owner is at least started, and the observer is removed when
        // the owner is destroyed.
        liveData.observe(owner, observer)
    }

    /**
     * Each LiveData keeps only its latest value, which is what new observers are replayed and what
     * `observe` checks for null.
     */
    private val favoritesData = MutableLiveData<Any?>()
    private val logoutData = MutableLiveData<Any?>()
    private val publishData = MutableLiveData<Any?>()
    private val loginData = MutableLiveData<Any?>()
    private val viewedData = MutableLiveData<Any?>()
    private val followDealerData = MutableLiveData<Any?>()

    /**
     * There is no replay and one extra slot with DROP_OLDEST, so `tryEmit` never fails: with no
     * collector the value is lost, and a collector that falls behind keeps only the newest unread
     * value.
     */
    private val notificationFlow = MutableSharedFlow<Any?>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val notificationSharedFlow = notificationFlow.asSharedFlow()

    /**
     * This is a read-only view, so collectors cannot emit.
     */
    val notificationFlowValue: SharedFlow<Any?>
        get() = notificationSharedFlow

    /**
     * `setValue` must run on the main thread and notifies observers before returning. Logout uses
     * `postValue`, which may be called from any thread, delivers later on the main thread, and
     * keeps only the last of several quick posts.
     */
    override fun post(notificationName: NotificationName, objectValue: Any?) {
        when (notificationName) {
            is NotificationName.Favorites -> {
                // The flow first: the ad screen's model swaps its ad before the observers read it.
                notificationFlow.tryEmit(objectValue)
                favoritesData.value = objectValue
            }
            is NotificationName.Logout -> {
                logoutData.postValue(objectValue)
            }
            is NotificationName.Publish -> {
                publishData.value = objectValue
            }
            is NotificationName.Login -> {
                loginData.value = objectValue
            }
            is NotificationName.Viewed -> {
                viewedData.value = objectValue
            }
            is NotificationName.FollowDealer -> {
                followDealerData.value = objectValue
            }
        }
    }

}
