/*
 * A Measurer that can also render an ad source into a placement.
 */
package app.image.render

import layout.measure.AdSource
import layout.measure.Measurer
import placement.AdPlacement

interface Renderer: Measurer {

    suspend fun render(adSource: AdSource, size: AdPlacement)
}
