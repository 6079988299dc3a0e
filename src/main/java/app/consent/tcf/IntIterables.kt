/*
 * Adapts a Kotlin Set<Int> to the iabtcf IntIterable and IntIterator types, so that ID sets can be
 * passed to the encoder builders. SetIntIterable copies the input set when it is built. Each
 * intIterator() call copies that set again into a list, so iterators don't see later changes, and
 * remove() only removes from that list copy.
 */
package app.consent.tcf

import com.iabtcf.utils.IntIterable
import com.iabtcf.utils.IntIterator

object IntIterables {

    fun createIntIterable(intSet: Set<Int>): IntIterable {
        return SetIntIterable(intSet)
    }

    class SetIntIterable(intSet: Set<Int>) : IntIterable() {
        private val set: MutableSet<Int> = intSet.toMutableSet()

        override fun intIterator(): SetIntIterator {
            return SetIntIterator(set)
        }

        override fun contains(value: Int): Boolean {
            return set.contains(value)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IntIterable) return false
            // Compares by elements against any IntIterable, so order and concrete type don't
            // matter; hashCode agrees because it hashes the same set.
            return set == other.toSet()
        }

        override fun hashCode(): Int {
            return set.hashCode()
        }
    }

    class SetIntIterator(intSet: Set<Int>) : IntIterator {
        private val iterator: MutableIterator<Int>

        init {
            val list: MutableList<Int> = intSet.toMutableList()
            iterator = list.iterator()
        }

        override fun next(): Int {
            return iterator.next()
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }

        /**
         * This behaves the same as next(): the list holds boxed Ints, so there is no separate
         * primitive path.
         */
        override fun nextInt(): Int {
            return iterator.next()
        }

        override fun remove() {
            iterator.remove()
        }
    }
}
