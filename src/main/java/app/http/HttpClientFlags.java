/*
 * Reads a system property once at class load; the flag is false unless the property is set to
 * "true" in any letter case.
 */
package app.http;

public abstract class HttpClientFlags {
    public static final boolean engineDispatcherEnabled = Boolean.parseBoolean(System.getProperty("io.ktor.client.statement.useEngineDispatcher", "false"));
}
