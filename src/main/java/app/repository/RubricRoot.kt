package app.repository

import app.config.AppConfiguration

/**
 * The parent id that the synced rubric file (one file per application) gives its top-level
 * rubrics: the tree's root, which is no rubric itself.
 */
val AppConfiguration.rootRubricId: Int get() = 0
