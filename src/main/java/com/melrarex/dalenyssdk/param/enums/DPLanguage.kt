package com.melrarex.dalenyssdk.param.enums

/**
 * Each constant is documented with the language it selects; order is declaration order.
 */
enum class DPLanguage {
    /**
     * French
     */
    FRENCH,
    /**
     * English
     */
    ENGLISH,
    /**
     * German
     */
    GERMAN,
    /**
     * Spanish
     */
    SPANISH,
    /**
     * Italian
     */
    ITALIAN,
    /**
     * Dutch
     */
    DUTCH,
    /**
     * Chinese
     */
    CHINESE,
    /**
     * Russian
     */
    RUSSIAN,
    /**
     * Portuguese
     */
    PORTUGUESE,
    /**
     * Czech
     */
    CZECH
}
