/*
 * Routes View clicks to one of many screen actions chosen by kind, and each branch casts target to
 * the type it expects. A kind paired with the wrong target therefore throws ClassCastException on
 * click. The branches cover dismissing dialogs, toggling fields, player track settings, handing
 * media from the picker to the chat screen, chat-head taps and clearing compression callbacks. The
 * secondary constructor fixes kind at 17, which no branch names, so its clicks reach the final
 * fallback.
 */
package app.screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.method.PasswordTransformationMethod
import android.view.inputmethod.InputMethodManager
import app.analytics.AnalyticsSession
import app.analytics.EventLogger
import app.analytics.IvaAppearanceLogger
import app.bubble.ChatHeadManager
import app.bundle.BundleFactory
import app.chat.ui.AssistantSession
import app.controls.ClickHost
import app.controls.ItemHolder
import app.controls.ToggleHost
import app.controls.TrackBinding
import app.analytics.AnalyticsEventTask
import app.dialog.ExitDialog
import app.fields.PasswordField
import app.fields.PickerFragment
import app.fields.SearchDialog
import app.playback.ScreenRefHolder
import app.playback.ScreenReference
import app.dialog3.MessageDialogFragment as ConfirmDialog
import androidx.fragment.app.Fragment
import app.toolbar.ToolbarHost
import com.valronia.video_compressor.purchase.PurchaseHelper
import app.videocompressor.ui.CompressionCallbackImpl
import app.videocompressor.ui.CompressorScreenView
import com.google.android.material.datepicker.MaterialDatePicker
import com.valronia.video_compressor.R
import com.valronia.video_compressor.screens.aiChat.AiChatActivity
import com.valronia.video_compressor.screens.aiChat.AiChatHeadPanelActivity
import com.valronia.video_compressor.screens.aiChat.AiChatOverlayActivity
import com.valronia.video_compressor.screens.newFilePicker.MediaPickerActivity
import java.util.Collections
import org.draranor.cross_promo.activity.RewardedAdActivity

