/*
 * A (String) -> Unit callback that strips non-digit characters from typed text, stores the rest in
 * target and sets pipelineState to false. Kind 0 keeps every digit.
 */
package app.compressor.settings

import androidx.compose.runtime.MutableState

class DigitOnlyFilter(
    private val kind: Int,
    private val target: MutableState<String>,
    private val pipelineState: MutableState<Boolean>,
) : (String) -> Unit {

    override fun invoke(text: String) {
        when (kind) {
            0 -> {
                val digits = text.filter { it.isDigit() }
                target.value = digits
                pipelineState.value = false
            }

            else -> {
                // Any nonzero kind also caps the result at four digits: "a12b345" stores "1234".
                val digits = text.filter { it.isDigit() }.take(4)
                target.value = digits
                pipelineState.value = false
            }
        }
    }
}
