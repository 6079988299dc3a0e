/*
 * Defines an Error subclass that carries only a description message.
 */
package app.support2

class DescriptiveError (description: String) : Error(description)
