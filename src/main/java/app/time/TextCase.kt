/*
 * Three choices; NONE asks for the text's case to be left as it is.
 */
package app.time

/** The case a translated text is shown in (see app.util2.changeCase). */
enum class TextCase {
    NONE,
    UPPER_CASE,
    LOWER_CASE,
}
