package app.denoise

import app.media.ui.MediaScreen
import processing.ProcessingModelHolder

import effects.DisposableHandle2

import d.l

/**
 * Single-argument callbacks: kind 0 applies a new volume from [MediaScreen],
 * the other kinds build the dispose result of an effect.
 */
class DenoiseEffectLambda(val host: Any?, val kind: Int) :
    (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val screen = host as MediaScreen
                val newVolume = p1 as Float
                val c = screen.holder as ProcessingModelHolder
                // The slider Float is widened to Double because setVolume is called with a Double
                // here.
                val volume = newVolume.toDouble()
                // The volume change is prepared before the new value is applied.
                ProcessingModelHolder.prepareVolumeChange()
                c.setVolume(volume)
                return Unit
            }
            else -> {
                // Every kind other than 0 expects host to be an l and returns a new
                // DisposableHandle2 with kind 9.
                val c = host as l
                return DisposableHandle2(c, 9)
            }
        }
    }
}
