/*
 * Runs one ChatViewModel operation on a stored ResultCardMessage when invoked, with $totalBytes
 * selecting it: 0 calls copyMessage only for a non-null message, 1 stores it in
 * pendingAttachmentState, 2 emits its outputPath on shareEvents, 3 calls copyMessage, 4
 * reportMessage and any other value shareMessage.
 */
package app.chat.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewModelAction implements Function0 {
    public final int $totalBytes;
    public final ChatViewModel $viewModel;
    public final ResultCardMessage $view;

    public ViewModelAction(ChatViewModel chatViewModel, ResultCardMessage resultCardMessage, int variant) {
        this.$totalBytes = variant;
        this.$viewModel = chatViewModel;
        this.$view = resultCardMessage;
    }

    /**
     * The two-argument form always selects branch 0, the null-checked copy.
     */
    public ViewModelAction(ResultCardMessage resultCardMessage, ChatViewModel chatViewModel) {
        this.$totalBytes = 0;
        this.$view = resultCardMessage;
        this.$viewModel = chatViewModel;
    }

    @Override
    public final Object invoke() {
        Unit unit;
        switch (this.$totalBytes) {
            case 0: {
                ResultCardMessage resultCardMessage = this.$view;
                // Only branch 0 checks the message for null; branch 3 passes it to copyMessage
                // directly.
                if (resultCardMessage != null) {
                    this.$viewModel.copyMessage(resultCardMessage);
                }
                return Unit.INSTANCE;
            }
            case 1:
                this.$viewModel.pendingAttachmentState.setValue(this.$view);
                unit = Unit.INSTANCE;
                break;
            case 2: {
                ChatViewModel chatViewModel = this.$viewModel;
                // The message itself is read without a null check, so it must be non-null for this
                // branch.
                String outputPath = this.$view.outputPath;
                if (outputPath != null) {
                    // Blank paths are not shared.
                    if (Vg.m_2.F1(outputPath)) {
                        outputPath = null;
                    }
                    // Emission happens only when both the null check and the F1 check leave
                    // outputPath set.
                    if (outputPath != null) {
                        chatViewModel.shareEvents.tryEmit(outputPath);
                    }
                }
                return Unit.INSTANCE;
            }
            case 3:
                this.$viewModel.copyMessage(this.$view);
                unit = Unit.INSTANCE;
                break;
            case 4:
                this.$viewModel.reportMessage(this.$view);
                unit = Unit.INSTANCE;
                break;
            default:
                this.$viewModel.shareMessage(this.$view);
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
