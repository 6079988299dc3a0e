/*
 * Lets TableModel.factory.create() reach createEmpty(): factory returns its own receiver, and
 * create() only delegates to createEmpty().
 */
package app.ui.form

import app.pricing.MBDTableComponentUIModel

// The table row's way to an empty table model: TableModel.factory.create().
val MBDTableComponentUIModel.TableModelFactory.factory: MBDTableComponentUIModel.TableModelFactory get() = this

fun MBDTableComponentUIModel.TableModelFactory.create(): MBDTableComponentUIModel = createEmpty()
