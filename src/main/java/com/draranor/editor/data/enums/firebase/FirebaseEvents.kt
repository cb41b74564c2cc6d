/*
 * Names the analytics events with the string in title, and its companion holds action strings for
 * the open and close steps of the purchase screen and ad flows and for player loading.
 */
package com.draranor.editor.data.enums.firebase

enum class FirebaseEvents(val title: String) {
    SCREEN_VIEW_OPEN_EVENT("screen_view_open_event"),
    FEATURE_VIEW_OPEN_EVENT("feature_view_open_event"),
    FEATURE_USAGE_EVENT("feature_usage_event"),
    FILE_COMPRESSION_PROCESS_STATUS_EVENT("file_compression_process_status_event"),
    FILE_DURATION_EVENT("file_duration_event"),
    FILE_RESOLUTION_EVENT("file_resolution_event"),
    EXPORT_PROCESS_STATUS_EVENT("export_process_status_event"),
    FAILED_EXPORT_RETRY_STATUS_EVENT("failed_export_retry_status_event"),
    EXPORT_PROCESS_FAILED_ERROR_CODES("export_process_failed_error_codes"),
    EXPORT_ERROR_LOGS_EVENT("export_error_logs_event"),
    EXPORT_RESOLUTION_EVENT("export_resolution_event"),
    EXPORT_FRAME_RATE_EVENT("export_frame_rate_event"),
    EXPORT_CODEC_RATE_EVENT("export_codec_rate_event"),
    /**
     * The label begins with export_, not exported_ as the constant does.
     */
    EXPORTED_VIDEO_DURATION_EVENT("export_video_duration_event"),
    EXPORTED_VIDEO_FEATURES_EVENT("export_video_features_event"),
    /**
     * Several labels differ from their constant names, as here and in the purchase and draft
     * entries below, so search by the string when tracing an event.
     */
    SESSION_START_EVENT("app_session_start_event"),
    REWARDED_AD_ACTIVITY_EVENT("rewarded_ad_activity_event"),
    PURCHASE_OR_WATCH_AD_OPTION_EVENT("purchase_or_ad_option_event"),
    SUBSCRIPTION_STATUS_CHANGE_EVENT("subscription_status_change_event"),
    /**
     * The label says draft_creation although the constant is named for any draft event.
     */
    DRAFT_RELATED_EVENT("draft_creation_event"),
    NEW_FEATURE_WANTING_EVENT("new_feature_wanting_event"),
    EXPORT_CANCELLED_AFTER_TIME_EVENT("export_cancelled_after_time_event"),
    KEY_VIDEO_EDITOR_ANALYTICS_EVENT("video_editor_analytics_event"),
    USER_INTERACTION_EVENT("user_interaction_event"),
    APP_ACTIVITY_EVENT("app_activity_event"),
    CLOSED_APP_AFTER_PURCHASE("closed_app_after_purchase"),
    PROJECT_FEATURE_LIFECYCLE_EVENT("project_feature_lifecycle_event"),
    SCREEN_OPEN_CLOSED_ACTIVITY("screen_open_closed_activity"),
    DRAFT_LOADING("draft_loading"),
    PLAYER_LOADING("player_loading"),
    FFMPEG_PROCESS_EVENT("ffmpeg_process_event");

    /**
     * These are compile-time constants, inlined where they are used, so a changed value takes
     * effect only where that code is rebuilt.
     */
    companion object {

        /**
         * Holds the same string, player_loading, as the title of PLAYER_LOADING above.
         */
        const val ACTION_PLAYER_LOADING_EVENT = "player_loading"
        const val ACTION_PURCHASE_SCREEN_OPENED = "purchase_opened"
        const val ACTION_PURCHASE_SCREEN_CLOSED = "purchase_closed"
        /**
         * Open and close values come in pairs for the purchase screen, ad loading and ad showing.
         */
        const val ACTION_AD_LOADING_OPENED = "ad_loading_opened"
        const val ACTION_AD_LOADING_CLOSED = "ad_loading_closed"
        const val ACTION_AD_SHOWING_OPENED = "ad_showing_opened"
        const val ACTION_AD_SHOWING_CLOSED = "ad_showing_closed"
    }
}
