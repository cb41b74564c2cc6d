/*
 * Only the constants' names and order are defined here; no language code is attached to them.
 */
package com.draranor.composeAdModule.common.data.enums

/**
 * Languages of the ad module's texts (app.language.AdMessages has English, Spanish and Portuguese);
 * SYSTEM follows the device language.
 */
enum class LanguagesName {
    SYSTEM,
    ENGLISH,
    SPANISH,
    PORTUGUESE
}
