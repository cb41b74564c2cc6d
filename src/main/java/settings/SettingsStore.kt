/*
 * Builds a fresh ProcessingInfoListener on each call and wires a FileIoManager and a Gson-backed
 * adapter into it. Nothing is cached, so every call yields an independent listener.
 */
package settings

import app.bridge.DelegatingAdapter
import app.processing3.FileIoManager
import app.processing3.ProcessingInfoListener
import com.google.gson.GsonBuilder

/** Where the state of the running job is saved, so the processing screen can pick it up again. */
class SettingsStore {

    /** A listener over the saved job file; the caller sets its presenter or callback. */
    fun loadJobs(): ProcessingInfoListener {
        val listener = ProcessingInfoListener()
        listener.fileManager = FileIoManager(0)
        listener.gsonHolder = DelegatingAdapter(GsonBuilder())
        return listener
    }
}
