/*
 * Describes a list entry by seven optional strings, each defaulting to null or to another one.
 * Example: an item that overrides only title and value gets label and text equal to its title, key
 * equal to its value, and null subtitle and hint.
 */
package app.forms

/**
 * An entry of a selection list or picker: what it shows ([label], [title], [subtitle], [hint]) and
 * what it hands on when chosen ([value], [key], [text]). An item overrides the ones it has; the
 * others fall back on them.
 */
interface SelectableItem {
    val value: String? get() = null

    val title: String? get() = null

    val subtitle: String? get() = null

    val label: String? get() = title

    val hint: String? get() = subtitle

    val key: String? get() = value

    val text: String? get() = label
}
