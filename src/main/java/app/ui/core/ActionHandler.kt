/*
 * Routes calls from many callback interfaces to a single target object, with the int id choosing
 * what that target is and, in some methods, which branch runs. The constructors set target and id
 * as pairs: the id-only constructor derives target from id, and the other constructors wrap a
 * given object under a fixed id. Nearly every method first casts target to the type it needs, so
 * calling a method whose cast does not fit the current target throws a ClassCastException. target
 * is a var and is the only state the methods share.
 */
package app.ui.core

import accessibility.ViewCommand
import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.viewpager2.widget.ViewPager2
import app.compat.ProcessingModelHolder
import app.conversion.ComposeIconHolder
import app.dispatch.JobSession
import app.feature.media.AppComponentHolder
import app.media.ui.MediaScreen
import app.media2.MediaUtils
import app.picker.model.FolderModel
import app.picker.model.MediaModel
import app.processing5.ActivityResult2
import app.ui.components.MediaActionHandler
import app.ui.components.RunRecord
import app.util.ScreenState
import app.util3.MultiComparator
import ascii.AsciiHelper
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzic
import com.google.common.collect.b0_2
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager
import com.draranor.mediaPicker.data.enums.PickMode
import config.ServiceConfig
import content.CompressionSettings
import content.ContentTypeMatcher
import emoji.EmojiLoader
import emojistate.FixedBooleanState
import emojistate.LoadStateListener
import functional.Mapper
import headers.HeaderListBuilder
import io.reactivex.exceptions.CompositeException
import items.MediaItem
import java.util.ArrayDeque
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import loading.LoadResult
import mediapicker.list.ItemHost
import menus.MenuCallback
import menus.OptionsMenu
import observers.ResultObserver
import pairs.ComponentPair
import app.ui.callbacks2.ItemActionCallback
import app.ui.callbacks2.ItemsChangedCallback
import pickers.PickerState
import processing.FinalState
import processing.IdleState
import processing.ProcessingState
import processing.RankedState
import processing.ResettableState
import results.ResultCallback
import rxsupport.InstanceHolder
import snapshots.BooleanState
import snapshots.MutableState
import snapshots.StateHolder
import snapshots.StateScope
import subscriptions.SubscriptionHandle
import textwidgets.BatchItemListener
import tostring.ToStringHelper
import valuesources.ValueSource
import windowhost.ActivityHost
import windowhost.PanelState
import app.rx.SourceWrapper

/**
 * A multi-purpose listener that uses an 'id' to pick between the behaviours
 * of the interfaces it implements.
 *
 * @property id The ID selecting the behaviour.
 * @property target the object the behaviour works on.
 */
