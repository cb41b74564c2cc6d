/*
 * Gives every app feature a fixed lower-case label in featureTitle. The constants are grouped by
 * the screen or feature area named in the comment above each group, and the later groups carry no
 * such comment. Each entry holds nothing but its label, so the label string is the only data a
 * caller gets from a constant besides its name and ordinal.
 */
package com.draranor.editor.data.enums.firebase

/**
 * featureTitle is the value a caller reads for a feature, so changing a label changes that value,
 * while renaming a constant leaves it as it was.
 */
enum class FeaturesFieldValuesFB(val featureTitle: String) {
    // common features
    FEATURE_ALL("all_feature"),
    FEATURE_MULTIPLE_VIDEO("multiple_video_feature"),
    FEATURE_SINGLE_VIDEO("single_video_feature"),
    FEATURE_ADD_VIDEO("add_video_feature"),

    // output screen features
    FEATURE_NONE("none_feature"),
    /**
     * The output screen group pairs FEATURE_NONE with these three, as the background group pairs
     * FEATURE_BG_NONE with its options.
     */
    FEATURE_RATIO("ratio_feature"),
    FEATURE_ROTATE("rotate_feature"),
    FEATURE_TRANSFORM("transform_feature"),

    // editor screen basic features
    FEATURE_BASIC("basic_feature"),
    FEATURE_FLIP("flip_feature"),
    FEATURE_CROP("crop_feature"),

    // editor screen background features
    FEATURE_BG_COLOR("bg_color_feature"),
    FEATURE_BG_NONE("bg_none_feature"),
    FEATURE_BG_PATTERN("bg_pattern_feature"),
    FEATURE_BG_IMAGE("bg_image_feature"),
    FEATURE_BG_BLUR("bg_blur_feature"),

    // editor screen text feature
    FEATURE_TEXT("text_feature"),

    // editor screen audio feature
    FEATURE_AUDIO("audio_feature"),

    // editor screen video segment edit features
    FEATURE_SPLIT_VIDEO("split_video_feature"),
    FEATURE_DUPLICATE_VIDEO("duplicate_video_feature"),
    FEATURE_DELETE_VIDEO("delete_video_feature"),

    // editor screen adjust option features
    FEATURE_STICKER("sticker_feature"),
    FEATURE_VOLUME("volume_feature"),
    FEATURE_MUTE("mute_feature"),
    FEATURE_TRIM("trim_feature"),
    FEATURE_ADJUST("adjust_feature"),
    FEATURE_FILTER("filter_feature"),

    // editor screen drag video segment feature
    FEATURE_DRAG("drag_feature"),

    // editor screen zoom video feature
    FEATURE_SCALE("scale_feature"),
    FEATURE_TRANSITION("transition_feature"),
    FEATURE_TRANSITION_APPLY_ALL("transition_apply_all_feature"),

    // editor screen speed normal feature
    FEATURE_SPEED_NORMAL("speed_normal_feature"),

    // editor screen intermediate features
    FEATURE_INTERMEDIATE_SPEED("intermediate_speed_feature"),
    FEATURE_INTERMEDIATE_OVERLAY("intermediate_overlay_feature"),
    FEATURE_INTERMEDIATE_EDIT("intermediate_edit_feature"),
    FEATURE_INTERMEDIATE_AUDIO("intermediate_audio_feature"),
    FEATURE_INTERMEDIATE_BACKGROUND("intermediate_background_feature"),
    /**
     * Unlike most labels here, this one and the next lack the _feature suffix, so a lookup built
     * by adding that suffix to a name would miss them.
     */
    FEATURE_INTERMEDIATE_FILTER_ADJUST("intermediate_filter_adjust"),
    FEATURE_INTERMEDIATE_TEXT_STICKER("intermediate_text_sticker"),

    // audio screen features
    FEATURE_ENHANCE_VOICE("enhance_voice_feature"),
    FEATURE_REDUCE_NOISE("reduce_noise_feature"),
    /**
     * The label starts with reduce_ although the constant name does not; FEATURE_REMOVE_MUSIC
     * below follows the same pattern.
     */
    FEATURE_REMOVE_VOCAL("reduce_remove_vocal_feature"),
    FEATURE_REMOVE_MUSIC("reduce_remove_music_feature"),
    FEATURE_EXTRACT_AUDIO("extract_audio_feature"),
    FEATURE_RECOVER_AUDIO("recover_audio_feature"),

    // editor screen overlay feature
    FEATURE_OVERLAY("overlay_feature"),


    // editor screen caption feature
    FEATURE_CAPTIONS("captions_feature"),


    // editor screen text animation feature
    FEATURE_ANIMATIONS("animations_feature"),


    // editor screen effects feature
    FEATURE_INTERMEDIATE_EFFECTS("intermediate_effects_feature"),

    /**
     * Video, body and photo effects each have their own label, apart from the intermediate effects
     * entry above.
     */
    FEATURE_VIDEO_EFFECTS("video_effects_feature"),
    FEATURE_BODY_EFFECTS("body_effects_feature"),
    FEATURE_PHOTO_EFFECTS("photo_effects_feature"),

    FEATURE_ISOLATE_VOICE("isolate_voice_feature"),


    FEATURE_SPEED_CURVE("speed_curve_feature"),
    FEATURE_SPLIT_AUDIO("split_audio_feature"),

    /**
     * FEATURE_AUDIO_EXTRACT and FEATURE_EXTRACT_AUDIO are separate constants whose labels differ
     * only in word order: audio_extract_feature against extract_audio_feature.
     */
    FEATURE_AUDIO_SOUND("audio_sound_feature"),
    FEATURE_AUDIO_EXTRACT("audio_extract_feature"),
    FEATURE_AUDIO_VOLUME("audio_volume_feature"),
    FEATURE_AUDIO_RECORD("audio_record_feature"),
    FEATURE_REVERSE_VIDEO("reverse_video_feature"),
    FEATURE_REPLACE_VIDEO("replace_video_feature"),
    FEATURE_REMOVE_BG("remove_bg_feature"),
    FEATURE_BEATS("beats_feature"),


    FEATURE_AUDIO_EFFECTS("audio_effects_feature"),
    FEATURE_MASK("mask_feature"),
    FEATURE_OPACITY("opacity_feature"),
    FEATURE_TEXT_TO_AUDIO("text_to_audio_feature"),
    /**
     * Kept apart from FEATURE_CAPTIONS; likewise FEATURE_TEXT_ANIMATIONS below is distinct from
     * FEATURE_ANIMATIONS.
     */
    FEATURE_AUTO_CAPTIONS("auto_captions_feature"),
    FEATURE_TEXT_TO_SPEECH("text_to_speech_feature"),
    FEATURE_TEXT_ANIMATIONS("text_animations_feature"),

    FEATURE_TEXT_EFFECTS("text_effects_feature"),

    // picture-in-picture features
    FEATURE_PIP("pip_feature"),
    FEATURE_PIP_SPLIT_VIDEO("pip_split_video_feature"),
    FEATURE_PIP_DUPLICATE_VIDEO("pip_duplicate_video_feature"),
    /**
     * The last entry ends with no semicolon because no members follow it; adding a body or
     * companion after it needs one.
     */
    FEATURE_COLLAGE_LAYOUT("collage_layout_feature")
}
