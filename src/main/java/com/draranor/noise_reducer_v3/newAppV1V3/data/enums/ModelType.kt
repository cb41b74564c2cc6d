/*
 * Four processing models, each named by a snake_case string, with V3 declared before V1 and V2.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.enums

enum class ModelType(val value : String) {
    DE_NOISE_WITH_V3("de_noise_with_v3"),
    DE_NOISE_WITH_V1("de_noise_with_v1"),
    DE_NOISE_WITH_V2("de_noise_with_v2"),
    SEPARATION_MODEL("separation_model")
}