class ActionHandler(var target: Any?, val id: Int)
    : ProcessingModelHolder, ValueSource, ItemsChangedCallback, MenuCallback,
    Mapper, ViewCommand, ResultObserver,
    ContentTypeMatcher, ItemActionCallback, ResultCallback {

    /**
     * Maps an id to its starting target. Any id not listed, for example 3, gets a MutableStateFlow
     * that starts at IdleState.instance, which is the shape getState and updateState read.
     */
    internal companion object {
        private fun initialTarget(id: Int): Any? {
            return when (id) {
                28 -> ArrayDeque<Any?>()
                29 -> LinkedHashMap<String, String>()
                15 -> RunRecord(4)
                7 -> androidx.compose.runtime.d_2.k(false)
                else -> MutableStateFlow<ProcessingState>(IdleState.instance)
            }
        }
    }

    constructor(id: Int) : this(initialTarget(id), id)

    /**
     * Leaves target null, so every non-nullable cast fails until target is assigned.
     */
    constructor(id: Int, ignored: Boolean) : this(null, id)

    constructor(view: TextView)
            : this(BatchItemListener(view), 14)

    constructor(initialValue: Boolean) : this(AtomicBoolean(initialValue), 8)

    /**
     * predicate becomes the target under id 10, so onSubscribe, onSuccess and onError forward to
     * it.
     */
    constructor(source: SourceWrapper, predicate: ResultObserver) : this(predicate, 10)

    /**
     * Stores names and values as one flat array under id 25, which toString prints as name and
     * value pairs.
     */
    constructor(builder: HeaderListBuilder) : this(builder.namesAndValues.toTypedArray(), 25)

    override fun createPair(): Any? {
        val actionVM = target as JobSession
        return ComponentPair(actionVM.serviceConfig as ServiceConfig, actionVM.componentHolder as AppComponentHolder)
    }

    /**
     * Sorts the given list in place with the target comparator.
     */
    override fun apply(html: Any?): Any? {
        // Sorts the caller's list in place and returns the same instance, so the argument must be
        // a mutable list.
        val list = html as MutableList<Any?>
        Collections.sort(list, target as MultiComparator)
        return list
    }

    override fun matchesContentType(contentType: CompressionSettings): Boolean {
        return contentType.matches(target as CompressionSettings)
    }

    override fun onOpenItem(item: MediaItem) {
    }

    override fun onSelectItem(item: MediaItem) {
        // Id 6 ignores selection. Every other id reads target as a PickerState and toggles the
        // item only when the current pick mode is multi-select.
        when (id) {
            6 -> {
            }
            else -> {
                val pickerState = target as PickerState
                if (!MediaUtils.isMultiSelect((pickerState.pickMode as StateHolder).value as PickMode)) return
                (pickerState.screenState as ScreenState).toggleSelection(item)
            }
        }
    }

    override fun onRemoveItem(item: MediaItem) {
        when (id) {
            6 -> {
            }
            else -> {
                val pickerState = target as PickerState
                val screenState = pickerState.screenState as ScreenState
                val state = pickerState.pickMode as MutableState
                // When the mode is not already multi-select, the mode is first switched to
                // BATCH_SINGLE. Only then is the item toggled and updateSelectionMode called, so
                // it sees the new mode.
                if (MediaUtils.isMultiSelect((state as StateHolder).value as PickMode)) return
                (state as StateHolder).value = PickMode.BATCH_SINGLE
                screenState.toggleSelection(item)
                screenState.updateSelectionMode(state, true, true)
            }
        }
    }

    override fun onMoveItem(item: MediaItem) {
        when (id) {
            6 -> {
                // Only id 6 reacts. When statusFlow is null, the safe call skips the notification.
                val blob = (target as MediaScreen).statusFlow as MediaActionHandler?
                blob?.onMediaUnselected(item)
            }
            else -> {
            }
        }
    }

    override fun onAddItem(item: MediaItem) {
    }

    /**
     * Moves the pager to the next page when user input is enabled.
     */
    override fun onPageAdvance(v: android.view.View): Boolean {
        val connector = target as ComposeIconHolder
        val blob = v as ViewPager2
        // The next index comes from the view that was passed in, not from the connector's pager.
        // For example, page 2 on v gives index 3 on the connector's pager.
        val index = blob.getCurrentItem() + 1
        val viewPager = connector.viewPager as ViewPager2
        if (viewPager.L) viewPager.c(index, true)
        return true
    }

    override fun onActivityResult(result: Any?) {
        val b = target as ProxyBillingActivityV2
        val activityResult = result as ActivityResult
        val data = activityResult.data
        val resultCode = activityResult.resultCode
        var logExtras: Bundle? = data?.extras

        // On a non-OK result, the extras gain an error reason and details. A new Bundle is used
        // when the intent carried none. On RESULT_OK the original extras, which may be null, are
        // sent unchanged.
        if (resultCode != Activity.RESULT_OK) {
            val extras = logExtras ?: Bundle()
            zzc.zzo(
                "ProxyBillingActivityV2",
                "Launch external link flow finished with resultCode: $resultCode"
            )
            extras.putInt(
                "INTERNAL_LOG_ERROR_REASON",
                zzic.ERROR_IN_ACTIVITY_RESULT.zza()
            )
            extras.putString(
                "INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS",
                "Launch external link flow finished with error resultCode: $resultCode"
            )
            logExtras = extras
        }

        // The response code is read from the returned data whatever the resultCode was, and it is
        // sent to the receiver when one is set.
        val billingResponseCode = zzc.zzi(data, "ProxyBillingActivityV2").a
        val rr = b.B
        if (rr != null) {
            rr.send(billingResponseCode, logExtras)
        } else {
            zzc.zzo(
                "ProxyBillingActivityV2",
                "Launch external link flow result receiver is null"
            )
        }

        if (billingResponseCode != 0) {
            zzc.zzo(
                "ProxyBillingActivityV2",
                "Launch external link flow finished with billing responseCode: $billingResponseCode"
            )
        }
        // The activity is finished on every path, including when the receiver is null.
        b.finish()
    }

    override fun onCloseMenu(menu: OptionsMenu, allMenusAreClosing: Boolean) {
        val h = target as ActivityHost
        var closedMenu = menu
        val rootMenu = menu.rootMenu()
        // A closed submenu is looked up by its root menu, because panels hold root menus.
        val isSubMenu = rootMenu !== menu
        if (isSubMenu) {
            closedMenu = rootMenu
        }
        val panels = h.panels
        val size = panels?.size ?: 0
        var index = 0
        var panel: PanelState?
        while (true) {
            if (index >= size) {
                panel = null
                break
            }
            panel = panels!![index]
            if (panel != null && panel.menu === closedMenu) {
                break
            }
            index++
        }
        if (panel != null) {
            // For a submenu, the panel is always closed with true, whatever allMenusAreClosing
            // says.
            if (isSubMenu) {
                h.notifyPanelClosed(panel.featureId, panel, rootMenu)
                h.closePanel(panel, true)
                return
            }
            h.closePanel(panel, allMenusAreClosing)
        }
    }

    override fun onMenuItemOpen(menu: OptionsMenu): Boolean {
        val hostHolder = target as ActivityHost
        val holderFromMenu = menu.rootMenu()
        // Only the root menu of a host with an action bar is reported, and only while the host is
        // not destroyed. The method returns true in every case.
        if (menu === holderFromMenu && hostHolder.hasActionBar) {
            val callback = hostHolder.window.callback
            if (callback != null && !hostHolder.isDestroyed) {
                callback.onMenuOpened(108, holderFromMenu)
            }
        }
        return true
    }

    private fun handleMedia(mediaItem: MediaItem) {

    }

    fun requireScope() {
        // Does nothing but check the cast, so it throws when target is not a StateScope.
        target as StateScope
    }

    fun getState(): ProcessingState {
        return (target as MutableStateFlow<*>).value as ProcessingState
    }

    /**
     * Returns a state that turns true once the emoji loader has finished loading.
     */
    fun loadedState(): BooleanState {
        val loader = EmojiLoader.get()
        // When loadState returns 1, a fixed true state is returned and no listener is registered.
        // Otherwise a new false state is returned, and a listener holding both it and this handler
        // is registered with the loader.
        if (loader.loadState() == 1) {
            return FixedBooleanState(true)
        }
        val state = androidx.compose.runtime.d_2.k(false)
        loader.registerListener(LoadStateListener(state, this))
        return state
    }

    fun onLoadResult(result: LoadResult?) {
        val deferred = target as CompletableDeferred<LoadResult>
        // A null result throws before the deferred is completed, so the deferred stays incomplete.
        deferred.complete(result!!)
    }

    /**
     * Replaces the current state unless it is final or a ranked state
     * that is at least as high as the new one.
     */
    fun updateState(state: ProcessingState) {
        val flow = target as MutableStateFlow<Any?>
        // Compare-and-set loop: if another writer changes the value between the read and
        // compareAndSet, the new state is worked out again from the fresh value. For example, with
        // a current RankedState of rank 3, a new state of rank 3 is dropped but one of rank 5
        // replaces it. A current state that fits no branch throws.
        while (true) {
            val value = flow.value
            val currentState = value as ProcessingState
            val newState = when (currentState) {
                is ResettableState,
                IdleState.instance,
                -> state

                is RankedState -> {
                    if (state.rank > currentState.rank) {
                        state
                    } else {
                        currentState
                    }
                }

                is FinalState -> currentState

                else -> throw NoWhenBranchMatchedException()
            }
            // When the current state is kept, the set writes the same value and still succeeds,
            // which ends the loop.
            if (flow.compareAndSet(value, newState)) break
        }
    }

    override fun onSubscribe(d: SubscriptionHandle) {
        (target as ResultObserver).onSubscribe(d)
    }

    override fun onSuccess(value: Any?) {
        (target as ResultObserver).onSuccess(value)
    }

    /**
     * If the call on the error throws, throwIfFatal runs first. Otherwise both throwables are
     * merged into a CompositeException, and the observer receives that instead of the original
     * error.
     */
    override fun onError(ee: Throwable) {
        var exception = ee
        try {
            InAppMessageStreamManager.t(exception)
        } catch (plugins: Throwable) {
            InstanceHolder.throwIfFatal(plugins)
            exception = CompositeException(exception, plugins)
        }
        (target as ResultObserver).onError(exception)
    }

    override fun onItemsChanged(results: ArrayList<*>?) {
        val state = target as ScreenState
        val galleryState = state.gallery as ActivityResult2
        // A null result list is replaced by an empty list, so submitItems never gets null.
        galleryState.submitItems(results ?: ArrayList<MediaModel>())
    }

    fun onMediaResult(result: MediaModel) {
        val p = target as ItemHost
        val model = result
        // A browse option counts as reselected when the current folder title equals the given
        // string resource, and as newly selected otherwise.
        if (model is FolderModel && model.isFileBrowseOption()) {
            if (p.pickerViewModel().folderTitle.getValue() as String? == p.getString(2131951989)) {
                p.clickHandler?.onBrowseReselected()
            } else {
                p.clickHandler?.onBrowseSelected()
            }
        } else if (model.isSelected()) {
            // pendingSelection is cleared before the callback and stays cleared even when
            // clickHandler is null.
            p.pendingSelection = false
            p.clickHandler?.onSelectedItemClicked(model)
        } else {
            p.clickHandler?.onItemClicked(model)
        }
    }

    override fun toString(): String {
        return when (id) {
            // Pairs are read two at a time, and an odd trailing entry is dropped. For example, 5
            // entries give count 2, so index 4 is never printed. Null entries are printed as
            // "null".
            25 -> {
                val sb = StringBuilder()
                val vars = target as Array<String?>
                val count = vars.size / 2
                for (i in 0 until count) {
                    sb.append(vars.getOrNull(i * 2)).append(": ")
                    sb.append(vars.getOrNull(i * 2 + 1)).append("\n")
                }
                sb.toString()
            }
            13 -> {
                val helper: ToStringHelper = com.bumptech.glide.c_2.N(this)
                // Adds the lower-cased keyStrength field only when target is non-null.
                val keyStrength = target as b0_2?
                if (keyStrength != null) {
                    helper.addField(AsciiHelper.toLowerCase(keyStrength.toString()), "keyStrength")
                }
                helper.toString()
            }
            else -> super.toString()
        }
    }

}
