/*
 * Single constant, so a when over it needs just the Photos branch.
 */
package entrypoints

/** Where the user started adding an option to their ad from (the photos prompt). */
enum class OptionEntryPoint {
    Photos,
}
