package app.conversion

import android.content.Context
import appenv.AppContext
import appenv.Fonts
import appenv.ScreenSize
import bits.BitField
import buttons.IconButtonRenderer
import clicks.ClickWrapper
import composition.BooleanState
import composition.ComposeSlots
import composition.Composer
import composition.MutableState
import composition.SlotComposer
import composition.Updater
import content.ContentHost
import app.ui.theme.Dimens
import fallback.FallbackStrings
import font.FontWeightValue
import functions.Callback
import gestures.GestureCallback
import handlers.ClickHandler
import handlers.RestartHandler
import app.ui.home.ActionHost
import items.ItemStyle
import keys.KeyHashes
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import label.LabelText
import layout.Arrangements
import layout.BoxFactory
import layout.ColumnMeasurer
import layout.Spacers
import measure.Coordinates
import modifier.Alignments
import modifier.EmptyModifier
import modifier.ModifierMaterializer
import palette.Palette
import pointer.DispatchState
import pointer.PointerDispatch
import pointer.PointerEvent
import pointer.ViewOwner
import reflection.PropertyRef
import state.Renderable
import state.StateKey
import strings.StringResources
import textstyle.TextOptions
import theme.ThemeHolder
import titles.TitleRestartHandler
import typography.Typography
import uinode.NodeOps
import widgets.ComposableContent

