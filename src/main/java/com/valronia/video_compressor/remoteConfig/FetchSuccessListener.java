/*
 * Completion callback, attached when pushed config is activated, that increments the shared
 * RemoteConfigFlows counter only when the task succeeded. A failed task changes nothing.
 */
package com.valronia.video_compressor.remoteConfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class FetchSuccessListener implements OnCompleteListener {
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            MutableStateFlow mutableStateFlow = RemoteConfigFlows.mutableState;
            // The same retrying compare-and-set increment as the fetch listener, so concurrent
            // bumps are not lost.
            while (true) {
                Object value = mutableStateFlow.getValue();
                if (mutableStateFlow.compareAndSet(value, ((Number) value).longValue() + 1)) {
                    return;
                }
            }
        }
    }
}
