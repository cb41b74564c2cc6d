package lambdas

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel

/** A file save that was still going when the app was started again: its model, for the result screen. */
class ProcessingModelLambda(@JvmField val model: ProcessingModel)
