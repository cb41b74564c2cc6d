/*
 * Builds an OkHttpEngine from an OkHttpConfig that the caller's block sets up.
 */
package network.okhttp

import engine.ClientEngine
import engine.EngineFactory
import app.ui.components2.PluginInstaller

public data object OkHttpEngineFactory : EngineFactory<OkHttpConfig> {
    override fun create(block: OkHttpConfig.() -> Unit): ClientEngine {
        val config = OkHttpConfig().apply {
            // This is set before block runs, so block can replace it.
            installer = PluginInstaller(15)
        }.apply(block)

        return OkHttpEngine(config)
    }

    override fun toString(): String = "OkHttp"
}
