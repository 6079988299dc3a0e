/*
 * Defines the capitalisation styles a label lookup can ask for; Default and Plain are both other
 * names for Unchanged.
 */
package app.repository

/** How [TranslationRepository.getLabel] capitalises a label. */
enum class Category {
    /** As stored. */
    Unchanged,

    /** First letter upper case. */
    CategoryType,

    /** Every word capitalised. */
    AllWords;

    companion object {
        /** The style callers name when they want the label as stored. */
        val Default get() = Unchanged
        /**
         * Another name for Unchanged, like Default.
         */
        val Plain get() = Unchanged
    }
}
