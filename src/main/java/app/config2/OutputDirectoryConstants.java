/*
 * Computes output folder paths, an app name, a store link and fixed messages once, when the class
 * is first initialized. Whether AppInfo.config is null picks between two naming sets. Every path
 * is the public Music or Movies directory, then a shared folder name, then a feature subfolder.
 * Because config is read only here, setting it after the first access changes none of these
 * values.
 */
package app.config2;

import appinfo.AppInfo;

import android.os.Environment;

import java.io.File;

public abstract class OutputDirectoryConstants {


    public static final String denoisedAudioDir;
    public static final String audioCutterDir;
    public static final String audioConverterDir;
    public static final String recorderDir;
    public static final String denoisedVideoDir;
    public static final String videoMusicDir;
    public static final String audioMusicDir;
    public static final String videoVocalDir;
    public static final String audioVocalDir;
    public static final String appName;
    public static final String playStoreUrl;
    public static final String dailyLimitExceededMessage;
    public static final String emptyString;
    public static final String jalleRiaPackageName= "com.draranor.noice_reducer";
    public static final String audioVideoJalleRiaPackageName= "com.draranor.audio_video_noise_reducer";


    static {


        // A null config selects the first name and any non-null config the second. The folderName
        // below uses the same test, but in the non-null case its value differs from appName.
        appName = (AppInfo.config == null) ? "Vocal and Music Separator" : "Video Compressor Pro";

        // Output folders live under the public Music and Movies directories
        String folderName = AppInfo.config == null ? "Vocal and Music Separator" : "VideoCompressor";

        // Example with a null config: a Music directory of /storage/emulated/0/Music yields
        // /storage/emulated/0/Music/Vocal and Music Separator/Denoised_Audio. These are only
        // strings; no directory is created here.
        denoisedAudioDir = (
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MUSIC
                ).getAbsolutePath() + File.separator + folderName + File.separator + "Denoised_Audio"
        );

        audioCutterDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + folderName + File.separator + "Audio_Cutter";
        audioConverterDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + folderName + File.separator + "Audio_Converter";

        recorderDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + folderName + File.separator + "Recorder";


        // The video outputs (Denoised_Video, Video_Music, Video_Vocal) go under Movies, while
        // their audio counterparts and the cutter, converter and recorder folders stay under
        // Music.
        denoisedVideoDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator + folderName + File.separator + "Denoised_Video";

        videoMusicDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator + folderName + File.separator + "Video_Music";
        audioMusicDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + folderName + File.separator + "Audio_Music";

        videoVocalDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator + folderName + File.separator + "Video_Vocal";
        audioVocalDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + folderName + File.separator + "Audio_Vocal";

        // With a null config, callers get an empty string rather than null.
        playStoreUrl = (AppInfo.config == null) ? "" : "https://play.google.com/store/apps/details?id=com.valronia.video_compressor";

        dailyLimitExceededMessage = "Daily free limit exceeded.";
        emptyString = "";
    }
}
