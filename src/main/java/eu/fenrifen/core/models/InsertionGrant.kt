/*
 * Three constants with no wire codes; ordinals follow declaration order: Disabled 0, Denied 1,
 * Allowed 2.
 */
package eu.fenrifen.core.models

/**
 * Whether the session's account may post an ad: Allowed, Denied (it may not post now) or
 * Disabled (posting is off for it). Worked out by ModelSession.insertionGrant.
 */
enum class InsertionGrant {
    Disabled,
    Denied,
    Allowed
}
