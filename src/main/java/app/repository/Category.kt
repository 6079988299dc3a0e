package app.repository

/** How [TranslationRepository.getLabel] capitalises a label. */
enum class Category {
    /** As stored. */
    Unchanged,

    /** First letter upper case. */
    CategoryType,

    /** Every word capitalised. */
    AllWords,
}
