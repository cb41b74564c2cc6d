/*
 * Exposes PipelineModel's no-argument constructor as a factory, so each call builds a new model.
 */
package app.pipeline

object HomeScreenRouteFactory {
    val FACTORY: () -> PipelineModel = ::PipelineModel
}
