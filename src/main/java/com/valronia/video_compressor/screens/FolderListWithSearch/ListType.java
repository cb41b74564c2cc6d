/*
 * Plain tab constants with no data, in the order all files, folder, browse.
 */
package com.valronia.video_compressor.screens.FolderListWithSearch;

/** The picker's tabs: all files, folders, or the device's own file picker. */
public enum ListType {
    ALL_FILES,
    FOLDER,
    BROWSE
}
