/*
 * Runs one of thirty no-argument actions, chosen by [kind], against the single [target] value.
 * Some actions build and return an object, such as a scroll state, a density holder, a database
 * helper or an input connection. Others flip or clear state and return Unit, and the rest forward
 * a value read from the target. Every branch casts target to the type it expects, so pairing a
 * kind with a target of another type throws ClassCastException when invoked.
 */
package app.core2

import actions.ActionHolder
import functions.AdHost
import anchors.ItemViewHolder
import anchors.ItemViewHolder2
import android.app.Activity
import android.app.ActivityOptions
import android.view.View
import androidx.compose.foundation.gestures.Orientation
import billing.BillingHolder
import binding.ViewBinderHolder
import com.draranor.mediaPicker.data.enums.DialogType
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.CustomBillingProductItem
import app.compose.lambdas.ComposeContent
import content.Content2
import controllers.DialogController
import app.ui.compress.ConversionTask
import database.DatabaseConfig
import database.DatabaseHelper
import app.ui.callbacks2.DialogCallback
import files.FileHelper
import focus.ToggleHolder
import layout.measure.ViewHelper
import items.ViewHolderItem
import java.io.File
import lifecycle.LifecycleObserverHolder
import lifecycle.LifecycleOwnerHolder
import material.ResultHolder
import material.ScreenHolder
import app.navigation.ScreenNavigator
import nodes.FixedVersion
import options.ActivityOptionsHelper
import processing.ProcessorHolder
import runtime.BooleanState
import runtime.MutableState
import app.util.ScreenState
import textinput.ViewHolderLike
import textinput.ViewInvalidator
import toggles.ToggleStateHolder
import ui.ModifierNode
import unit.DensityHolder
import unit.DensitySource
import utils.ResultUtils
import values.ValueProvider
import views.DialogBinding
import widgets.Closeable2
import widgets.WidgetDefaults
import windows.FocusHost

/** No-argument callbacks selected by [kind]; [target] is the value each one works on. */
class DispatchAction2(val target: Any?, val kind: Int) : () -> Any? {
    /**
     * The ComposeContent argument is ignored; this constructor fixes kind 24 with the FileHelper
     * as the target.
     */
    constructor(content: ComposeContent, fileHelper: FileHelper) : this(fileHelper, 24)

