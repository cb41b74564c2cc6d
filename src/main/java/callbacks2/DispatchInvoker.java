/*
 * Two-argument composable callback that replays one of four calls with five stored arguments,
 * chosen by kind: 0 ExtraBillingParams.renderItems, 1 StateBinder.bind, 2 ActionHandler.render,
 * any other value MediaScreen.renderPicker. The fields are untyped and are cast to what each
 * branch expects, so their names only fit the default branch and a kind paired with the wrong
 * arguments ends in ClassCastException. The first invoke argument is the ComposeContext; the
 * second is not read. Each call gets a fixed flag value from ComposeUpdater.updateFlags and
 * returns EmptyResult.
 */
package callbacks2;

import billing.ExtraBillingParams;

import binding.StateBinder;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.media.ui.MediaScreen;

import com.draranor.mediaPicker.data.enums.PickMode;

import runtime.BooleanState;

import runtime.ComposeContext;

import runtime.ComposeUpdater;

import common.EmptyResult;

import drawing.Drawer;

import ui.ViewModifier;

import interaction.ResultCallback;

import fn.BiAction;

import fn.ClickAction;

import lists.ItemProvider;
import lists.StateHolder;

import actions.ActionHandler;

import app.ui.callbacks2.ItemActionCallback;

import options.ListOptionHandler;

public final class DispatchInvoker implements BiAction {

    public final int kind;

    /**
     * In case 0 an ExtraBillingParams, case 1 a ResultCallback, case 2 an ActionHandler, otherwise
     * a MediaScreen.
     */
    public final Object receiver;
    public final Object onItemRemove;
    public final Object mediaType;
    public final Object multiSelect;
    public final Object onListItemDrawerOptionClick;

    /**
     * Arguments are stored as given; the caller must supply the types the chosen kind casts to.
     */
    public DispatchInvoker(Object receiver, Object onItemRemove, Object mediaType, Object multiSelect, Object onListItemDrawerOptionClick, int changed, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.onItemRemove = onItemRemove;
        this.mediaType = mediaType;
        this.multiSelect = multiSelect;
        this.onListItemDrawerOptionClick = onListItemDrawerOptionClick;
    }

    /**
     * Fixes kind to 1 and places each argument in the slot case 1 reads back, which is why the
     * assignment order differs from the parameter order.
     */
    public DispatchInvoker(ResultCallback resultCallback, BooleanState state, StateHolder stateHolder, ViewModifier modifier, Drawer drawer, int changed) {
        this.kind = 1;
        this.receiver = resultCallback;
        this.mediaType = state;
        this.multiSelect = stateHolder;
        this.onItemRemove = modifier;
        this.onListItemDrawerOptionClick = drawer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Here onItemRemove holds a ViewModifier, mediaType an ItemProvider, multiSelect a
                // ClickAction and the option-click slot a Drawer.
                ComposeContext composer = (ComposeContext) obj;
                ((ExtraBillingParams) this.receiver).renderItems((ViewModifier) this.onItemRemove, (ItemProvider) this.mediaType, (ClickAction) this.multiSelect, (Drawer) this.onListItemDrawerOptionClick, composer, ComposeUpdater.updateFlags(3073));
                return EmptyResult.INSTANCE;
            case 1:
                ComposeContext composer2 = (ComposeContext) obj;
                // Reads the slots filled by the second constructor: state from mediaType, holder
                // from multiSelect, modifier from onItemRemove, drawer from the option-click slot.
                StateBinder.bind(
                        (ResultCallback) this.receiver,
                        (BooleanState) this.mediaType,
                        (StateHolder) this.multiSelect, (ViewModifier) this.onItemRemove,
                        (Drawer) this.onListItemDrawerOptionClick,
                        composer2, ComposeUpdater.updateFlags(49));
                return EmptyResult.INSTANCE;
            case 2:
                // Here onItemRemove and mediaType carry two Strings, and multiSelect and the
                // option-click slot carry two ClickActions, in that order.
                ComposeContext composer3 = (ComposeContext) obj;
                ((ActionHandler) this.receiver).render((String) this.onItemRemove, (String) this.mediaType, (ClickAction) this.multiSelect, (ClickAction) this.onListItemDrawerOptionClick, composer3, ComposeUpdater.updateFlags(1));
                return EmptyResult.INSTANCE;
            default:
                // Only here do the field names match: item list, pick mode, item callback and
                // option handler.
                ComposeContext composer4 = (ComposeContext) obj;
                ((MediaScreen) this.receiver).renderPicker((SnapshotStateList) this.onItemRemove, (PickMode) this.mediaType, (ItemActionCallback) this.multiSelect, (ListOptionHandler) this.onListItemDrawerOptionClick, composer4, ComposeUpdater.updateFlags(1));
                return EmptyResult.INSTANCE;
        }
    }
}
