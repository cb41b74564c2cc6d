/*
 * Local-storage keys whose value strings start with a type word. Json_, Int_, Boolean_ and String_
 * each tell which kind of data is stored under that key.
 */
package com.draranor.editor.data.enums

enum class LocalStorageDataType(val value: String) {
    Background("Json_Background"),
    Font("Json_Font"),
    STYLE_TEXT("Json_Style_Text"),
    Sticker("Json_Sticker"),
    VERSION_INFO("Json_Version"),
    APP_OPEN_COUNT("Int_AppOpenCount"),
    Asset_Version("Json_App_Version"),
    IS_PROCESS_RUNNING("Boolean_IsProcessRunning"),
    USER_IDENTIFIER("String_userIdentifier"),
}
