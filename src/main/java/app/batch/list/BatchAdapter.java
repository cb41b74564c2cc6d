/*
 * Backs a RecyclerView of batch items and creates one of two holder kinds according to a remote
 * config flag. Adapter-wide fields (isRunning, selectedItem, progressPercent) are read at bind
 * time, so a caller changes a field and then calls the matching notify helper. Selection and
 * progress changes go out as payload notifications that update only the affected views. Any other
 * change falls through to a full bind, which also decides the success banner and may open the hint
 * menu.
 */
package app.batch.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.async.OnClickDispatcher;
import app.bridge.DelegatingAdapter;
import com.valronia.video_compressor.R;
import com.valronia.video_compressor.batch_processing.BatchItem;
import com.valronia.video_compressor.processorFactory.ProcessStatus;
import com.valronia.video_compressor.remoteConfig.RemoteConfig;
import com.valronia.video_compressor.screens.common.Event;
import screen.BaseScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Polymorphic adapter: creates {@link BatchItemViewHolder} or
 * {@link CompletedItemViewHolder} based on {@link RemoteConfig#isCompactBatchItemEnabled()}.
 * The layout inflater comes from {@link MultiTypeHolder}.
 */
public final class BatchAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose elements are cast to BatchItem everywhere. Code that changes it directly must
     * notify the adapter itself, as removeItemAt does.
     */
    public ArrayList items = new ArrayList();
    /**
     * The constructor's actions object, kept as a BaseScreen and cast back to BatchItemActions
     * when the hint menu is opened.
     */
    public final BaseScreen presenter;
    /**
     * Its delegate field is cast to LayoutInflater every time a holder is created.
     */
    public final DelegatingAdapter contextProvider;

    // Selection payload for targeted rebinding
    public static final Object SELECTION_PAYLOAD = new Object();
    // Progress payload for targeted rebinding
    public static final Object PROGRESS_PAYLOAD = new Object();

    /**
     * Passed into every full bind, so a change only shows after the rows are fully rebound.
     */
    public boolean isRunning = false;
    /**
     * The last item for which the hint menu was opened. A rebind of the same item does not open
     * the menu again.
     */
    public BatchItem lastBoundItem = null;
    public BatchItem selectedItem = null;
    /**
     * Non-null only while attached, and used to avoid notifying during a layout pass.
     */
    public RecyclerView recyclerView = null;
    /**
     * On a full bind only the ON_PROGRESS item gets this percent and other items get 0.
     * Progress-only binds apply it directly.
     */
    public int progressPercent = 0;

    public BatchAdapter(BatchItemActions actions, DelegatingAdapter contextProvider) {
        this.presenter = (BaseScreen) actions;
        this.contextProvider = contextProvider;
        // Stable ids come from the identity hash in getItemId, so an item keeps its id as long as
        // the same object stays in the list.
        setHasStableIds(true);
    }

    // ── Public API ───────────────────────────────────────────────────

    public final void removeItemAt(int position) {
        // Out-of-range positions, including any position in an empty list, are ignored without
        // notifying.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
            // Update last-item banner
            int newLast = items.size() - 1;
            // The banner goes only to a SUCCESS item in the last position, so the new last item
            // may now qualify. For example, removing index 4 of 5 makes index 3 last, and it is
            // rebound if it succeeded.
            if (newLast >= 0) {
                BatchItem last = (BatchItem) items.get(newLast);
                if (last.getTask().getStatus()
                        == ProcessStatus.SUCCESS) {
                    notifyItemChanged(newLast);
                }
            }
        }
    }

    /**
     * Records the new selection and rebinds only the old and new rows with SELECTION_PAYLOAD. For
     * example, moving the selection from index 2 to index 5 causes two partial binds. Passing null
     * only clears the old row, reselecting the same item notifies it once, and items not in the
     * list are skipped.
     */
    public final void setSelectedItem(BatchItem item) {
        BatchItem prev = selectedItem;
        selectedItem = item;

        // Only rebind the 2 affected items, not the entire list
        if (prev != null && prev != item) {
            int oldIdx = items.indexOf(prev);
            if (oldIdx >= 0) notifyItemChanged(oldIdx, SELECTION_PAYLOAD);
        }
        if (item != null) {
            int newIdx = items.indexOf(item);
            if (newIdx >= 0) notifyItemChanged(newIdx, SELECTION_PAYLOAD);
        }
    }

    /**
     * Progress refresh — only notifies the item currently ON_PROGRESS.
     */
    public final void refreshProgressItems() {
        // RecyclerView throws if it is notified during layout, so a refresh requested then is
        // dropped and the next call catches up.
        if (recyclerView != null && recyclerView.isComputingLayout()) return;
        int idx = -1;
        // Only the first ON_PROGRESS item is found and notified. Any later one is refreshed only
        // by a full bind.
        for (int i = 0; i < items.size(); i++) {
            if (((BatchItem) items.get(i)).getTask().getStatus()
                    == ProcessStatus.ON_PROGRESS) {
                idx = i;
                break;
            }
        }
        if (idx >= 0) notifyItemChanged(idx, PROGRESS_PAYLOAD);
    }

    @Override
    public final int getItemCount() { return items.size(); }
    /**
     * The object's identity hash is the id, so two distinct BatchItem objects get separate ids
     * even if they are equal.
     */
    @Override public final long getItemId(int position) { return System.identityHashCode(items.get(position)); }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        // Kept so that refreshProgressItems can check isComputingLayout.
        recyclerView = rv;
    }

    // ── Full bind — delegates to presenter ───────────────────────────

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int pos) {
        BatchViewHolder holder = (BatchViewHolder) vh;
        BatchItem item = (BatchItem) items.get(pos);

        // The banner is granted only to the last row, and only when its task status is SUCCESS.
        boolean shouldBanner = (pos == items.size() - 1)
                && item.getTask().getStatus()
                    == ProcessStatus.SUCCESS;

        // Only the item in progress gets the current progress; the others get 0.
        int progress = 0;
        if (item.getTask().getStatus()
                == ProcessStatus.ON_PROGRESS) {
            progress = progressPercent;
        }
        ((BatchItemView) holder.presenter).bindItem(item, shouldBanner, isRunning, item == selectedItem, progress);

        // Show popup hint when a different item is bound
        if (((BatchItemView) holder.presenter).shouldShowHint() && item != lastBoundItem) {
            // Remembering the item keeps rebinds of it from reopening the menu. Only a different
            // item can trigger the menu again.
            lastBoundItem = item;
            View v = holder.itemView;
            // If the layout has no actionList view, no menu opens, but lastBoundItem has already
            // been updated.
            LinearLayout actionList = v.findViewById(R.id.actionList);
            if (actionList != null && presenter != null) {
                ((BatchItemActions) presenter).showMenu(actionList, pos);
            }
        }
    }

    // ── Partial bind — targeted updates ──────────────────────────────

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int pos, List payloads) {
        BatchViewHolder holder = (BatchViewHolder) vh;

        // Selection is checked first, so if both payloads arrive in one bind, only setSelected
        // runs.
        if (!payloads.isEmpty() && payloads.contains(SELECTION_PAYLOAD)) {
            // Selection only — no re-binding, just visual state
            BatchItem item = (BatchItem) items.get(pos);
            ((BatchItemView) holder.presenter).setSelected(item == selectedItem);
            return; // skip full bind
        }

        if (!payloads.isEmpty() && payloads.contains(PROGRESS_PAYLOAD)) {
            // Progress update only
            ((BatchItemView) holder.presenter).setProgress(progressPercent);
            return; // skip full bind
        }

        // Empty or unrecognised payloads reach the base implementation, which runs the full
        // two-argument bind.
        super.onBindViewHolder(vh, pos, payloads);
    }

    // ── Inflate by RemoteConfig ──────────────────────────────────────

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored. The holder kind depends only on the config flag, read again at each
        // creation.
        LayoutInflater inflater = (LayoutInflater) contextProvider.delegate;

        BaseScreen presenter;
        BatchItemView itemView;

        // If the compact flag is true, a BatchItemViewHolder is built on item_batch. Otherwise a
        // CompletedItemViewHolder is built on item_batch_processed.
        if (RemoteConfig.getInstance().isCompactBatchItemEnabled()) {
            BatchItemViewHolder view = new BatchItemViewHolder();
            presenter = view;
            itemView = view;

            view.bannerVisible = false;

            View root = inflater.inflate(R.layout.item_batch, parent, false);
            view.rootView = root;

            view.cancelButton = root.findViewById(R.id.cancelButton);
            view.removeButton = root.findViewById(R.id.removeButton);
            view.resultPanel = root.findViewById(R.id.processedButton);
            view.actionList = root.findViewById(R.id.actionContainer);
            view.jalleRiaButton = root.findViewById(R.id.jalleRiaCompactButton);
            view.primaryButton = root.findViewById(R.id.deleteOriginalButton);
            view.thumbnail = root.findViewById(R.id.thumbnail);
            view.successIcon = root.findViewById(R.id.successIcon);
            view.successBadge = root.findViewById(R.id.successBadge);
            view.statusText = root.findViewById(R.id.statusText);
            view.fileNameText = root.findViewById(R.id.fileNameText);
            view.savingsText = root.findViewById(R.id.savingsText);
            view.detailsPanel = root.findViewById(R.id.detailsLayout);
            view.originalSizeText = root.findViewById(R.id.originalSizeText);
            view.outputSizeText = root.findViewById(R.id.sizeText);
            view.errorText = root.findViewById(R.id.errorText);
            view.progressBar = root.findViewById(R.id.progressBar);
            view.reportButton = root.findViewById(R.id.reportButton);
            view.errorContainer = root.findViewById(R.id.reportWrapper);
            view.bannerPanel = root.findViewById(R.id.actionList);

            // Report, cancel and the success badge dispatch fixed events directly. The remove
            // button instead opens the popup menu through ActionClickListener action 0.
            view.reportButton.setOnClickListener(new OnClickDispatcher(view, Event.REPORT_ISSUE_CLICKED, 2));
            view.cancelButton.setOnClickListener(new OnClickDispatcher(view, Event.ON_BATCH_ITEM_REMOVE_BTN_CLICKED, 2));
            view.successBadge.setOnClickListener(new OnClickDispatcher(view, Event.ON_BATCH_ITEM_PLAY_BTN_CLICKED, 2));
            view.removeButton.setOnClickListener(new ActionClickListener(view, 0));
        } else {
            CompletedItemViewHolder view = new CompletedItemViewHolder();
            presenter = view;
            itemView = view;

            view.bannerVisible = false;

            View root = inflater.inflate(R.layout.item_batch_processed, parent, false);
            view.rootView = root;
            view.successPanel = root.findViewById(R.id.topRow);

            // Buttons held only in locals are wired once here and are not kept on the holder. The
            // cancelButton id is the one that dispatches the remove event.
            ImageButton compareBtn = root.findViewById(R.id.cancelButton);
            ImageButton openBtn = root.findViewById(R.id.playButton);
            ImageButton shareBtn = root.findViewById(R.id.shareButton);
            ImageButton deleteBtn = root.findViewById(R.id.deleteButton);
            ImageButton locateBtn = root.findViewById(R.id.locateButton);
            Button nrBtn = root.findViewById(R.id.jalleRiaButton);
            ImageButton nrTabBtn = root.findViewById(R.id.jalleRiaTabButton);
            view.primaryButton = root.findViewById(R.id.primaryButton);
            view.extensionText = root.findViewById(R.id.extensionText);
            view.extensionLabel = root.findViewById(R.id.extensionLabel);
            view.actionButton = root.findViewById(R.id.reportButton);
            view.warningPanel = root.findViewById(R.id.reportWrapper);
            view.bindClick(view.actionButton, Event.REPORT_ISSUE_CLICKED);
            view.bindClick(compareBtn, Event.ON_BATCH_ITEM_REMOVE_BTN_CLICKED);
            view.bindClick(openBtn, Event.ON_BATCH_ITEM_PLAY_BTN_CLICKED);
            view.bindClick(shareBtn, Event.ON_BATCH_ITEM_SHARE_BTN_CLICKED);
            view.bindClick(deleteBtn, Event.ON_BATCH_ITEM_DELETE_BTN_CLICKED);
            view.bindClick(locateBtn, Event.ON_BATCH_ITEM_LOCATION_BTN_CLICKED);
            view.bindClick(nrTabBtn, Event.COMPARE_OUTPUT);
            view.bindClick(view.primaryButton, Event.DELETE_ORIGINAL_FILE);
            view.bindClick(nrBtn, Event.ON_CLICK_OPEN_NOISE_REDUCER_V3);
            view.statusText = root.findViewById(R.id.statusText);
            view.nameText = root.findViewById(R.id.fileNameText);
            view.titleText = root.findViewById(R.id.videoTitleText);
            view.pathText = root.findViewById(R.id.originalSizeText);
            view.sizeText = root.findViewById(R.id.sizeText);
            view.durationText = root.findViewById(R.id.durationText);
            view.profileText = root.findViewById(R.id.bitrateText);
            TextView resText = root.findViewById(R.id.resolutionText);
            view.errorText = root.findViewById(R.id.errorText);
            view.percentText = root.findViewById(R.id.percentText);
            view.percentPanel = root.findViewById(R.id.overlay);
            view.errorPanel = root.findViewById(R.id.statusOverlay);
            view.resultPanel = root.findViewById(R.id.resultLayout);
            view.actionRow = root.findViewById(R.id.actionList);

            // Only nrBtn is hidden. nrTabBtn keeps its COMPARE_OUTPUT binding.
            if (RemoteConfig.getInstance().isJalleRiaHidden()) {
                ((View) nrBtn).setVisibility(View.GONE);
            }
        }

        // The adapter is registered on the holder's screen before wrapping. BatchViewHolder uses
        // the holder's rootView as its itemView, so rootView must be set above.
        presenter.registerListener(this);
        return new BatchViewHolder(itemView);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView rv) {
        super.onDetachedFromRecyclerView(rv);
        // Cleared so that refreshProgressItems stops consulting a detached view.
        recyclerView = null;
    }
}
