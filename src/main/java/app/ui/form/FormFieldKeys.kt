/*
 * Two small accessors: setKey assigns the row's key, and getRepos returns the registry's repos
 * property.
 */
package app.ui.form

import app.parameter.Parameter
import app.repos.AppComponent
import app.repos.AppRegistry

/** Sets the parameter a form row shows, in the call form the form factory uses. */
fun FormField.setKey(parameter: Parameter?) {
    key = parameter
}

/** The data components, in the call form the editable rows use. */
fun AppRegistry.getRepos(): AppComponent = repos
