/*
 * Plain enum pairing each parameter type with its lowercase wire code. Matching a code back to a
 * constant is left to callers, and key is only another name for value.
 */
package eu.fenrifen.core.models.parameters

/**
 * Type of a form or filter parameter, as the API names it in a property's "type" field.
 * PropertyTypeAdapter reads it by a case-insensitive match on [value]; the helper files name it
 * by [key], the same code. Every constant has a view in FormViewFactory.
 */
enum class PropertyType(val value: String) {
    /**
     * All codes are distinct lowercase strings, so a case-insensitive match finds at most one
     * constant.
     */
    UNDEFINED("undefined"),
    LIST_UNIQUE("list_unique"),
    LIST_MULTIPLE("list_multiple"),
    LIST_MULTIPLE_INLINE("list_multiple_inline"),
    FLOAT("float"),
    FLOAT_RANGE("float_range"),
    INTEGER("integer"),
    INTEGER_RANGE("integer_range"),
    STRING("string"),
    TEXT("text"),
    DATE("date"),
    URL("url"),
    BOOLEAN("boolean"),
    TITLE("title"),
    EMAIL("email"),
    PHONE_GROUP("phone_group"),
    DIVIDER("divider"),
    ZIP_CODE("zip_code"),
    PASSWORD("password"),
    PAGE_TITLE("page_title"),
    BOOLEAN_GROUP("boolean_group"),
    GROUP_TITLE("group_title"),
    PHOTO("photo"),
    HEADLINE3("headline3"),
    HEADLINE4("headline4"),
    BODY1("body1"),
    WARNING("warning"),
    BUTTON("button"),
    HIDDEN("hidden"),
    LIST_CATEGORY("list_category"),
    LABEL("label"),
    PICTURE("picture"),
    LINE("line"),
    TABLE("table");

    /**
     * Returns value itself, so key and value never differ; changing a code changes both.
     */
    val key: String get() = value
}
