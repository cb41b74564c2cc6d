/*
 * Wraps a Kotlin function as a LiveData Observer; equality and hash follow the wrapped function,
 * so two adapters around the same function match when LiveData looks an observer up.
 */
package app.purchase

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(val kind: Int, val function: (Any?) -> Any?) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
