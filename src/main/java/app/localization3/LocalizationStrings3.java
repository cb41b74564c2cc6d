/*
 * Supplies one English LocalizationModel, built once when the class loads and shared through a
 * static constant. No string carries a key: each one's meaning comes only from its position in the
 * argument list, which must line up with the parameter order of the LocalizationModel constructor.
 */
package app.localization3;

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.LocalizationModel;

/**
 * Abstract and with no members besides the constant, so it cannot be instantiated and serves only
 * to hold DEFAULT.
 */
public abstract class LocalizationStrings3 {

    public static final LocalizationModel DEFAULT = new LocalizationModel(
            "Noise Cleaner AI", "Play Demo Audio", "Import Files", "Record Audio",

            "Home", "Output Files", "Editor", "App Theme", "Web Version",
            "App Language", "Enable Background Processing", "Storage Location",
            "Report Issues", "Rate Us", "More From Us",

            /* billing */
            "Free Plan", "Purchase Now", "Monthly", "Yearly", "Life Time",
            "Premium User", "Plan", "Expire Date", "Unlimited", "Balance", "secs",
            "Need More? Upgrade to enjoy", "Ad-free experience",
            "Unlimited Noise Reduction",

            /* about */
            "About", "Version", "Developed By", "Customer Support", "Email",
            "Website", "App Store", "Download our apps from",

            "Video", "Audio", "Cancel", "Save",

            /* processor */
            "Converting", "Magic in Progress!", "We're converting your audio for optimal awesomeness!",
            "Denoising", "Say Goodbye to noise!", "Let us denoise your audio for crystal-clear sounds!",
            "Merging", "Lights, Camera, Merged!", "Sit tight as we blend your videos into a seamless story!",
            // Saving State
            "Saving", "Preserving Your Moments!", "Wait a moment! We're securing your work so it lasts forever. Your creativity is safe!",
            "Processing Screen", "Contact Us", "Dismiss", "Report Issue", "Import Again",
            // Cancelled
            "Process Cancelled", "Oops! Process Cancelled", "No worries! Whether a glitch or change of plans, Give it another shot or reach out for assistance.",
            // Failed
            "Process Failed", "Oops! Process Failed", "Something didn't quite work out. We're on it! Retry or reach out for assistance.",

            /* on-boarding */
            "Next", "Advanced Noise Reduction",
            "Elevate your audio with our cutting-edge noise reduction technology. Enjoy every detail with unparalleled clarity and precision.",
            "Supports Audio and Video", "Eliminate background noise and enhance the quality of your audio and video files for a seamless, -professional finish.",
            "Record Audio & Refine", "Effortlessly record high-quality audio within the app and remove unwanted noise instantly for perfect results every time.",
            "Skip", "Get Started",

            "Extracting audio", "Converting video", "Initializing...",

            "Before", "After",

            "Reduction Level", "Save Audio", "File Name", "Audio Format",

            // Reduction Level
            "Low", "High", "Medium",

            "Coming Soon \uD83C\uDF89", "Volume",

            // Save Done
            "Audio Saved", "Video Saved", "Success", "Your file have been saved.",

            // Save Error
            "Please try again or report the issue.",

            // Rating
            "Share", "Try Again", "How would you rate your experience?",

            // Themes
            "Auto", "Light", "Dark",

            "Save Audio Only", "Save as Video",
            "Audio is still noisy", "Some portions got cut", "Volume is low", "No Internet",
            "Make sure Wi-Fi or mobile data is turned on, then try again", "Okay",
            "Need help? Contact us at", "Insufficient Balance",
            "You don\u2019t have enough balance. Please add more balance to save the file.",
            "Media Length", "Current Balance",
            "See All Packages", "Buy Now", "Buy", "Privacy Policy", "Terms and Conditions",
            "Access all premium features",
            "Minutes", "Minute",
            "OFF",
            "Retry", "Fetching",
            "Unable to load information, Make sure Wi-Fi or mobile data is turned on, then try again.",
            "Log in to continue", "Please log in to reduce background noise and enhance your audio experience",
            "Continue with Google", "Continue with Apple", "By signing up, you agree to",
            "Terms of Service", "Log Out", "Log In or Sign up", "Minutes Valid for lifetime.", "Add Balance",
            "Third Party Library",
            "This software uses code of FFmpeg licensed under the LGPLv2.1 and its source can be downloaded here.\n\nThe instruction of how to compile and build the library is in the readme file inside the source.\n\nThis software uses libraries from the FFmpeg project under the LGPLv2.1 in your program.",

            "Denoise", "Processing", "Your purchase has been successful.",
            "Something didn't quite work out. We're on it! Restart the app or reach out for assistance.", "No worries! Whether a glitch or change of plans, Give it another shot or reach out for assistance.",
            "Processing Product", "Purchase Complete",
            "Purchase Cancelled", "Purchase Failed", "and", "Delete Account", "Delete",
            "Are you sure you want to delete your account? This action is irreversible and will result in the loss of all your data, including your profile, denoise history and purchase balance.", "Your data cannot be restored once deleted.", "You will lose access to any purchased items or subscriptions.",
            "We're converting your video for optimal awesomeness!", "Audio Extraction Underway!", "We're isolating the key moments from your video to prepare it for a smooth editing experience!", "Demo Limit Exceeded", "Your daily demo limit is exceeded. Please add more balance to continue.", "Check Pricing",
            "Rating", "Feedback choices",
            "Comment",
            "Successful", "Cancelled",
            "Process Starting", "1. This app doesn't work with music.\n2. This app doesn't remove all kinds of noises.", "Cannot play this video, But Denoise is successful.",
            "Please Wait,\n Updating Your Balance.",
            "Allow", "Don't Allow", "Don't Show Again", "Enable nonstop process", "1. To keep the app running if minimized.\n2. To show process progress as a notification.\n3. User must allow Notification permission from Android 13.",
            "1. Open Setting.\n2. Tap Permission.\n3. Turn on the required permission.", "Required Permission",
            "Open Settings",
            "Please wait,\nProcess Active.", "Please do not lock the screen\nor switch to other apps.",
            "Your file couldn't be processed because it exceeds the 200 MB audio limit.\nPlease upload a smaller file.", "We can't process this file for now!", "File Saved In", "Unable to play video. You can download the file as both video and audio.", "Unable to play video, but the denoised audio is playable. You can download the file as both video and audio.", "The input file does not contain any audio stream.", "Not enough storage space. Free up space and try again.", "Enjoyed?", "Let us know!", "Adjust Volume", "The request is processing",
            "Close" , "Audio in Progress","We’re processing your audio to make it shine.", "Free", "Balance Info", "Balance updated.", "Hours","Seconds", "Preview", "Original", "Enhanced V1", "Enhanced V3", "Copyright", "Turn up the volume for better hearing."
            , "Subscribed", "Pro", "for"
            , "Secure your balance.\nAccess your account from any device."
            , "Something went wrong,",
            "You’re currently subscribed to Enhanced V1 model. Saving output using Enhanced V3 model requires additional balance, as it is not included in your current plan."
            , "To record your voice, please enable microphone access in your device settings.",
            "To view your media, please enable photos and videos, music and audio access in your device settings.", "To save your media, please enable storage access in your device settings.", "To view your media, please enable photos and videos access in your device settings.", "To save your media, please enable music and audio access in your device settings."
            , "Permission Denied!",
            "Separating", "Music", "Vocal", "Separating Music & Vocal!", "Turning the song into two tracks—one with vocals and one with music!", "Save Vocal", "Save Music", "Weekly", "Unlimited balance",
            "Cancelling...", "Please wait...", "Processing in progress...", "Completed", "Grant permission", "Successfully Completed", "File Saving", "Background processing is enabled.",
            "Enable",
            "Android system force closes app running on the background(while minimized). Enable running on background to let the process continue on background.",
            "Please wait, it may take 5 to 10 seconds.",
            "Model is not initialized yet. Please try again in a moment.",
            "Model Not Loaded",
            "Please process your file using the cloud denoise model from the Home screen."
    );
}
