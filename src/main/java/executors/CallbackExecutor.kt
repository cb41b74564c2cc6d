package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Runs ad callbacks on the main thread. */
class CallbackExecutor(@JvmField val kind: Int) : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) command.run() else handler.post(command)
    }
}
