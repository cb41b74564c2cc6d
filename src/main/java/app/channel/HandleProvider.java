/*
 * Source of Releasable handles, obtained through createHandle.
 */
package app.channel;

public interface HandleProvider {
    Releasable createHandle();
}
