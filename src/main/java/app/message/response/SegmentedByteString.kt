/*
 * Presents bytes spread over several arrays as one ByteString without first joining them. Each
 * read maps a logical position to a segment through directory. internalGet picks the segment index
 * for an offset, the previous directory entry gives that segment's logical start, and the entry
 * segments.size places later gives where its bytes begin in its array. Comparison, byte access,
 * buffer writes, hashing and digests walk the segments in place, while the text, hex, Base64 and
 * lowercase forms first join all segments into a flat ByteString.
 */
package app.message.response

import java.security.MessageDigest
import segments.internalGet

/**
 * An immutable byte string composed of segmented byte arrays.
 * The first half of [directory] holds the cumulative end offset of each segment; the second half holds the position
 * at which each segment's bytes start within its array in [segments].
 */
internal class SegmentedByteString(@Transient val segments: Array<ByteArray>, @Transient val directory: IntArray) :
    ByteString(ByteString.EMPTY.toByteArray()) {
    /**
     * The final cumulative end offset equals the total length.
     */
    override val size: Int
        get() = directory[segments.size - 1]

    override fun asBase64() = asByteString().asBase64()

    override fun asHex() = asByteString().asHex()

    /**
     * Each per-segment slice is compared by calling other.rangeEquals against that segment's
     * array. Example: segments of 3 and 5 bytes give directory [3, 8, p0, p1]. Offset 2 with
     * byteCount 4 compares 1 byte from segment 0 (min(6, 3) - 2), then 3 bytes from segment 1
     * (min(6, 8) - 3).
     */
    override fun rangeEquals(offset: Int, other: ByteString, otherOffset: Int, byteCount: Int): Boolean {
        // Rejects ranges that start before 0 or run past the end of this string.
        if (offset < 0 || offset > size - byteCount) return false

        // Go segment-by-segment, starting with the segment that contains `offset`, comparing bytes.
        var otherOffset = otherOffset
        var segment = internalGet(this, offset)
        var pos = offset
        var segmentOffset: Int
        while (pos < offset + byteCount) {
            // A segment's logical start is the previous segment's end, or 0 for the first segment.
            segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentSize = directory[segment] - segmentOffset
            val segmentPos = directory[segments.size + segment]

            // The step ends at whichever comes first, the end of the range or the end of this
            // segment.
            val stepSize = minOf(offset + byteCount, segmentOffset + segmentSize) - pos
            // The index in the array is the segment's array start plus how far pos lies into the
            // segment.
            if (!other.rangeEquals(otherOffset, segments[segment], segmentPos + (pos - segmentOffset), stepSize)) {
                return false
            }

            // Both cursors advance by the same amount, and the next segment starts exactly where
            // this one ended.
            otherOffset += stepSize
            pos += stepSize
            segment++
        }
        return true
    }

    /**
     * Uses the same walk as the ByteString overload, but checks both ranges up front and compares
     * each slice with arrayRangeEquals.
     */
    override fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
        if (offset < 0 || offset > size - byteCount ||
            otherOffset < 0 || otherOffset > other.size - byteCount
        ) {
            return false
        }

        // Go segment-by-segment, starting with the segment that contains `offset`, comparing bytes.
        var otherOffset = otherOffset
        var segment = internalGet(this, offset)
        var pos = offset
        var segmentOffset: Int
        while (pos < offset + byteCount) {
            segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentSize = directory[segment] - segmentOffset
            val segmentPos = directory[segments.size + segment]

            val stepSize = minOf(offset + byteCount, segmentOffset + segmentSize) - pos
            if (!arrayRangeEquals(
                    segments[segment], segmentPos + (pos - segmentOffset), other, otherOffset, stepSize
                )
            ) {
                return false
            }

            otherOffset += stepSize
            pos += stepSize
            segment++
        }
        return true
    }

    override fun getByte(pos: Int): Byte {
        // pos is checked as a one-byte range against the total length before the segment lookup.
        app.message.response.checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
        val segment = internalGet(this, pos)
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val segmentPos = directory[segments.size + segment]
        // Example with directory [3, 8, p0, p1]: pos 4 lies in segment 1, which starts at logical
        // 3, so the byte is segments[1][1 + p1].
        return segments[segment][pos - segmentOffset + segmentPos]
    }

    override fun toByteArray() = joinSegments()

    private fun asByteString(): ByteString = ByteString(joinSegments())

    /**
     * Copies each segment's slice, in order, into one array of size bytes. Each slice's length is
     * the difference between consecutive cumulative offsets.
     */
    fun joinSegments(): ByteArray {
        val result = ByteArray(size)
        val segmentsCount = segments.size
        var outputPos = 0
        run {
            var s = 0
            var segmentOffset = 0
            while (s < segmentsCount) {
                val segmentPos = directory[segmentsCount + s]
                val nextSegmentOffset = directory[s]
                val segmentSize = nextSegmentOffset - segmentOffset
                segments[s].copyInto(result, outputPos, segmentPos, segmentPos + segmentSize)
                outputPos += segmentSize
                segmentOffset = nextSegmentOffset
                ++s
            }
        }
        return result
    }

    /**
     * Appends byteCount bytes, starting at offset, to buffer. It adds one Segment per touched
     * segment, built over that segment's array from start to start + stepSize. The range is not
     * checked here.
     */
    override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
        var pos = offset
        val limit = offset + byteCount
        var segment = internalGet(this, offset)
        while (pos < limit) {
            val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentSize = directory[segment] - segmentOffset
            val segmentPos = directory[segments.size + segment]
            val stepSize = minOf(limit, segmentOffset + segmentSize) - pos
            val start = segmentPos + (pos - segmentOffset)
            val segmentCopy = Segment(segments[segment], start, start + stepSize, true, false)
            // An empty buffer gets a one-node ring whose prev and next point to the node itself.
            // Otherwise the node is pushed onto head.prev, the ring's last node.
            if (buffer.head == null) {
                segmentCopy.prev = segmentCopy
                segmentCopy.next = segmentCopy
                buffer.head = segmentCopy
            } else {
                buffer.head!!.prev!!.push(segmentCopy)
            }

            pos += stepSize
            segment++
        }

        // The buffer size is raised by byteCount once, after all nodes are linked.
        buffer.size += byteCount.toLong()
    }

    /**
     * Feeds each segment slice into the digest in logical order, so no joined copy is built. An
     * unknown algorithm name makes getInstance throw NoSuchAlgorithmException.
     */
    override fun digest(algorithm: String): ByteString {
        val digest = MessageDigest.getInstance(algorithm)
        val segmentsCount = segments.size
        var segmentOffset = 0
        for (s in 0 until segmentsCount) {
            val segmentPos = directory[segmentsCount + s]
            val nextSegmentOffset = directory[s]
            digest.update(segments[s], segmentPos, nextSegmentOffset - segmentOffset)
            segmentOffset = nextSegmentOffset
        }
        val digestBytes = digest.digest()
        return ByteString(digestBytes)
    }

    /**
     * Computes a 31-based polynomial over all bytes in logical order and caches it. A cached value
     * of 0 means not yet computed, so a hash that really is 0 is recomputed on each call.
     */
    override fun hashCode(): Int {
        var result = cachedHashCode
        if (result != 0) return result

        result = 1
        val segmentsCount = segments.size
        var segmentOffset = 0
        var s = 0
        while (s < segmentsCount) {
            val segmentPos = directory[segmentsCount + s]
            val nextSegmentOffset = directory[s]
            val segment = segments[s]
            var pos = segmentPos
            val limit = segmentPos + (nextSegmentOffset - segmentOffset)
            while (pos < limit) {
                result = 31 * result + segment[pos]
                pos++
            }
            segmentOffset = nextSegmentOffset
            s++
        }
        cachedHashCode = result
        return result
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            // Any ByteString of the same size whose bytes all match counts as equal, whatever its
            // segmentation.
            other is ByteString -> other.size == size && rangeEquals(0, other, 0, size)
            else -> false
        }
    }

    override fun toString() = asByteString().toString()

    override fun asAsciiLowercase() = asByteString().asAsciiLowercase()

}
