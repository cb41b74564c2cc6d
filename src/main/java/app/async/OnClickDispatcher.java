/*
 * Turns a button click into calls on the listeners registered with one screen or list row. Each
 * instance is bound to a target object, the Event it reports and a kind number. onClick uses the
 * kind to cast the target and pick the listener type, then walks the target's listeners through a
 * read-only view and runs the action that matches the event on each one. Events a kind does not
 * handle, and kinds other than 0 to 3 and 8, do nothing.
 */
package app.async;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsSession;
import app.analytics.EventLogger;
import app.batch.list.BatchAdapter;
import app.batch.list.BatchItemActions;
import app.batch.list.BatchItemViewHolder;
import app.batch.list.CompletedItemViewHolder;
import app.progress.ProcessingPresenter;
import app.progress.ProgressScreenBinding;
import com.valronia.video_compressor.batch_processing.BatchItem;
import com.valronia.video_compressor.purchase.PurchaseHelper;
import com.valronia.video_compressor.screens.common.Event;
import com.valronia.video_compressor.screens.main.MainActivity;

import java.util.Collections;

import screen.BaseScreen;

/**
 * Kinds 4-7, 9, the legacy input screen's kind and kind 8's report-issue and noise-reducer
 * clicks are in OnClickDispatcher.2.java until their hosts compile; each moves back here then.
 */
