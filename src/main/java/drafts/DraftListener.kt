/*
 * prepareDraft returns the draft to save, possibly a different value; onDraftChanged receives a
 * draft with an id that may be null.
 */
package drafts

import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft

/**
 * A screen showing a draft: it may adjust the draft before it is saved and hears when the
 * draft was changed.
 */
interface DraftListener {
    fun prepareDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft

    fun onDraftChanged(immutableModelClassified: ModelClassifiedDraft, draftId: String?)
}
