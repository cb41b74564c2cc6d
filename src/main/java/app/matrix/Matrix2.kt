/*
 * Provides 4x4 float matrices stored as 16-element arrays, in the layout where a point maps as x'
 * = m[0]x + m[4]y + m[12] and translation sits in m[12]..m[14]. Matrix2 wraps an array to give it
 * value equality and a printable form. The static helpers work on bare arrays, and they mutate
 * their arguments in place except for identity and transformPointPacked. Every helper returns
 * without effect when an array has fewer than 16 elements.
 */
package app.matrix

import androidx.compose.ui.geometry.MutableRect as FloatRect

/**
 * Keeps the array it is given, so later writes through the helpers change this matrix's equality
 * and hash.
 */
class Matrix2(val values: FloatArray) {
    /**
     * Two matrices are equal when their arrays hold the same values in the same order, whatever
     * array instance each one uses.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? Matrix2)?.values?.contentEquals(values) == true
    }
    override fun hashCode(): Int {
        return values.contentHashCode()
    }
    /**
     * Prints indices 0 to 15 in storage order as four rows of four.
     */
    override fun toString(): String {
        return """
            |${values[0]} ${values[1]} ${values[2]} ${values[3]}|
            |${values[4]} ${values[5]} ${values[6]} ${values[7]}|
            |${values[8]} ${values[9]} ${values[10]} ${values[11]}|
            |${values[12]} ${values[13]} ${values[14]} ${values[15]}|
        """.trimMargin()
    }

