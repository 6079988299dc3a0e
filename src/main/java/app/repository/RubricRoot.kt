package app.repository

import app.config.AppConfiguration

/**
 * The application's root rubric (id 1 in the synced rubric file, itself under parent 0): its
 * children are the top-level rubrics, and the climb to a rubric's ancestors stops below it.
 */
val AppConfiguration.rootRubricId: Int get() = 1
