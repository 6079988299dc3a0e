package insertion

import app.insertion.options.OptionsListener

/**
 * A screen shown as a step of the ad form: it gets the form host as listener and says whether
 * a next step follows it, which the host's next button reflects.
 */
interface InsertionOptionsListener {
    var listener: OptionsListener?

    fun hasNextStep(): Boolean
}
