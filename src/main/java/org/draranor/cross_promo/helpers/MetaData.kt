package org.draranor.cross_promo.helpers

/**
 * Holds names for the bundled and cached product JSON files and two view identifiers.
 */
object MetaData {
    const val CROSS_PROMO_DATA_JSON_FILE_NAME = "cross_data.json"
    const val CACHED_CROSS_PROMO_DATA_JSON_FILE_NAME = "cross_data_cached.json"
    const val ROOT_VIEW = "root_view"
    const val INSTALL_BUTTON = "install_button"
}
