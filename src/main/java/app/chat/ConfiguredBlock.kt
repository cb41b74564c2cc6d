/*
 * Sets up a Ktor HTTP client as a chain of callbacks that share one connection pool. The client
 * block installs two plugins and registers an engine block, which registers a builder block that
 * applies the pool and turns on retry.
 */
package app.chat

import app.client.PluginSetupBlock
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

// mode 0 configures the HTTP client, 1 its OkHttp engine, 2 the OkHttp builder
class ConfiguredBlock(
    val config: ConnectionPool,
    val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The casts are unchecked, so an argument of the wrong type throws ClassCastException; any
        // mode other than 0 or 1 falls to the builder branch.
        when (mode) {
            0 -> {
                val clientConfig = p1 as HttpClientConfig<*>
                clientConfig.engine(ConfiguredBlock(config, 1))
                clientConfig.install(be.h_2.d, PluginSetupBlock(6))
                clientConfig.install(Zd.i0_2.b, PluginSetupBlock(7))
            }
            1 -> {
                val engineConfig = p1 as OkHttpConfig
                engineConfig.config(ConfiguredBlock(config, 2))
            }
            else -> {
                val builder = p1 as OkHttpClient.Builder
                builder.connectionPool(config)
                builder.retryOnConnectionFailure(true)
            }
        }
    }
}
