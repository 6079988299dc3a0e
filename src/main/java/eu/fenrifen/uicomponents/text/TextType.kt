/*
 * The text styles as enum constants with no values of their own.
 */
package eu.fenrifen.uicomponents.text

/** The text styles of MBDTextComponent: headlines are bold, body and warning text normal. */
enum class TextType {
    Default,
    Headline3,
    Headline4,
    Body1,
    Warning
}
