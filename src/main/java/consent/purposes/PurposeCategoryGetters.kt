/*
 * Each function returns the matching property as is, with no copy or default, so empty lists or
 * maps pass through unchanged.
 */
package consent.purposes

// The category's fields under the getter names the purposes screens call them by.

fun PurposeCategory.getId(): String = id

fun PurposeCategory.getPurposeId(): String = purposeId

fun PurposeCategory.getIcon(): String = icon

fun PurposeCategory.getName(): Map<String, String> = name

fun PurposeCategory.getDescription(): Map<String, String> = description

fun PurposeCategory.getChildren(): List<PurposeCategory> = children
