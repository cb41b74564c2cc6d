package com.draranor.noise_reducer_v3.newAppV1V3.data.repositories

/**
 * Listens to the native converter; the native side reports nothing it needs to act on.
 */
interface JniWrapperObserver
