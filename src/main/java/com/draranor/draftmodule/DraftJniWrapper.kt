/*
 * Declares native functions for draft configs, metadata, temporary data and list contents, all
 * exchanged as strings. Their bodies come from a native library, so calling any of them before
 * that library is loaded throws UnsatisfiedLinkError.
 */
package com.draranor.draftmodule

import java.util.ArrayList

class DraftJniWrapper {
    external fun getOutputFileConfigModel():String
    external fun setOutputFileConfigModel(outputConfigJson:String)
    external fun getConfig(configFileTitle:String):String
    external fun getMetaData(configFileTitle:String):String
    external fun getDate():String
    external fun getTime():String
    external fun saveConfigState(configFileTitle:String,projectTitle:String,jsonMetaData:String,jsonConfig:String):String
    external fun removeTempData()
    external fun saveTempData(configFileTitle:String,projectTitle:String,jsonMetaData:String,jsonConfig:String)
    /**
     * JNI must build and return java.util.ArrayList instances, the exact type named here.
     */
    external fun getDataForLazyColumnList():ArrayList<String>
    external fun getDataForProjectTitleList():ArrayList<String>
}
