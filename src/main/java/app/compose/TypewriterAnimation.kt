/*
 * Serves as a coroutine body that loops forever, writing every intermediate prefix of each word
 * into output. Only cancellation of the calling coroutine ends it.
 */
package app.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Types each word out, pauses, deletes it again, then moves on to the next word.
class TypewriterAnimation(
    val words: List<String>,
    val output: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        var idx = 0
        while (true) {
            // The list must not be empty, because an empty list makes this modulo divide by zero.
            val word = words[idx % words.size]
            val len = word.length
            var count = 0
            while (true) {
                val substr = word.substring(0, count)
                output.value = substr
                delay(50L)
                // Typing emits len + 1 prefixes, including the empty one. For "cat" that is 4 × 50
                // ms, then a 1500 ms hold, 4 × 25 ms of erasing and a 200 ms gap, so 2000 ms per
                // word.
                if (count == len) break
                count++
            }
            delay(1500L)

            var count_1 = word.length
            while (count_1 > -1) {
                val substr_1 = word.substring(0, count_1)
                output.value = substr_1
                delay(25L)
                count_1--
            }
            delay(200L)
            idx = (idx + 1) % words.size
        }
    }
}