    companion object {
        /**
         * Returns a new array on each call, so callers can mutate it freely.
         */
        @JvmStatic
        fun identity() : FloatArray = floatArrayOf(
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f
        )

        @JvmStatic
        fun transformPointPacked(
            point: Long, m: FloatArray
        ): Long {
            // If the array is too short, the point comes back unchanged.
            if(m.size < 16) return point
            val l0 = m[0]
            val l1 = m[1]
            val l3 = m[3]
            val l4 = m[4]
            val l5 = m[5]
            val l7 = m[7]
            val l12 = m[12]
            val l13 = m[13]
            val l15 = m[15]
            // The point is packed with the raw float bits of x in the high 32 bits and the raw
            // float bits of y in the low 32 bits.
            val x = java.lang.Float.intBitsToFloat((point shr 32).toInt())
            val y = java.lang.Float.intBitsToFloat((point and 0xFFFFFFFFL).toInt())
            // Perspective divide; an infinite or NaN reciprocal collapses to zero
            var w = 1.0f / (l3 * x + l7 * y + l15)
            if((w.toRawBits() and 0x7fffffff) >= 0x7f800000) w = 0.0f
            // The z input is taken as 0, so m[8] and m[9] play no part. For example, with identity
            // plus m[12]=5 and m[13]=2, the point (1,3) gets w=1 and maps to (6,5).
            val ty = w * ((l1 * x) + (l5 * y) + l13)
            val tx = w * ((l0 * x) + (l4 * y) + l12)
            // The low word is masked because a negative y has raw bits that would otherwise
            // sign-extend over x.
            return (tx.toRawBits().toLong() shl 32) or (ty.toRawBits().toLong() and 0xFFFFFFFFL)
        }

        // Maps the four corners of the rect and stores their bounding box back into it
        @JvmStatic
        fun transformBounds(
            m: FloatArray,
            rect: FloatRect
        ) {
            // If the array is too short, the rect is left untouched.
            if(m.size < 16) return
            val l0 = m[0]
            val l1 = m[1]
            val l3 = m[3]
            val l4 = m[4]
            val l5 = m[5]
            val l7 = m[7]
            val l12 = m[12]
            val l13 = m[13]
            val l15 = m[15]
            // The corners are mapped in the order left-top, left-bottom, right-top, right-bottom,
            // and each one gets its own perspective divide.
            var left = rect.left
            var top = rect.top
            val right = rect.right
            val bottom = rect.bottom

            var w = 1.0f / ((top * l7) + (left * l3) + l15)
            // A corner whose divide is invalid collapses to (0,0), which then pulls the bounds out
            // to include the origin.
            if((w.toRawBits() and 0x7fffffff) >= 0x7f800000) w = 0.0f
            var x = ((top * l4) + (left * l0) + l12)
            var y = ((top * l5) + (left * l1) + l13)
            val x0: Float = w * (x)
            val y0: Float = w * (y)

            w = 1.0f / ((bottom * l7) + (left * l3) + l15)
            if((w.toRawBits() and 0x7fffffff) >= 0x7f800000) w = 0.0f
            x = ((bottom * l4) + (left * l0) + l12)
            y = ((bottom * l5) + (left * l1) + l13)
            val x1: Float = w * (x)
            val y1: Float = w * (y)

            w = 1.0f / ((top * l7) + (right * l3) + l15)
            if((w.toRawBits() and 0x7fffffff) >= 0x7f800000) w = 0.0f
            x = ((top * l4) + (right * l0) + l12)
            y = ((top * l5) + (right * l1) + l13)
            val x2: Float = w * (x)
            val y2: Float = w * (y)

            w = 1.0f / ((bottom * l7) + (right * l3) + l15)
            if((w.toRawBits() and 0x7fffffff) >= 0x7f800000) w = 0.0f
            x = ((bottom * l4) + (right * l0) + l12)
            y = ((bottom * l5) + (right * l1) + l13)
            val x3: Float = w * (x)
            val y3: Float = w * (y)

            // Taking the min and max keeps the rect ordered even when the matrix flips an axis.
            // For example, with a scale of 2 (m[0]=m[5]=2), the rect (1,1,3,4) becomes (2,2,6,8).
            rect.left = minOf(x0, x1, x2, x3)
            rect.top = minOf(y0, y1, y2, y3)
            rect.right = maxOf(x0, x1, x2, x3)
            rect.bottom = maxOf(y0, y1, y2, y3)
        }

        @JvmStatic
        fun setIdentity(m: FloatArray) {
            if(m.size < 16) return
            m[0] = 1.0f
            m[1] = 0.0f
            m[2] = 0.0f
            m[3] = 0.0f
            m[4] = 0.0f
            m[5] = 1.0f
            m[6] = 0.0f
            m[7] = 0.0f
            m[8] = 0.0f
            m[9] = 0.0f
            m[10] = 1.0f
            m[11] = 0.0f
            m[12] = 0.0f
            m[13] = 0.0f
            m[14] = 0.0f
            m[15] = 1.0f
        }

        @JvmStatic
        fun multiplyInPlace(
            a: FloatArray,
            b: FloatArray
        ) {
            // The result replaces a, and each entry is r[i*4+j] = sum over k of a[i*4+k]*b[k*4+j].
            // Under the layout that transformPointPacked reads, the result maps a point through a
            // first and then through b. For example, with a translating x by 5 (a[12]=5) and b
            // scaling by 2 (b[0]=2), r12 = 5*2 = 10, so x=1 maps to 12, which is (1+5)*2.
            if(a.size < 16 || b.size < 16) return
            val
                    r0 = a[0 + 0] * b[0 + 0] + a[0 + 1] * b[4 + 0] + a[0 + 2] * b[8 + 0] + a[0 + 3] * b[12 + 0]
            val r1 = a[0 + 0] * b[0 + 1] + a[0 + 1] * b[4 + 1] + a[0 + 2] * b[8 + 1] + a[0 + 3] * b[12 + 1]
            val r2 = a[0 + 0] * b[0 + 2] + a[0 + 1] * b[4 + 2] + a[0 + 2] * b[8 + 2] + a[0 + 3] * b[12 + 2]
            val r3 = a[0 + 0] * b[0 + 3] + a[0 + 1] * b[4 + 3] + a[0 + 2] * b[8 + 3] + a[0 + 3] * b[12 + 3]
            val r4 = a[4 + 0] * b[0 + 0] + a[4 + 1] * b[4 + 0] + a[4 + 2] * b[8 + 0] + a[4 + 3] * b[12 + 0]
            val r5 = a[4 + 0] * b[0 + 1] + a[4 + 1] * b[4 + 1] + a[4 + 2] * b[8 + 1] + a[4 + 3] * b[12 + 1]
            val r6 = a[4 + 0] * b[0 + 2] + a[4 + 1] * b[4 + 2] + a[4 + 2] * b[8 + 2] + a[4 + 3] * b[12 + 2]
            val r7 = a[4 + 0] * b[0 + 3] + a[4 + 1] * b[4 + 3] + a[4 + 2] * b[8 + 3] + a[4 + 3] * b[12 + 3]
            val r8 = a[8 + 0] * b[0 + 0] + a[8 + 1] * b[4 + 0] + a[8 + 2] * b[8 + 0] + a[8 + 3] * b[12 + 0]
            val r9 = a[8 + 0] * b[0 + 1] + a[8 + 1] * b[4 + 1] + a[8 + 2] * b[8 + 1] + a[8 + 3] * b[12 + 1]
            val r10 = a[8 + 0] * b[0 + 2] + a[8 + 1] * b[4 + 2] + a[8 + 2] * b[8 + 2] + a[8 + 3] * b[12 + 2]
            val r11 = a[8 + 0] * b[0 + 3] + a[8 + 1] * b[4 + 3] + a[8 + 2] * b[8 + 3] + a[8 + 3] * b[12 + 3]
            val r12 = a[12 + 0] * b[0 + 0] + a[12 + 1] * b[4 + 0] + a[12 + 2] * b[8 + 0] + a[12 + 3] * b[12 + 0]
            val r13 = a[12 + 0] * b[0 + 1] + a[12 + 1] * b[4 + 1] + a[12 + 2] * b[8 + 1] + a[12 + 3] * b[12 + 1]
            val r14 = a[12 + 0] * b[0 + 2] + a[12 + 1] * b[4 + 2] + a[12 + 2] * b[8 + 2] + a[12 + 3] * b[12 + 2]
            val r15 = a[12 + 0] * b[0 + 3] + a[12 + 1] * b[4 + 3] + a[12 + 2] * b[8 + 3] + a[12 + 3] * b[12 + 3]

            // All sums are computed before any write because every entry of a is read repeatedly,
            // and this also gives the correct result when b is the same array as a.
            a[0] = r0
            a[1] = r1
            a[2] = r2
            a[3] = r3
            a[4] = r4
            a[5] = r5
            a[6] = r6
            a[7] = r7
            a[8] = r8
            a[9] = r9
            a[10] = r10
            a[11] = r11
            a[12] = r12
            a[13] = r13
            a[14] = r14
            a[15] = r15
        }

        @JvmStatic
        fun translateInPlace(
            m: FloatArray,
            x: Float,
            y: Float
        ) {
            // Only the last column changes; it becomes m applied to (x, y, 0, 1), so the
            // translation is applied before m. For example, with a scale of 2 and a translation of
            // (3,4), m[12]=6 and m[13]=8, so (1,1) maps to (8,10).
            if(m.size < 16) return
            val
                    x0 = m[0] * x + m[4] * y + m[8] * 0.0f + m[12]
            val y0 = m[1] * x + m[5] * y + m[9] * 0.0f + m[13]
            val z0 = m[2] * x + m[6] * y + m[10] * 0.0f + m[14]
            val w0 = m[3] * x + m[7] * y + m[11] * 0.0f + m[15]

            m[12] = x0
            m[13] = y0
            m[14] = z0
            m[15] = w0
        }
    }
}
