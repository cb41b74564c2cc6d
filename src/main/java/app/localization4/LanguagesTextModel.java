/*
 * Behaves as a value with no fields: equals, hashCode and toString all ignore instance state. Any
 * instance can therefore stand in for any other wherever equality, hashing or printing is
 * involved.
 */
package app.localization4;

// Fixed English texts; every instance is equal to every other.
public final class LanguagesTextModel {
    @Override
    public final boolean equals(Object o) {
        // The identity check is a shortcut. The instanceof test also makes equals(null) false, and
        // because the class is final, no subclass can break symmetry.
        return this == o || o instanceof LanguagesTextModel;
    }

    @Override
    public final int hashCode() {
        // A constant hash keeps the equals/hashCode contract, because all instances are equal.
        return 47331763;
    }

    @Override
    public final String toString() {
        // No field backs these labels. They exist only in this literal, keyed as name=text, so
        // changing a label means editing the string.
        return "LanguagesTextModel(camera=Camera, recentFile=Recent files, canvas=Canvas, clearAll=Clear All, longPressToArrange=Long press to arrange, next=Next, fileBrowser=File Browser, importFilesFromYourBrowser=Import files from your browser, delete=Delete, share=Share, play=Play, ok=Ok, cancel=Cancel, search=Search, selectAll=Select All, deselectAll=deselect All, view3x3Grid=View 3x3 Grid, view4x4Grid=View 4x4 Grid, viewAsList=View as List, nameAToZ=Name (A to Z), nameZToA=Name (Z to A), oldestDateFirst=Oldest date first, newestDateFirst=Newest date first, largestFirst=Largest first, smallestFirst=Smallest first, sortBy=Sort by, unknownFolder=Unknown Folder, unknownFile=Unknown File, storagePermissionDenied=Storage Permission Denied!, messageOfStoragePermissionNeeded=To view your media, please enable photos and videos, music and audio access in your device settings., messageOfStoragePermissionNeededBelowAndroid13=To view your media, please enable storage access in your device settings., messageOfPhotosAndVideosPermissionNeeded=To view your media, please enable photos and videos access in your device settings., messageOfMusicAndAudioPermissionNeeded=To view your media, please enable music and audio access in your device settings., grantPermission=Grant permission, clipSelected=Clip Selected, all=All, video=Video, audio=Audio, photo=Photo, deleteFiles=Delete Files?, deleteFilesMessage=Are you sure you want to Delete this files? This action can\u2019t be undone., clickToGrantAccessToAllFiles=Click to grant access to all files., of=of)";
    }
}
