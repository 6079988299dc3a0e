/*
 * Each override forwards straight to one listener method and adds no logic of its own. The mapping
 * in the class comment is therefore the whole behaviour.
 */
package partners

import app.lifecycle.LifecycleCallbacks

/**
 * Hands the taps of a partner button to a [PartnerItemListener]: the button reports them through
 * [LifecycleCallbacks] (finance: onStart, transport: onStop, insurance: onDestroy2).
 */
class PartnerCallbacks(private val listener: PartnerItemListener) : LifecycleCallbacks {
    override fun onStart() = listener.openPrimaryLink()

    override fun onStop() = listener.openShipping()

    override fun onDestroy2() = listener.openSecondaryLink()
}
