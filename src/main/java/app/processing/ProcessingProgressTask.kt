/*
 * Drives the processing screen. Two functions look up stored user feedback for each output audio
 * info id and launch one send job per id: one works through the controller, the other through the
 * preview view model. runProgressSequence either jumps straight to the finished state or plays a
 * timed chat script, then a progress fill, then the final reveal flags.
 */
package app.processing

import app.chat.ChatAnimation
import app.feedback.PreviewFeedbackTask
import app.ads3.PreviewViewModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun sendFeedbackForController(
    controller: NoiseReductionController,
    reportId: Int?
) {
    // The cast assumes the controller's model is a ProcessingModel; when its output list is null,
    // the function returns without sending anything.
    val outputInfoIds = (controller.processingModel as ProcessingModel)
        .outputAudioProcessingInfoModels
        ?: return

    outputInfoIds.forEach { item ->
        val infoId = item.noiseReductionInfoId ?: return@forEach
        val feedback = controller.feedbackStore.fetchUserFeedback(infoId)
        // Each id's feedback is fetched in turn, but each send is its own launched job, so this
        // returns without waiting for the sends.
        controller.viewModelScope.launch {
            AdSetupTask(controller, infoId, reportId, feedback)
        }
    }
}

suspend fun sendFeedbackForPreview(
    viewModel: PreviewViewModel,
    reportId: Int?
) {
    val outputInfoIds = viewModel.processingModel.outputAudioProcessingInfoModels ?: return

    outputInfoIds.forEach { item ->
        val infoId = item.noiseReductionInfoId ?: return@forEach
        // Mirrors the controller version, using the view model's file store and main scope.
        val feedback = viewModel.fileStore.fetchUserFeedback(infoId)
        viewModel.mainScope.launch {
            PreviewFeedbackTask(viewModel, infoId, reportId, feedback)
        }
    }
}

suspend fun runProgressSequence(
    processingState: StateHolder<Boolean>,
    messagesState: StateHolder<List<String>>,
    splashState: StateHolder<Boolean>,
    progressCallback: ProgressCallback,
    hintState: StateHolder<Boolean>,
    showAnimationState: StateHolder<Boolean>,
    completeState: StateHolder<Boolean>
) {
    // Already processed: show the final state at once.
    if (processingState.value) {
        messagesState.value = ChatAnimation.messageKeys
        ChatAnimation.updateFlag(splashState, false)
        progressCallback.onProgress(100)
        hintState.value = true
        showAnimationState.value = true
        completeState.value = true
    } else {
        val chunkSize = 50
        // Resetting every flag first means a rerun of the script starts from an empty, hidden
        // screen.
        messagesState.value = emptyList()
        ChatAnimation.updateFlag(splashState, false)
        progressCallback.onProgress(0)
        hintState.value = false
        showAnimationState.value = false
        completeState.value = false

        val addMessage: (String) -> Unit = { id -> messagesState.value = messagesState.value + id }
        delay(300)
        ChatAnimation.updateFlag(splashState, true)
        delay(800)
        ChatAnimation.updateFlag(splashState, false)
        addMessage("greeting")
        delay(800)
        addMessage("filecard")
        delay(600)
        ChatAnimation.updateFlag(splashState, true)
        delay(700)
        ChatAnimation.updateFlag(splashState, false)
        addMessage("ask")
        delay(1100)
        addMessage("userMedium")
        delay(700)
        ChatAnimation.updateFlag(splashState, true)
        delay(700)
        ChatAnimation.updateFlag(splashState, false)
        addMessage("plan")
        delay(900)
        addMessage("userYes")
        delay(600)
        ChatAnimation.updateFlag(splashState, true)
        delay(800)
        ChatAnimation.updateFlag(splashState, false)
        addMessage("compression")

        // Fill the progress in equal steps over 1.6 seconds.
        (1..chunkSize).forEach { iteration ->
            delay((2000 * (4f / 5f)).toLong() / chunkSize)
            // Each of the 50 steps waits 1600 / 50 = 32 ms, so step 25 reports 25 * 100 / 50 = 50
            // percent and step 50 reports 100.
            progressCallback.onProgress(iteration * 100 / chunkSize)
        }
        delay(200)
        hintState.value = true
        delay(900)
        showAnimationState.value = true
        delay(900)
        // From the first delay, the script takes 8000 ms of chat, 1600 ms of progress and 2000 ms
        // of reveal, about 11.6 seconds in all.
        completeState.value = true
    }
}