public final class OnClickDispatcher
implements View.OnClickListener {
    // Selects which kind of screen the target is and how its listeners get the event.
    public final int kind;
    /**
     * The screen or row whose listeners receive the click. Its runtime class must match kind, or
     * the cast in onClick throws ClassCastException.
     */
    public final BaseScreen target;
    /**
     * Set once in the constructor, so every click through this instance reports the same event.
     */
    public final Event event;

    /**
     * Stores the three values without checking them, so a mismatch between target and kind only
     * shows up when a click arrives.
     */
    public OnClickDispatcher(BaseScreen target, Event event, int kind) {
        this.kind = kind;
        this.target = target;
        this.event = event;
    }

    /**
     * The clicked view is ignored: the action depends only on kind, target and event. Each case
     * returns after its loop, so one kind never falls through into the next.
     */
    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Kind 0 serves the batch screen's controllers. Start, clear and cancel always run.
            // OK, back and remove-ad are skipped for any controller whose actionGuard reports
            // blocked.
            case 0:
                // Every registered controller gets the event, so with two controllers a start
                // click calls start() twice, once on each.
                for (Object item : Collections.unmodifiableSet(((BatchView) this.target).listeners)) {
                    BatchScreenListener controller = (BatchScreenListener) item;
                    switch (event) {
                        case ON_START_BTN_CLICKED:
                            controller.start();
                            break;
                        case ON_CLEAR_BTN_CLICKED:
                            controller.clear();
                            break;
                        case ON_CANCEL_BTN_CLICKED:
                            controller.cancel();
                            break;
                        case ON_OK_BTN_CLICKED:
                            // The blocked check comes before logging, so a blocked OK click is
                            // neither logged as done nor finishes the screen.
                            if (controller.actionGuard.isBlocked()) {
                                break;
                            }
                            EventLogger.logEvent(controller.activity, "done");
                            controller.finish();
                            break;
                        case ON_BACK_BTN_CLICKED:
                            if (controller.actionGuard.isBlocked()) {
                                break;
                            }
                            controller.goBack();
                            break;
                        case ON_CLICK_REMOVE_AD_BUTTON: {
                            // The activity is read before the guard check, but a blocked click
                            // still leaves without logging or opening the purchase screen.
                            FragmentActivity activity = controller.activity;
                            if (controller.actionGuard.isBlocked()) {
                                break;
                            }
                            // The analytics event is logged before the purchase screen opens, with
                            // the batch screen as its source.
                            AnalyticsSession.getInstance().logEvent(activity, "remove_ad_button_event", "BatchScreen");
                            PurchaseHelper.openPurchaseScreen(activity, "BatchProcessScreen", "remove_ad_button_event");
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
            // Kind 1 mirrors kind 0 for the batch preview view. It adds share-all, which is
            // guarded the same way as OK and back.
            case 1:
                for (Object item : Collections.unmodifiableSet(((BatchPreviewView) this.target).listeners)) {
                    BatchScreenListener controller = (BatchScreenListener) item;
                    switch (event) {
                        case ON_START_BTN_CLICKED:
                            controller.start();
                            break;
                        case ON_CLEAR_BTN_CLICKED:
                            controller.clear();
                            break;
                        case ON_CANCEL_BTN_CLICKED:
                            controller.cancel();
                            break;
                        case ON_OK_BTN_CLICKED:
                            if (controller.actionGuard.isBlocked()) {
                                break;
                            }
                            EventLogger.logEvent(controller.activity, "done");
                            controller.finish();
                            break;
                        case ON_SHARE_ALL_BTN_CLICKED:
                            if (controller.actionGuard.isBlocked()) {
                                break;
                            }
                            EventLogger.logEvent(controller.activity, "share_all");
                            // Share-all work runs BatchProcessTask in mode 2 on a new plain
                            // Thread, off the UI thread that delivers the click. Each unblocked
                            // controller starts its own thread.
                            new Thread(new BatchProcessTask(controller.presenter, 2)).start();
                            break;
                        case ON_BACK_BTN_CLICKED:
                            if (controller.actionGuard.isBlocked()) {
                                break;
                            }
                            controller.goBack();
                            break;
                        case ON_CLICK_REMOVE_AD_BUTTON: {
                            FragmentActivity activity = controller.activity;
                            if (controller.actionGuard.isBlocked()) {
                                break;
                            }
                            AnalyticsSession.getInstance().logEvent(activity, "remove_ad_button_event", "BatchScreen");
                            PurchaseHelper.openPurchaseScreen(activity, "BatchProcessScreen", "remove_ad_button_event");
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
            // Kind 2 hands the event to the row's view holder, which does its own routing, so
            // there is no listener loop here.
            case 2:
                ((BatchItemViewHolder) this.target).dispatchEvent(event);
                return;
            // Kind 3 serves a completed item row. Item actions go to each listening adapter's
            // presenter, cast to BatchItemActions, together with the row's batchItem.
            case 3: {
                CompletedItemViewHolder itemView = (CompletedItemViewHolder) this.target;
                Button button = itemView.actionButton;
                for (Object item : Collections.unmodifiableSet(itemView.listeners)) {
                    BatchAdapter adapter = (BatchAdapter) item;
                    switch (event) {
                        case ON_BATCH_ITEM_REMOVE_BTN_CLICKED: {
                            // batchItem is read when the click arrives, not when the dispatcher is
                            // built, so it follows whatever item the row holds at that moment.
                            BatchItem batchItem = itemView.batchItem;
                            ((BatchItemActions) adapter.presenter).onItemDelete(batchItem);
                            break;
                        }
                        case ON_BATCH_ITEM_PLAY_BTN_CLICKED: {
                            BatchItem batchItem = itemView.batchItem;
                            ((BatchItemActions) adapter.presenter).onItemPlay(batchItem);
                            break;
                        }
                        case ON_BATCH_ITEM_SHARE_BTN_CLICKED: {
                            BatchItem batchItem = itemView.batchItem;
                            ((BatchItemActions) adapter.presenter).onItemShare(batchItem);
                            break;
                        }
                        case ON_BATCH_ITEM_DELETE_BTN_CLICKED: {
                            BatchItem batchItem = itemView.batchItem;
                            ((BatchItemActions) adapter.presenter).onItemRemove(batchItem);
                            break;
                        }
                        case ON_BATCH_ITEM_LOCATION_BTN_CLICKED: {
                            BatchItem batchItem = itemView.batchItem;
                            ((BatchItemActions) adapter.presenter).onItemLocate(batchItem);
                            break;
                        }
                        case DELETE_ORIGINAL_FILE: {
                            BatchItem batchItem = itemView.batchItem;
                            ((BatchItemActions) adapter.presenter).onDeleteOriginal(batchItem);
                            break;
                        }
                        case COMPARE_OUTPUT: {
                            BatchItem batchItem = itemView.batchItem;
                            ((BatchItemActions) adapter.presenter).onCompareOutput(batchItem);
                            break;
                        }
                        // This event calls onCancelAll, then disables the row's action button and
                        // sets its text from a string resource looked up by numeric id through the
                        // row's context. The other item events leave the button unchanged.
                        case REPORT_ISSUE_CLICKED:
                            ((BatchItemActions) adapter.presenter).onCancelAll();
                            button.setEnabled(false);
                            button.setText(((View) itemView.rootView).getContext().getResources().getString(2131952563));
                            break;
                        // This event goes to the presenter's onReportIssue, with no item passed.
                        case ON_CLICK_OPEN_NOISE_REDUCER_V3:
                            ((BatchItemActions) adapter.presenter).onReportIssue();
                            break;
                        default:
                            break;
                    }
                }
                return;
            }
            // Kind 8 serves the progress screen, whose listeners are ProcessingPresenter
            // instances. Unlike kinds 0 and 1, none of these actions checks a guard.
            case 8: {
                ProgressScreenBinding screenView = (ProgressScreenBinding) this.target;
                for (Object item : Collections.unmodifiableSet(screenView.listeners)) {
                    ProcessingPresenter presenter = (ProcessingPresenter) item;
                    switch (event) {
                        case ON_STOP_BTN_CLICKED:
                            presenter.stop();
                            break;
                        case ON_PLAY_BTN_CLICKED:
                            presenter.play();
                            break;
                        case ON_SHARE_BTN_CLICKED:
                            EventLogger.logEvent(presenter.activity, "share");
                            // ProcessingUiTask mode 3 (sharing on its own thread) is excluded; the
                            // presenter shares the output.
                            presenter.share();
                            break;
                        case ON_DONE_BTN_CLICKED:
                            presenter.done();
                            break;
                        // Dismiss closes the activity. If it is the task's root, MainActivity is
                        // started first, so finishing it does not empty the task and leave the
                        // user outside the app.
                        case ON_DISMISS_BTN_CLICKED: {
                            FragmentActivity activity = presenter.activity;
                            EventLogger.logEvent(activity, "dismiss");
                            if (activity.isTaskRoot()) {
                                activity.startActivity(new Intent(activity, MainActivity.class));
                            }
                            activity.finish();
                            break;
                        }
                        case ON_ENABLE_BG_PROCESS_CLICKED:
                            presenter.enableBackgroundProcessing();
                            break;
                        case DELETE_ORIGINAL_FILE:
                            presenter.deleteOriginalFile();
                            break;
                        // Logged as delete before the presenter's confirmDeleteOutput runs.
                        case DELETE_BUTTON_CLICKED:
                            EventLogger.logEvent(presenter.activity, "delete");
                            presenter.confirmDeleteOutput();
                            break;
                        case ON_BATCH_ITEM_LOCATION_BTN_CLICKED:
                            presenter.openFileLocation();
                            break;
                        case COMPARE_OUTPUT:
                            presenter.compareOutput();
                            break;
                        // Same analytics and purchase path as the batch kinds, but tagged with the
                        // processing and single-process screen names and with no guard check.
                        case ON_CLICK_REMOVE_AD_BUTTON: {
                            AnalyticsSession session = AnalyticsSession.getInstance();
                            FragmentActivity activity = presenter.activity;
                            session.logEvent(activity, "remove_ad_button_event", "ProcessingScreen");
                            PurchaseHelper.openPurchaseScreen(activity, "SingleProcessScreen", "remove_ad_button_event");
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
            }
        }
    }
}

