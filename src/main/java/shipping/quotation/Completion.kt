package shipping.quotation

/** How the quotation service hands back a result or a failure. */
typealias Completion<T> = (Result<T>) -> Unit
