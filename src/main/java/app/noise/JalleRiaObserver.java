/*
 * Implementation of JniWrapperObserver that declares no members of its own.
 */
package app.noise;

import com.draranor.noise_reducer_v3.newAppV1V3.data.repositories.JniWrapperObserver;

public final class JalleRiaObserver implements JniWrapperObserver {
}
