/*
 * One-method contract; each screen decides what counts as pending.
 */
package drafts

/**
 * A screen holding a draft that can drop the part still waiting to be applied.
 */
interface DraftClearable {
    fun clearPendingDraft()
}
