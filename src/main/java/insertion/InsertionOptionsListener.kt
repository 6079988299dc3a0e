package insertion

/**
 * A screen shown as a step of the ad form, under the name the ad page uses: the one step
 * interface of the form (listener, draft, completeness, next step).
 */
typealias InsertionOptionsListener = app.insertion.options.InsertionOptionsListener
