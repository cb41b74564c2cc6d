/*
 * Pools up to 2048 heap buffers of 4098 bytes each, resetting every recycled buffer to a cleared,
 * big-endian state. Validation rejects direct buffers and buffers of any other capacity.
 */
package pool

import java.nio.ByteBuffer
import java.nio.ByteOrder

class BigEndianBufferPool : io.ktor.utils.io.pool.DefaultPool<ByteBuffer>(2048) {
    @JvmField val bufferSize = 4098
    override fun produceInstance(): ByteBuffer = ByteBuffer.allocate(bufferSize)
    override fun clearInstance(instance: ByteBuffer): ByteBuffer = instance.apply {
        clear()
        order(ByteOrder.BIG_ENDIAN)
    }
    override fun validateInstance(instance: ByteBuffer) {
        check(instance.capacity() == bufferSize)
        check(!instance.isDirect)
    }
}
