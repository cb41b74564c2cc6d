/*
 * Carries out one profile screen action on owner.viewModel, with mode fixed at construction
 * choosing which. Some modes delegate to view model methods; others build a new ProfileDialogState
 * or CustomDialogState with copy and publish it into uiState. Where streamSettings is involved,
 * the new dialog state is first stored in streamSettings.state, and then the same object is placed
 * into uiState, so both refer to one instance. Every uiState write is a loop that reads the value,
 * makes a copy and calls compareAndSet.
 */
package app.functions;

import app.compressor.AudioBitrateDialogParams;
import app.compressor.CustomDialogState;
import app.compressor.ProfileDialogState;
import app.compressor.ProfileScreenUiState;
import app.compressor.ProfileScreenViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Profile screen actions that update the view model's dialog and UI state.
 */
public final class StateUpdateAction implements xf.a_2 {
    /**
     * Values 0 to 12 have their own cases; negative values and those above 12 take the default
     * branch.
     */
    public final int mode;
    public final ProfileSettingsScreen owner;
    public StateUpdateAction(ProfileSettingsScreen owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // Modes 0 and 1 do the same thing and leave through the break to the return after
                // the switch.
                owner.viewModel.resetStreamOptions();
                break;
            }
            case 1: {
                owner.viewModel.resetStreamOptions();
                break;
            }
            case 2: {
                ProfileScreenViewModel vm = owner.viewModel;
                // prev and the copy source are the same object read twice. isAudioOpen becomes the
                // negation of prev's value, so true turns false and a second run turns it back to
                // true.
                ProfileDialogState prev = (ProfileDialogState) vm.streamSettings.state;
                ProfileDialogState updated = ProfileDialogState.copy((ProfileDialogState) vm.streamSettings.state, false, 0, null, null, null, null, false, false, !prev.isAudioOpen, false, false, false, null, 15871);
                // Written back first so the next toggle reads the new value instead of toggling
                // from stale state.
                vm.streamSettings.state = updated;
                MutableStateFlow sf = vm.uiState;
                // If another writer changes uiState between getValue and compareAndSet, the
                // compareAndSet fails and the copy is rebuilt from the newer value, so that
                // writer's change is kept.
                while(true) {
                    Object old = sf.getValue();
                    ProfileScreenUiState ps = (ProfileScreenUiState) old;
                    // Except for updated, every argument given to this copy is null or false.
                    if(sf.compareAndSet(old, ProfileScreenUiState.copy(ps, null, false, null, false, null, false, false, false, false, false, null, null, null, null, null, null, false, false, false, null, false, null, null, updated, 33554431)))
                        break;
                }
                return mf.z_2.a;
            }
            case 3: {
                MutableStateFlow sf = owner.viewModel.uiState;
                while(true) {
                    Object old = sf.getValue();
                    ProfileScreenUiState ps = (ProfileScreenUiState) old;
                    // Here the new value comes from copying ps.dialogState, taken from the same
                    // snapshot as ps, so a retry also recopies the dialog from fresh data. Modes
                    // 3, 6, 7, 8 and 9 differ only in the last constant given to
                    // CustomDialogState.copy.
                    if(sf.compareAndSet(old, ProfileScreenUiState.copy(ps, null, false, null, false, null, false, false, false, false, false, null, null, null, null, null, null, false, false, false, null, false, null, CustomDialogState.copy(ps.dialogState, false, null, false, null, false, false, null, false, null, false, null, 8188), null, 50331647)))
                        break;
                }
                return mf.z_2.a;
            }
            case 4: {
                // Modes 4 and 5 delegate entirely to the view model and, like modes 0 and 1, reach
                // the return after the switch.
                owner.viewModel.clearTrackState();
                break;
            }
            case 5: {
                owner.viewModel.clearDialogState();
                break;
            }
            case 6: {
                MutableStateFlow sf = owner.viewModel.uiState;
                while(true) {
                    Object old = sf.getValue();
                    ProfileScreenUiState ps = (ProfileScreenUiState) old;
                    // Same loop as mode 3, with a different final constant passed to
                    // CustomDialogState.copy.
                    if(sf.compareAndSet(old, ProfileScreenUiState.copy(ps, null, false, null, false, null, false, false, false, false, false, null, null, null, null, null, null, false, false, false, null, false, null, CustomDialogState.copy(ps.dialogState, false, null, false, null, false, false, null, false, null, false, null, 8179), null, 50331647)))
                        break;
                }
                return mf.z_2.a;
            }
            case 7: {
                MutableStateFlow sf = owner.viewModel.uiState;
                while(true) {
                    Object old = sf.getValue();
                    ProfileScreenUiState ps = (ProfileScreenUiState) old;
                    if(sf.compareAndSet(old, ProfileScreenUiState.copy(ps, null, false, null, false, null, false, false, false, false, false, null, null, null, null, null, null, false, false, false, null, false, null, CustomDialogState.copy(ps.dialogState, false, null, false, null, false, false, null, false, null, false, null, 8175), null, 50331647)))
                        break;
                }
                return mf.z_2.a;
            }
            case 8: {
                MutableStateFlow sf = owner.viewModel.uiState;
                while(true) {
                    Object old = sf.getValue();
                    ProfileScreenUiState ps = (ProfileScreenUiState) old;
                    if(sf.compareAndSet(old, ProfileScreenUiState.copy(ps, null, false, null, false, null, false, false, false, false, false, null, null, null, null, null, null, false, false, false, null, false, null, CustomDialogState.copy(ps.dialogState, false, null, false, null, false, false, null, false, null, false, null, 7807), null, 50331647)))
                        break;
                }
                return mf.z_2.a;
            }
            case 9: {
                MutableStateFlow sf = owner.viewModel.uiState;
                while(true) {
                    Object old = sf.getValue();
                    ProfileScreenUiState ps = (ProfileScreenUiState) old;
                    if(sf.compareAndSet(old, ProfileScreenUiState.copy(ps, null, false, null, false, null, false, false, false, false, false, null, null, null, null, null, null, false, false, false, null, false, null, CustomDialogState.copy(ps.dialogState, false, null, false, null, false, false, null, false, null, false, null, 6655), null, 50331647)))
                        break;
                }
                return mf.z_2.a;
            }
            case 10: {
                ProfileScreenViewModel vm = owner.viewModel;
                ProfileDialogState prev = (ProfileDialogState) vm.streamSettings.state;
                // Toggles isFormatOpen the way mode 2 toggles isAudioOpen, with the same
                // store-then-publish order.
                ProfileDialogState updated = ProfileDialogState.copy((ProfileDialogState) vm.streamSettings.state, false, 0, null, null, null, null, false, false, false, !prev.isFormatOpen, false, false, null, 15359);
                vm.streamSettings.state = updated;
                MutableStateFlow sf = vm.uiState;
                while(true) {
                    Object old = sf.getValue();
                    ProfileScreenUiState ps = (ProfileScreenUiState) old;
                    if(sf.compareAndSet(old, ProfileScreenUiState.copy(ps, null, false, null, false, null, false, false, false, false, false, null, null, null, null, null, null, false, false, false, null, false, null, null, updated, 33554431)))
                        break;
                }
                return mf.z_2.a;
            }
            case 11: {
                ProfileScreenViewModel vm = owner.viewModel;
                ProfileDialogState prev = (ProfileDialogState) vm.streamSettings.state;
                // Same toggle for isAdvancedOpen; two runs leave it as it started.
                ProfileDialogState updated = ProfileDialogState.copy((ProfileDialogState) vm.streamSettings.state, false, 0, null, null, null, null, false, false, false, false, !prev.isAdvancedOpen, false, null, 14335);
                vm.streamSettings.state = updated;
                MutableStateFlow sf = vm.uiState;
                while(true) {
                    Object old = sf.getValue();
                    ProfileScreenUiState ps = (ProfileScreenUiState) old;
                    if(sf.compareAndSet(old, ProfileScreenUiState.copy(ps, null, false, null, false, null, false, false, false, false, false, null, null, null, null, null, null, false, false, false, null, false, null, null, updated, 33554431)))
                        break;
                }
                return mf.z_2.a;
            }
            case 12: {
                ProfileScreenViewModel vm = owner.viewModel;
                AudioBitrateDialogParams params;
                // With maxValue at zero or below, no params are built and the dialog state stays
                // as it was, but uiState is still republished with it.
                if (vm.streamSettings.maxValue <= 0) {
                    params = null;
                } else {
                    // nextInt is called twice, first with 10 and then with the state's
                    // bitrateCount. The second result is kept only as a String, so 128 becomes
                    // "128".
                    int min = vm.streamSettings.nextInt(10);
                    int max_full = vm.streamSettings.maxValue;
                    int max = vm.streamSettings.nextInt(((ProfileDialogState) vm.streamSettings.state).bitrateCount);
                    params = new AudioBitrateDialogParams(min, max_full, String.valueOf(max));
                }
                // Dialog state only changes when there are bitrate params to show
                ProfileDialogState updated;
                if (params == null) {
                    updated = (ProfileDialogState) vm.streamSettings.state;
                } else {
                    // Only this branch passes true and a non-null params into the copy and writes
                    // the result back to streamSettings.
                    updated = ProfileDialogState.copy((ProfileDialogState) vm.streamSettings.state, false, 0, null, null, null, null, false, false, false, false, false, true, params, 4095);
                    vm.streamSettings.state = updated;
                }
                MutableStateFlow sf = vm.uiState;
                while(true) {
                    Object old = sf.getValue();
                    ProfileScreenUiState ps = (ProfileScreenUiState) old;
                    // Runs on both branches; with null params the republished dialog state is the
                    // unchanged instance.
                    if(sf.compareAndSet(old, ProfileScreenUiState.copy(ps, null, false, null, false, null, false, false, false, false, false, null, null, null, null, null, null, false, false, false, null, false, null, null, updated, 33554431)))
                        break;
                }
                return mf.z_2.a;
            }
            default: {
                ProfileScreenViewModel vm = owner.viewModel;
                // Besides the state itself, the copy is given only false, zero and null, with the
                // same final constant 4095 that mode 12 uses.
                ProfileDialogState updated = ProfileDialogState.copy((ProfileDialogState) vm.streamSettings.state, false, 0, null, null, null, null, false, false, false, false, false, false, null, 4095);
                // Stored before publishing, as in modes 2, 10 and 11.
                vm.streamSettings.state = updated;
                MutableStateFlow sf = vm.uiState;
                while(true) {
                    Object old = sf.getValue();
                    ProfileScreenUiState ps = (ProfileScreenUiState) old;
                    if(sf.compareAndSet(old, ProfileScreenUiState.copy(ps, null, false, null, false, null, false, false, false, false, false, null, null, null, null, null, null, false, false, false, null, false, null, null, updated, 33554431)))
                        break;
                }
                return mf.z_2.a;
            }
        }
        // Reached only by modes 0, 1, 4 and 5, whose cases break instead of returning.
        return mf.z_2.a;
    }

}