class ComposeIconHolder(
    @JvmField val kind: Int,
    @JvmField var first: Any?,
    @JvmField var second: Any?,
    @JvmField var third: Any?,
    @JvmField var fourth: Any?,
) : ActionHost, ContentHost, Renderable {

    fun titleBox(composer: Composer, changed: Int) {
        val slots = composer as SlotComposer
        slots.startRestart(592646018)
        // Bit 4 marks this holder as changed and bit 2 as unchanged, combined with the caller's
        // flags; when the low two bits equal 2, nothing changed and the body may be skipped.
        val dirty = (if (slots.changed(this)) 4 else 2) or changed
        if (slots.shouldRun(dirty and 1, (dirty and 3) != 2)) {
            val boxModifier = androidx.compose.foundation.layout.c_2.d(EmptyModifier, 1.0f)
            val measureRule = BoxFactory.create(Alignments.center, false)
            val keyHash = slots.compoundKey.hashCode()
            val locals = slots.currentLocals()
            val materialized = ModifierMaterializer.materialize(slots, boxModifier)
            val constructor = NodeOps.constructor
            slots.startNode()
            if (slots.inserting) {
                slots.createNode(constructor)
            } else {
                slots.useNode()
            }
            Updater.set(slots, measureRule, NodeOps.setMeasureRule)
            Updater.set(slots, locals, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            // The key hash is written on first insertion or when it differs from the remembered
            // one, which avoids a redundant update on recomposition.
            if (slots.inserting || slots.rememberedValue() != keyHash) {
                KeyHashes.update(keyHash, slots, keyHash, setKeyHash)
            }
            Updater.set(slots, materialized, NodeOps.setModifier)
            val label = second as LabelText
            val text = StringResources.get(slots, 2131952021)
            first as ThemeHolder
            val baseStyle = Typography.base
            label.draw(
                text,
                Typography.style(12.5, Fonts.family, FontWeightValue(500), TextOptions.defaultValue),
                Palette.current().labelColor,
                3, 2, null, 0L, null, slots, 24576,
                224,
            )
            slots.endNode(true)
        } else {
            slots.skipToGroupEnd()
        }
        // A non-null scope means this group can be recomposed alone, so it gets a handler that
        // calls back into this holder with the same flags.
        val scope = slots.endRestart()
        if (scope != null) {
            scope.block = TitleRestartHandler(this, changed, 3)
        }
    }

    /** Runs the initialization at most once; the mutex keeps concurrent callers from repeating it. */
    suspend fun initializeOnce() {
        // This fast path skips taking the lock once initialization has finished.
        if ((first as CompletableDeferred<*>).isCompleted) {
            return
        }
        val mutex = fourth as Mutex
        mutex.lock(null)
        try {
            // This is checked again under the lock because another caller may have completed
            // initialization while this one waited.
            if (!(first as CompletableDeferred<*>).isCompleted) {
                // If performInitialization throws, the deferred stays incomplete and the finally
                // block still releases the mutex, so a later call will try again.
                performInitialization()
                @Suppress("UNCHECKED_CAST")
                (first as CompletableDeferred<Unit>).complete(Unit)
            }
        } finally {
            mutex.unlock(null)
        }
    }

    fun firstRow(composer: Composer, changed: Int) {
        val slots = composer as SlotComposer
        slots.startRestart(-2100592708)
        val dirty = (if (slots.changed(this)) 4 else 2) or changed
        if (slots.shouldRun(dirty and 1, (dirty and 3) != 2)) {
            // Only bits 1 to 3 of the dirty flags are passed on; bit 0 is a force flag for this
            // call and is not meant for the child.
            firstRowContent(slots, dirty and 0xe)
        } else {
            slots.skipToGroupEnd()
        }
        val scope = slots.endRestart()
        if (scope != null) {
            scope.block = RestartHandler(this, changed, 5)
        }
    }

    /** Writes the bit pattern belonging to [value] into the packed int read through the delegate. */
    fun setValue(thisRef: StateKey, property: PropertyRef, value: Enum<*>) {
        val delegate = fourth as kotlin.jvm.internal.o_2
        // The list is indexed by the enum ordinal, so it must hold one BitField per constant in
        // declaration order; a shorter list throws IndexOutOfBoundsException.
        val field = (third as ArrayList<*>)[value.ordinal] as BitField
        val current = (delegate.get(thisRef) as Number).toInt()
        // A field of width 3 gives mask 0b111; shifted by the offset it clears just that field's
        // bits before the new value is added in, so other fields in the packed int are kept.
        val mask = (1 shl field.width) - 1
        val offset = field.offset
        // The new value is added rather than or-ed, so a field value wider than its width would
        // carry into neighbouring bits; values are expected to fit in the field.
        delegate.e(thisRef, (current and (mask shl offset).inv()) + (field.value shl offset))
    }

    fun denoiseButton(composer: Composer, changed: Int) {
        val style = second as ItemStyle
        val slots = composer as SlotComposer
        slots.startRestart(846489431)
        val dirty = changed or (if (slots.changed(this)) 4 else 2)
        if (slots.shouldRun(dirty and 1, (dirty and 3) != 2)) {
            val invalid = slots.changed(this)
            var clickHandler = slots.rememberedValue()
            val empty = ComposeSlots.empty
            // The click handler is rebuilt when this holder changed or when no value has been
            // remembered yet, so the same instance is reused across recompositions otherwise.
            if (invalid || clickHandler === empty) {
                clickHandler = ClickHandler(this, 2)
                slots.updateRememberedValue(clickHandler)
            }
            val onClick = clickHandler as Callback
            val clickWrapper = ClickWrapper(25, onClick)
            val clickable = androidx.compose.foundation.a_2.f(EmptyModifier, false, null, clickWrapper, 15)
            val measureRule = BoxFactory.create(Alignments.topStart, false)
            val keyHash = slots.compoundKey.hashCode()
            val locals = slots.currentLocals()
            val materialized = ModifierMaterializer.materialize(slots, clickable)
            val constructor = NodeOps.constructor
            slots.startNode()
            if (slots.inserting) {
                slots.createNode(constructor)
            } else {
                slots.useNode()
            }
            val setMeasureRule = NodeOps.setMeasureRule
            Updater.set(slots, measureRule, setMeasureRule)
            val setLocals = NodeOps.setLocals
            Updater.set(slots, locals, setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (slots.inserting || slots.rememberedValue() != keyHash) {
                KeyHashes.update(keyHash, slots, keyHash, setKeyHash)
            }
            val setModifier = NodeOps.setModifier
            Updater.set(slots, materialized, setModifier)
            val button = first as IconButtonRenderer
            val context: Context? = AppContext.get()
            // When no Context is available, the fallback string table supplies the title.
            val title = context?.getString(2131952427) ?: FallbackStrings.get().denoise
            val textStyle = Typography.body
            val textColor = Palette.current().accent
            // The icon size scales with the shorter screen side, so it stays the same in portrait
            // and landscape.
            val iconSize = Math.min(ScreenSize.width, ScreenSize.height).toFloat() * 32
            val tint = Palette.current().accent
            val itemModifier = ItemStyle.modifierFor(style)
            val invalidAction = slots.changed(this)
            var action = slots.rememberedValue()
            // The action is remembered in its own slot, separate from the outer click handler, so
            // the two callbacks are rebuilt independently.
            if (invalidAction || action === empty) {
                action = ClickHandler(this, 3)
                slots.updateRememberedValue(action)
            }
            button.render(
                title, null, textStyle, textColor, 0, 3, "ic_denoise.xml", null, iconSize, tint, itemModifier, false,
                null, 0.0f, action as Callback, slots,
                1769856, 0, 29074,
            )
            // This second box is nested inside the first and aligned to the top end, so the third
            // slot's content sits over the button's corner.
            val overlayModifier = androidx.compose.foundation.layout.c_2.e(EmptyModifier, 1.0f)
            val overlayRule = BoxFactory.create(Alignments.topEnd, false)
            val overlayKeyHash = slots.compoundKey.hashCode()
            val overlayLocals = slots.currentLocals()
            val overlayMaterialized = ModifierMaterializer.materialize(slots, overlayModifier)
            slots.startNode()
            if (slots.inserting) {
                slots.createNode(constructor)
            } else {
                slots.useNode()
            }
            Updater.set(slots, overlayRule, setMeasureRule)
            Updater.set(slots, overlayLocals, setLocals)
            if (slots.inserting || slots.rememberedValue() != overlayKeyHash) {
                KeyHashes.update(overlayKeyHash, slots, overlayKeyHash, setKeyHash)
            }
            Updater.set(slots, overlayMaterialized, setModifier)
            (third as ComposableContent).content(slots, 0)
            // The two endNode calls close the overlay box first and then the outer clickable box,
            // in reverse order of opening.
            slots.endNode(true)
            slots.endNode(true)
        } else {
            slots.skipToGroupEnd()
        }
        val scope = slots.endRestart()
        if (scope != null) {
            scope.block = RestartHandler(this, changed, 7)
        }
    }

    fun setExpanded(value: Boolean) {
        val state = third as BooleanState
        (state as MutableState).setValue(value)
    }

    fun rowsColumn(composer: Composer, changed: Int) {
        val style = second as ItemStyle
        val slots = composer as SlotComposer
        slots.startRestart(1048354364)
        val dirty = (if (slots.changed(this)) 4 else 2) or changed
        if (slots.shouldRun(dirty and 1, (dirty and 3) != 2)) {
            val columnRule = ColumnMeasurer.create(Arrangements.top, Alignments.start, slots, 0)
            val keyHash = slots.compoundKey.hashCode()
            val locals = slots.currentLocals()
            val materialized = ModifierMaterializer.materialize(slots, EmptyModifier)
            val constructor = NodeOps.constructor
            slots.startNode()
            if (slots.inserting) {
                slots.createNode(constructor)
            } else {
                slots.useNode()
            }
            Updater.set(slots, columnRule, NodeOps.setMeasureRule)
            Updater.set(slots, locals, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (slots.inserting || slots.rememberedValue() != keyHash) {
                KeyHashes.update(keyHash, slots, keyHash, setKeyHash)
            }
            Updater.set(slots, materialized, NodeOps.setModifier)
            // All three rows receive the same narrowed flags, so a change to this holder
            // recomposes each of them.
            val rowChanged = dirty and 0xe
            firstRow(slots, rowChanged)
            val spacing = Dimens.spacing
            // Equal spacers go between the rows but not after the last one.
            Spacers.spacer(slots, androidx.compose.foundation.layout.c_2.f(EmptyModifier, spacing))
            secondRow(slots, rowChanged)
            Spacers.spacer(slots, androidx.compose.foundation.layout.c_2.f(EmptyModifier, spacing))
            thirdRow(slots, rowChanged)
            slots.endNode(true)
        } else {
            slots.skipToGroupEnd()
        }
        val scope = slots.endRestart()
        if (scope != null) {
            scope.block = RestartHandler(this, changed, 3)
        }
    }

    fun setSelected(value: Boolean) {
        val state = third as BooleanState
        (state as MutableState).setValue(value)
    }

    fun separateVocalButton(composer: Composer, changed: Int) {
        val style = second as ItemStyle
        val slots = composer as SlotComposer
        slots.startRestart(2122957248)
        val dirty = changed or (if (slots.changed(this)) 4 else 2)
        if (slots.shouldRun(dirty and 1, (dirty and 3) != 2)) {
            val invalid = slots.changed(this)
            var clickHandler = slots.rememberedValue()
            val empty = ComposeSlots.empty
            if (invalid || clickHandler === empty) {
                clickHandler = ClickHandler(this, 0)
                slots.updateRememberedValue(clickHandler)
            }
            val onClick = clickHandler as Callback
            val clickWrapper = ClickWrapper(25, onClick)
            val clickable = androidx.compose.foundation.a_2.f(EmptyModifier, false, null, clickWrapper, 15)
            val measureRule = BoxFactory.create(Alignments.topStart, false)
            val keyHash = slots.compoundKey.hashCode()
            val locals = slots.currentLocals()
            val materialized = ModifierMaterializer.materialize(slots, clickable)
            val constructor = NodeOps.constructor
            slots.startNode()
            if (slots.inserting) {
                slots.createNode(constructor)
            } else {
                slots.useNode()
            }
            val setMeasureRule = NodeOps.setMeasureRule
            Updater.set(slots, measureRule, setMeasureRule)
            val setLocals = NodeOps.setLocals
            Updater.set(slots, locals, setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (slots.inserting || slots.rememberedValue() != keyHash) {
                KeyHashes.update(keyHash, slots, keyHash, setKeyHash)
            }
            val setModifier = NodeOps.setModifier
            Updater.set(slots, materialized, setModifier)
            val button = first as IconButtonRenderer
            val context: Context? = AppContext.get()
            val title = context?.getString(2131952652) ?: FallbackStrings.get().separateVocalMusic
            val textStyle = Typography.body
            val textColor = Palette.current().accent
            val iconSize = Math.min(ScreenSize.width, ScreenSize.height).toFloat() * 32
            val tint = Palette.current().accent
            val itemModifier = ItemStyle.modifierFor(style)
            val invalidAction = slots.changed(this)
            var action = slots.rememberedValue()
            // This follows the same remember pattern as the outer click handler, but uses handler
            // 1 for the button action and handler 0 for the box click.
            if (invalidAction || action === empty) {
                action = ClickHandler(this, 1)
                slots.updateRememberedValue(action)
            }
            button.render(
                title, null, textStyle, textColor, 0, 3, "ic_separate_vocal_music.xml", null, iconSize, tint,
                itemModifier, false, null, 0.0f,
                action as Callback, slots, 1769856, 0, 29074,
            )
            val overlayModifier = androidx.compose.foundation.layout.c_2.e(EmptyModifier, 1.0f)
            val overlayRule = BoxFactory.create(Alignments.topEnd, false)
            val overlayKeyHash = slots.compoundKey.hashCode()
            val overlayLocals = slots.currentLocals()
            val overlayMaterialized = ModifierMaterializer.materialize(slots, overlayModifier)
            slots.startNode()
            if (slots.inserting) {
                slots.createNode(constructor)
            } else {
                slots.useNode()
            }
            Updater.set(slots, overlayRule, setMeasureRule)
            Updater.set(slots, overlayLocals, setLocals)
            if (slots.inserting || slots.rememberedValue() != overlayKeyHash) {
                KeyHashes.update(overlayKeyHash, slots, overlayKeyHash, setKeyHash)
            }
            Updater.set(slots, overlayMaterialized, setModifier)
            (third as ComposableContent).content(slots, 0)
            slots.endNode(true)
            slots.endNode(true)
        } else {
            slots.skipToGroupEnd()
        }
        val scope = slots.endRestart()
        if (scope != null) {
            scope.block = RestartHandler(this, changed, 2)
        }
    }

    /** Forwards the event while dispatching is active, then always leaves the dispatching state. */
    fun onPointerEvent(event: PointerEvent) {
        // Events are forwarded only in the Dispatching state; in any other state, including null,
        // they are dropped.
        if ((first as DispatchState?) == DispatchState.Dispatching) {
            val coordinates = fourth as Coordinates?
            if (coordinates == null) {
                throw IllegalStateException("layoutCoordinates not set")
            }
            PointerDispatch.dispatch(event, coordinates.toRoot(0L), GestureCallback(third as ViewOwner, 3), true)
        }
        // This runs after every event, including a dropped one, so each Dispatching state covers
        // at most one forwarded event.
        first = DispatchState.NotDispatching
    }
}
