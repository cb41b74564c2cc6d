/*
 * Completion callback for a remote config fetch. On failure it clears the owning RemoteConfig's
 * fetchSucceeded flag; it never sets the flag to true. Whatever the outcome, it increments the
 * shared counter in RemoteConfigFlows, so collectors see that a fetch ended.
 */
package com.valronia.video_compressor.remoteConfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class FetchCompleteListener implements OnCompleteListener {
    public final RemoteConfig fetcher;

    public FetchCompleteListener(RemoteConfig remoteConfig) {
        this.fetcher = remoteConfig;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        if (!task.isSuccessful()) {
            this.fetcher.fetchSucceeded = false;
        }
        MutableStateFlow mutableStateFlow = RemoteConfigFlows.mutableState;
        // Compare-and-set loop: it rereads the counter and retries until no other update slips in
        // between the read and the write, so concurrent increments are not lost.
        while (true) {
            Object value = mutableStateFlow.getValue();
            if (mutableStateFlow.compareAndSet(value, ((Number) value).longValue() + 1)) {
                return;
            }
        }
    }
}
