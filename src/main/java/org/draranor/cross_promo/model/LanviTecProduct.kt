package org.draranor.cross_promo.model

/**
 * One promoted app as it stands in the cross-promo JSON (field names are the JSON keys).
 */
data class LanviTecProduct(
    val pkg_name: String = "",
    val name: String = "",
    val short_des: String = "",
    val long_des: String = "",
    val rating: Double = 0.0,
    val total_downloads: String = "",
    val icon: String = "",
    val banner1x1: String = "",
    val banner4x5: String = "",
    val banner9x16: String = "",
    val banner16x9: String = "",
    val priority: Int = 0,
    val reviews: String = "",
) : java.io.Serializable
