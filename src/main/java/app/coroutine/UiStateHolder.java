/*
 * Keeps a DialogManager, given at construction, in a ViewModel subclass for the screens that
 * obtain it.
 */
package app.coroutine;

import androidx.lifecycle.ViewModel;

import ui.DialogManager;

public final class UiStateHolder extends ViewModel {
    public final DialogManager uiState;

    public UiStateHolder(DialogManager uiState) {
        this.uiState = uiState;
    }
}
