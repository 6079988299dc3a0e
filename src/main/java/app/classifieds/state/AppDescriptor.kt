/*
 * Describes an app by its name, coded description, package name and integer version.
 */
package app.classifieds.state

import app.codes.FieldCode

class AppDescriptor(
    val name: String,
    val description: FieldCode,
    val packageName: String,
    val version: Int
)
