/*
 * Names the two home rubric lists so code can tell them apart.
 */
package app.home.apps

/** The two horizontal rubric lists of the home screen: the rubrics of the moment and the top rubrics. */
enum class RubricSection {
    Moment,
    Top,
}
