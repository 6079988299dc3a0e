/*
 * Only getters; implementers decide how the time and ids are stored.
 */
package comparator

/**
 * What the comparator file keeps: when it was last written and the ids of the ads being compared.
 */
interface ComparatorSnapshot {
    val timestamp: Long
    val classifieds: List<Int>
}
