/*
 * Declares the contract of one ad form step. isValid and hasNextStep both default to isComplete,
 * so a step that overrides only isComplete gives the same answer to all three.
 */
package app.insertion.options

import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft

/**
 * One step of the ad form (rubric, photos and properties, address, options, payment) as the form
 * host drives it: it gets the host as listener and the draft to show, says whether its input is
 * complete and valid, and merges that input into the draft when the user goes on.
 */
interface InsertionOptionsListener {
    fun setListener(listener: OptionsListener?)

    fun setDraft(immutableModelClassified: ModelClassifiedDraft, token: String?)

    /**
     * Returns a draft with this step's input applied to the one given.
     */
    fun applyToDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft

    fun isComplete(): Boolean

    fun isValid(): Boolean = isComplete()

    /** Whether the user can go on from this step: the host's next button follows it. */
    fun hasNextStep(): Boolean = isComplete()
}
