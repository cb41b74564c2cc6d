/*
 * Theme choices whose values are localized labels read from Config.localization when the enum
 * class is first initialized.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.enums

import app.localization3.Config

enum class Theme(val value: String) {
    AUTO(Config.localization.auto),
    LIGHT(Config.localization.light),
    DARK(Config.localization.dark)
}