class ClickHandler(val target: Any, val kind: Int) :
    android.view.View.OnClickListener {

    /**
     * item and position are accepted but not stored.
     */
    constructor(target: ScreenRefHolder, item: Any?, position: Int) : this(target, 17)

    override fun onClick(v: android.view.View) {
        when (kind) {
            0 -> {
                val fragment = target as ExitDialogFragment
                fragment.dismiss()
            }
            1 -> (target as ExitDialog).dismiss()

            2 -> with(target as RewardedAdActivity) {
                // The timer is cancelled before either outcome, so the countdown stops even when
                // the confirm dialog keeps the user on the screen.
                countDownTimer?.cancel()

                if (rewardEarned) {
                    finish()
                } else {
                    val title = getString(R.string.interruption_dialog_title)
                    val message = getString(R.string.interruption_dialog_message)
                    val positive = getString(R.string.interruption_dialog_positive)
                    val negative = getString(R.string.interruption_dialog_negative)

                    val dialog = ConfirmDialog()
                    // The four strings reach the dialog as arguments under the keys title,
                    // message, positive and negative.
                    dialog.arguments = Bundle().apply {
                        putString("title", title)
                        putString("message", message)
                        putString("positive", positive)
                        putString("negative", negative)
                    }

                    dialog.show(supportFragmentManager, "confirm_dialog")
                }
            }
            3 -> {
                val d = target as SearchDialog
                // With no edit text the click does nothing, not even the icon refresh.
                d.editText?.let {
                    it.text?.clear()
                    d.refreshIconState()
                }
            }
            4 -> (target as PickerFragment).toggle()
            5 -> {
                val passwordField = target as PasswordField
                passwordField.editText?.let { et ->
                    val start = et.selectionEnd
                    // A masked field becomes plain text, and a plain one becomes masked.
                    et.transformationMethod = if (et.transformationMethod is PasswordTransformationMethod) {
                        null
                    } else {
                        PasswordTransformationMethod.getInstance()
                    }
                    if (start >= 0) et.setSelection(start)
                    passwordField.refreshIconState()
                }
            }
            6 -> {
                val activity = target as Activity
                // Log analytics
                AnalyticsSession.getInstance().logEvent(activity, "remove_ad_button_event", "VidCompInputScreen")
                PurchaseHelper.openPurchaseScreen(
                    activity,
                    source = "SettingsScreen",
                    eventName = "remove_ad_button_event"
                )
            }

            7 -> {
                (target as MaterialDatePicker<*>).selection
                // The picker is closed once the selection is read, as its confirm button does.
                (target as MaterialDatePicker<*>).dismiss()
            }

            // With no callback registered, the click is ignored.
            8 -> (target as ToolbarHost).getCallback()?.onActionClick()
            9 -> {
                (target as MediaPickerActivity).apply {
                    // The ticked items are copied first. If none are ticked, the picker stays open
                    // and nothing is logged.
                    val items = ticked.toList()
                    if (items.isNullOrEmpty()) return@apply
                    val bundle = BundleFactory.create("impression", "MediaPickerScreen")
                    // The analytics event goes out on a new thread, so the click does not wait for
                    // it.
                    Thread(AnalyticsEventTask(this, "iva_entry_click", bundle)).start()
                    IvaAppearanceLogger.logImpression(this, "iva_appearance_variant_v2", "picker_strip")
                    val attachments = items.map { it.uri }
                    // Attachments are stored under the AssistantSession lock before AiChatActivity
                    // starts. finish then removes the picker from the back stack.
                    synchronized(AssistantSession) {
                        AssistantSession.attachedMedia = attachments
                            .takeIf { it.isNotEmpty() }
                            ?.toList()
                    }
                    startActivity(Intent(this, AiChatActivity::class.java))
                    finish()
                }
            }
            10 -> {
                (target as Fragment).apply {
                    try {
                        // Get the InputMethodManager and hide the keyboard
                        val imm = activity?.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // requireView throws when the fragment has no view, and a null activity
                        // makes the cast throw. The catch absorbs both, so back navigation still
                        // runs.
                        imm.hideSoftInputFromWindow(requireView().windowToken, 0)
                    } catch (e: Exception) {
                        // Failure to hide the keyboard is ignored
                    }

                    // Execute the navigation back logic
                    activity?.onBackPressedDispatcher?.onBackPressed()
                }
            }
        // target is smart-cast after the as, so toggled is read from the same host that receives
        // the flipped value.
        11 -> (target as ToggleHost).updateToggled(!target.toggled)
        12 ->
            {
                val dialog = (target as ClickHost).host
                val player = dialog.player
                // Unless a player exists and reports command 29 available, nothing happens and the
                // settings window stays open.
                if (player != null && player.isCommandAvailable(29)) {
                    val params = player.trackSelectionParameters
                    val builder = params.buildUpon()
                    builder.clearOverridesOfType(1)
                    builder.setTrackTypeDisabled(1, false)
                    player.trackSelectionParameters = builder.build()
                    // The settings row description at index 1 is set to the original-audio string
                    // so that row matches the reset.
                    dialog.settingsAdapter.descriptions[1] = dialog.resources.getString(R.string.original_audio)
                    dialog.settingsWindow.dismiss()
                }
            }

            13 -> with(target as ItemHolder) {
                val dialog = this.host
                val pos = this.bindingAdapterPosition
                val anchor = dialog.anchorView

                // Row 0 opens the options submenu and row 1 the track submenu, both anchored at
                // anchorView. Any other position, including -1 for an unbound holder, dismisses
                // the window.
                when (pos) {
                    0 -> {
                        dialog.showSubmenu(dialog.optionsAdapter, anchor)
                    }
                    1 -> {
                        dialog.showSubmenu(dialog.trackAdapter, anchor)
                    }
                    else -> {
                        // Any other row closes the settings window
                        dialog.settingsWindow.dismiss()
                    }
                }
            }
            14 ->
             {
                 val dialog = (target as ClickHost).host
                 val player = dialog.player
                 if (player != null && player.isCommandAvailable(29)) {
                     val params = player.trackSelectionParameters
                     val builder = params.buildUpon()
                     builder.clearOverridesOfType(3)
                     // Calling with no arguments clears the preferred text languages, and the zero
                     // role and ignored flags reset those preferences too. Unlike kind 12, no
                     // description is updated.
                     builder.setPreferredTextLanguages()
                     builder.setPreferredTextRoleFlags(0)
                     builder.setIgnoredTextSelectionFlags(0)
                     player.trackSelectionParameters = builder.build()
                     dialog.settingsWindow.dismiss()
                 }
             }
            15 -> with(target as TrackBinding) {
                // Timers reset on every click, while views other than the two ids get only the
                // reset.
                resetTimers()
                when (v.id) {
                    R.id.inpointEtc -> inAnimator.start()
                    R.id.outpointEtc -> outAnimator.start()
                }
            }

            16 -> {
                // Chat-head tap: opens the panel activity.
                val ctx = target as android.content.Context

                // If the overlay is already showing, let it handle the tap.
                if (ChatHeadManager.showRequested) {
                    // A live, unfinished overlay handles the tap itself and returns before the
                    // debounce, so delegated taps never update lastTapTime.
                    val live = AiChatOverlayActivity.currentInstance.get()
                    if (live != null && !live.isFinishing) {
                        live.handleChatHeadTap()
                        return
                    }
                }

                // Ignore taps within 500 ms of the previous one.
                var now = SystemClock.elapsedRealtime()
                // Only accepted taps store their time. For taps at 1000, 1300 and 1600 ms, the
                // first runs, the second is dropped (300 ms later) and the third runs (600 ms
                // after 1000).
                if (now - ChatHeadManager.lastTapTime < 500L) return
                ChatHeadManager.lastTapTime = now
                EventLogger.logEvent(ctx, "iva_chathead_tap")
                IvaAppearanceLogger.logAppearanceVariant(ctx)

                    // NEW_TASK is needed because ctx need not be an Activity.
                    ctx.startActivity(
                        Intent(ctx, AiChatHeadPanelActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
            }

            else -> {
                ((target as ScreenRefHolder).screenRef as ScreenReference?)?.let { wrapper ->
                    android.util.Log.d("TAG", "onClickVideoItem: ")
                    // Each callback's handler drops all pending posts and messages, so none of
                    // them fire after this click. An entry of another type throws on the cast, and
                    // a null screenRef skips all of this.
                    val targets = (wrapper.screen as CompressorScreenView).callbacks
                    for (t in Collections.unmodifiableSet(targets)) {
                        val callback = t as CompressionCallbackImpl
                        callback.handler.removeCallbacksAndMessages(null)
                    }
                }
            }
        }
    }
}