    override fun invoke(): Any? {
        when (kind) {
            // The new scroll state starts at offset 0 along the captured orientation.
            0 -> return ScrollState(target as Orientation, 0.0f)
            1 -> run {
                val holder = target as AnimationStateHolder
                return holder.layoutResult()
            }
            2 -> run {
                val source = target as DensitySource
                // A new DensityHolder is built from the packed value on every call.
                return DensityHolder(source.packed())
            }
            3 -> run {
                val navState = target as LifecycleOwnerHolder
                navState.lifecycle.a(LifecycleObserverHolder(navState, 0))
                return Unit
            }
            4 -> run {
                // With no callback this returns null; otherwise it returns Unit after asking the
                // callback for CUSTOM_PERMISSION_DIALOG.
                val callback = target as DialogCallback?
                return if (callback != null) {
                    callback.handleDialog(DialogType.CUSTOM_PERMISSION_DIALOG)
                    Unit
                } else {
                    null
                }
            }
            5 -> run {
                val holder = target as ViewBinderHolder
                // Unlike kind 4, there is no null path here. Both casts throw if the binding or
                // its controller is of another type.
                val binding = holder.binding as DialogBinding
                (binding.controller as DialogController).handleDialog(DialogType.CUSTOM_PERMISSION_DIALOG)
                return Unit
            }
            6 -> run {
                val screenState = target as ScreenState
                return screenState.source.current()
            }
            7 -> run {
                val adHost = target as AdHost?
                if (adHost != null) adHost.start()
                return Unit
            }
            8 -> run {
                // This acts only when the view's parent is a FocusHost that has a dialog window;
                // in every other case it returns Unit without changes.
                val parent = (target as View).parent
                val host = parent as? FocusHost
                host?.let {
                    val window = it.getDialogWindow()
                    window?.let { w ->
                        ResultUtils.setDecorFitsSystemWindows(w, false)
                        @Suppress("DEPRECATION")
                        run {
                            w.clearFlags(2)
                            w.setSoftInputMode(16)
                        }
                    }
                }
                return Unit
            }
            9 -> run {
                ToggleHolder.toggle(target as ToggleHolder)
                return Unit
            }
            10 -> return (target as ValueProvider).current()
            11 -> { (target as Closeable2).close(); return Unit }
            12 -> {
                val action = (target as android.app.RemoteAction)
                val actionIntent = action.actionIntent
                // From SDK 34 on, the intent is sent with basic options that allow a background
                // activity start, and a CanceledException is logged rather than thrown. On older
                // releases, send is called without options and without a catch.
                if (android.os.Build.VERSION.SDK_INT >= 34) {
                    try {
                        actionIntent.send(ActivityOptionsHelper.allowBackgroundActivityStart(ActivityOptions.makeBasic()).toBundle())
                    } catch (e: android.app.PendingIntent.CanceledException) {
                        android.util.Log.e("TextClassification", "error sending pendingIntent: $actionIntent error: $e")
                    }
                } else {
                    actionIntent.send()
                }
                return Unit
            }
            13 -> return run {
                val config = target as DatabaseConfig
                val callback = config.callback
                val context = config.context
                val name = config.name
                // The no-backup directory is used only when a name exists and useNoBackupDirectory
                // is set. For example, the name notes.db then becomes the absolute path of
                // noBackupFilesDir/notes.db; otherwise the name is passed as given, including
                // null.
                val helper = if (name == null || !config.useNoBackupDirectory) {
                    DatabaseHelper(context, name, FixedVersion(26), callback)
                } else {
                    val noBackupFilesDir = context.noBackupFilesDir
                    val path = File(noBackupFilesDir, name).absolutePath
                    DatabaseHelper(context, path, FixedVersion(26), callback)
                }
                // Write-ahead logging is applied from the config before the helper is returned.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                helper
            }
            14 -> run {
                val node: ModifierNode = target as ProcessorHolder
                // A node that is not attached returns WidgetDefaults.empty instead of coordinates.
                return if (node.isAttached) ResultUtils.coordinatesOf(node) else WidgetDefaults.empty
            }
            15 -> return (target as ConversionTask).output
            16 -> return target
            17 -> run {
                val holder = target as ToggleStateHolder
                val openState = holder.state as MutableState
                // The stored value must already be a Boolean. Each call inverts it.
                openState.value = !(openState.value as Boolean)
                return Unit
            }
            18 -> run {
                val holder = target as ViewInvalidator
                val view = holder.view as View
                val context = view.context
                // The manager is looked up through the view's context on every call.
                return context.getSystemService("input_method") as android.view.inputmethod.InputMethodManager
            }
            19 -> run {
                val holder = target as ViewHolderLike
                // The false argument creates the connection as a non-full editor for the holder's
                // view.
                return android.view.inputmethod.BaseInputConnection(holder.view, false)
            }
            20 -> run {
                // The state is set to false whatever its current value, so repeated calls are
                // harmless.
                val shown = (target as ActionHolder).shown as BooleanState
                (shown as MutableState).value = false
                return Unit
            }
            21 -> run {
                val holder = target as ItemViewHolder
                // The anchor is cleared first, then semantics, measurement and draw are
                // invalidated in that order, and the branch returns true.
                holder.anchor = null
                ViewHelper.invalidateSemantics(holder)
                ViewHelper.invalidateMeasurement(holder)
                ViewHelper.invalidateDraw(holder)
                return true
            }
            22 -> run {
                val holder = target as ItemViewHolder2
                // This repeats kind 21's steps for ItemViewHolder2.
                holder.anchor = null
                ViewHelper.invalidateSemantics(holder)
                ViewHelper.invalidateMeasurement(holder)
                ViewHelper.invalidateDraw(holder)
                return true
            }
            23 -> return run {
                val content = target as Content2
                content.load()
            }
            24 -> run {
                val fileHelper = target as FileHelper
                // The action uses whichever activity ScreenNavigator reports at the moment it
                // runs.
                val activity: Activity = ScreenNavigator.currentActivity()
                val packageName = fileHelper.getPackageName()
                android.support.v4.media.session.a_2.H(activity, packageName)
                return Unit
            }
            25 -> return androidx.lifecycle.Q_2.h(target as androidx.lifecycle.c0_2)
            26 -> run {
                val billingDialog = target as BillingHolder
                @Suppress("UNCHECKED_CAST")
                val products = billingDialog.products.items as ArrayList<CustomBillingProductItem>
                // This is a linear scan that returns the first product whose sku equals the
                // holder's sku. It returns null when there is no match or the list is empty, and
                // the cast throws if the items are not an ArrayList.
                for (product in products) {
                    if (product.sku == billingDialog.sku) return product
                }
                return null
            }
            // Kinds 27 and 28 fall through to the shared return of Unit at the end.
            27 -> ViewHelper.invalidateDraw(target as ViewHolderItem)
            28 -> (target as ScreenHolder).onAction.invoke()
            else -> return (target as ResultHolder).value
        }
        return Unit
    }
}
