/*
 * Routes a view click to one of fifteen behaviours, chosen by an integer action code fixed at
 * construction, and applies it to a target object whose type depends on that code. onClick casts
 * target to the type that code expects and then dismisses dialogs, forwards results to registered
 * listeners, moves selection state or updates track overrides. Several branches walk a listener
 * set on the target and reach the dialogs or controllers held by each listener. A code paired with
 * a target of the wrong type fails with a ClassCastException at the first cast.
 */
package app.screens;

import app.actions.ActionTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.media3.ui.TrackSelectionView;

import com.google.android.material.datepicker.k;
import com.google.common.collect.I_2;
import com.valronia.video_compressor.dialogs.infoDialog.InfoDialogDismissedEvent;
import com.valronia.video_compressor.model.MediaFile;
import com.valronia.video_compressor.model.PriceItem;
import com.valronia.video_compressor.screens.videoCompressorScreen.spinnerListItem.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.progress.CallbackRef;
import app.progress.CompressProgressScreen;

import app.manager.DialogManager;
import app.manager.ExpandedActionHolder;

import ui.SyncStatus;
import ui.TrackSelectionOverride;

import ui2.ReportJobCoroutine;

import app.support2.FormatUtils;

import app.videocompressor.ui.CompressionCallbackImpl;

import app.dialogs2.LoadingDialog;
import app.durationerror.FileDurationErrorDialog;
import app.durationerror.FileDurationErrorItem;
import app.durationerror.FileDurationErrorView;
import app.compress.CompressItem;
import app.util.TimeMath;
import app.alert.AlertButtonController;
import app.purchase.PriceItemClick;
import app.purchase4.PurchaseScreenController;
import app.purchase.PurchaseScreenView;
import app.billing.PurchaseScreen;
import app.adapters.PriceAdapter;
import app.menu.ExpandedMenuItem;
import app.sheet.TouchCancelDialog;
import app.choice.ChoiceCallback;
import app.choice.ChoiceData;
import app.choice.ChoiceDialog;
import app.choice.ChoiceEntry;
import app.choicegroup.ChoiceGroup;

/**
 * One instance is bound to a single view, so the same class serves many unrelated buttons by
 * varying action and target.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Receiver of the click; its runtime type must match what the branch for action casts it to.
     */
    public final Object target;
    /**
     * Selects the branch in onClick; values 0 to 13 have their own cases, and every other value,
     * negatives included, falls to the track-selection default.
     */
    public final int action;

    public ClickDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // Reports POSITIVE as the clicked button, with the tag that DialogManager.tagOf
                // gives for this dialog, on the dialog's own event bus.
                InfoDialog infoDialog = (InfoDialog) target;
                infoDialog.dismiss();
                infoDialog.eventBus.post(new InfoDialogClickEvent(DialogManager.tagOf(infoDialog),
                        InfoDialogDismissedEvent.ClickedButton.POSITIVE));
                break;
            }
            case 1:
                ((NetworkDialog) target).dismiss();
                break;
            case 2:
                ((LoadingDialog) target).dismiss();
                break;
            case 3:
                ((AlertDialog) target).cancel();
                break;
            case 4:
                // Store the parsed duration of every submitted file on its compress item.
                for (Object listener : Collections.unmodifiableSet(((FileDurationErrorView) target).listeners)) {
                    FileDurationErrorItem it = (FileDurationErrorItem) listener;
                    Log.d("Jalen", "onDoneBtnCLicked: ");
                    // A listener without a dialog is skipped entirely, so nothing is parsed or
                    // dismissed for it.
                    FileDurationErrorDialog dialog = it.dialog;
                    if (dialog != null) {
                        CallbackRef callback = dialog.callback;
                        if (callback != null) {
                            List<MediaFile> submitted = dialog.view.adapter.items;
                            CompressionCallbackImpl impl = (CompressionCallbackImpl) callback.listener;
                            FormatUtils.log(impl.logger, 1, "Submitted List" + submitted.size());
                            for (MediaFile file : submitted) {
                                String uriString = String.valueOf(file.uri);
                                String info = file.info;
                                int index = 0;
                                // index counts every entry of mediaFiles, including those with a
                                // null uri, so it stays aligned with the same position in
                                // compressItems.
                                for (Object entry : impl.mediaFiles) {
                                    Uri uri = ((MediaFile) entry).uri;
                                    // URIs are compared as case-insensitive strings; if several
                                    // media files match one submitted file, each matching position
                                    // gets the duration.
                                    if (uri != null && String.valueOf(uri).equalsIgnoreCase(uriString)) {
                                        List items = impl.compressItems;
                                        // Positions beyond the end of compressItems, or a null
                                        // list, are left untouched rather than failing.
                                        if (items != null && index < items.size()) {
                                            // Stays -1 whenever the info text has no duration or
                                            // its digits cannot be parsed.
                                            long durationMs = -1L;
                                            parse: {
                                                int fraction;
                                                int seconds;
                                                int minutes;
                                                int hours;
                                                try {
                                                    // The lookbehind needs "Duration:" earlier on the
                                                    // line, and the captured time must follow a space;
                                                    // the "." in the pattern matches any one character,
                                                    // not only a dot.
                                                    Matcher matcher = Pattern.compile("(?<=Duration:).* (\\d+:\\d+:\\d+.\\d*)")
                                                            .matcher(info);
                                                    if (!matcher.find()) {
                                                        break parse;
                                                    }
                                                    String time = matcher.group(1);
                                                    // For "00:01:05.50" the dot becomes a colon, giving
                                                    // parts 00, 01, 05 and 50; for "00:01:05" a ":00" is
                                                    // appended, so there are always four parts and the
                                                    // fraction is 0.
                                                    String[] parts = (time.contains(".") ? time.replace('.', ':')
                                                            : time.concat(":00")).split(":");
                                                    fraction = Integer.parseInt(parts[3]);
                                                    seconds = Integer.parseInt(parts[2]) * 1000;
                                                    minutes = Integer.parseInt(parts[1]) * 60000;
                                                    hours = Integer.parseInt(parts[0]);
                                                } catch (Exception e) {
                                                    // Any parse failure, such as a non-numeric part,
                                                    // abandons the labelled block with durationMs still
                                                    // -1.
                                                    break parse;
                                                }
                                                // Tracing "00:01:05.50": the four arguments are 50,
                                                // 5000, 60000 and 0, since hours are scaled to
                                                // milliseconds here.
                                                durationMs = TimeMath.sumMillis(fraction, seconds, minutes, hours * 3600000);
                                            }
                                            ((CompressItem) impl.compressItems.get(index)).durationMs = durationMs;
                                        }
                                    }
                                    index++;
                                }
                            }
                        }
                        // Runs even when the callback is null, so the dialog always closes once it
                        // exists.
                        dialog.getDialog().dismiss();
                    }
                }
                break;
            case 5: {
                k picker = (k) target;
                // Only mode values 2 and 1 are handled; any other value makes the click do
                // nothing.
                int mode = picker.y;
                if (mode == 2) {
                    picker.B(1);
                    picker.B.announceForAccessibility(picker.getString(2131952391));
                } else if (mode == 1) {
                    picker.B(2);
                    picker.A.announceForAccessibility(picker.getString(2131952392));
                }
                break;
            }
            case 6: {
                // Send the message bound to the clicked button, then message 1 to the handler
                AlertButtonController alert = (AlertButtonController) target;
                Message msg = null;
                if (v == alert.firstButton && alert.firstMessage != null) {
                    // Message.obtain copies the stored message, including its target, so the
                    // template stays unsent and can be reused on the next click.
                    msg = Message.obtain(alert.firstMessage);
                } else if (v == alert.secondButton && alert.secondMessage != null) {
                    msg = Message.obtain(alert.secondMessage);
                } else if (v == alert.thirdButton && alert.thirdMessage != null) {
                    msg = Message.obtain(alert.thirdMessage);
                }
                if (msg != null) msg.sendToTarget();
                // Sent on every click, even when the clicked view matched no button or that button
                // had no message.
                alert.mainHandler.obtainMessage(1, alert.what).sendToTarget();
                break;
            }
            case 7: {
                PriceItemClick click = (PriceItemClick) target;
                PurchaseScreen screen = click.screen;
                if (screen != null) {
                    ArrayList<PriceItem> items = click.items;
                    int selectedIndex = click.selectedIndex;
                    for (Object listener : Collections.unmodifiableSet(screen.listeners)) {
                        PurchaseScreenController controller = (PurchaseScreenController) listener;
                        // Controllers are skipped when there is no price list, so nothing changes
                        // for them.
                        if (items == null) {
                            continue;
                        }
                        // selectedIndex must lie inside items, or get throws
                        // IndexOutOfBoundsException.
                        controller.selectedPrice = ((PriceItem) items.get(selectedIndex)).price;
                        int size = items.size();
                        // Leaves exactly one item marked selected, the one at selectedIndex; for
                        // index 1 of three items the flags become false, true, false.
                        for (int i = 0; i < size; i++) {
                            ((PriceItem) items.get(i)).selected = selectedIndex == i;
                        }
                        PriceAdapter adapter = controller.view.adapter;
                        adapter.items = items;
                        adapter.notifyDataSetChanged();
                        PurchaseScreenView screenView = controller.view;
                        TextView label = screenView.priceLabel;
                        Context context = ((View) screenView.rootView).getContext();
                        // The label text is chosen by whether the selected price has non-empty
                        // details.
                        label.setText(!controller.selectedPrice.details.isEmpty() ? context.getString(2131951987)
                                : context.getString(2131952693));
                    }
                }
                break;
            }
            case 8: {
                CompressProgressScreen progressScreen = (CompressProgressScreen) target;
                // When the root view's context is not an Activity, the click does nothing.
                if (((View) progressScreen.value).getContext() instanceof Activity) {
                    ((Activity) ((View) progressScreen.value).getContext()).onBackPressed();
                }
                break;
            }
            case 9:
                ((ActionTask) target).run();
                break;
            case 10: {
                ExpandedActionHolder holder = ((Toolbar) target).j0;
                ExpandedMenuItem av = holder == null ? null : holder.actionView;
                // Nothing happens when the toolbar has no holder or the holder has no action view.
                if (av != null) av.collapseActionView();
                break;
            }
            case 11: {
                // Cancel on touch outside; the theme attribute is read once and defaults to true.
                TouchCancelDialog dialog = (TouchCancelDialog) target;
                // Clicks on a dialog that is hidden or not touch-cancelable are ignored.
                if (dialog.touchCancelable && dialog.isShowing()) {
                    if (!dialog.attrsLoaded) {
                        TypedArray a = dialog.getContext().obtainStyledAttributes(
                                new int[]{android.R.attr.windowCloseOnTouchOutside});
                        dialog.cancelOnTouch = a.getBoolean(0, true);
                        // The TypedArray is recycled right after reading, so only the cached
                        // boolean is used afterwards.
                        a.recycle();
                        dialog.attrsLoaded = true;
                    }
                    if (dialog.cancelOnTouch) dialog.cancel();
                }
                break;
            }
            case 12:
                for (Object listener : Collections.unmodifiableSet(((ChoiceData) target).listeners)) {
                    ChoiceEntry entry = (ChoiceEntry) listener;
                    ChoiceDialog choiceDialog = entry.dialog;
                    // Entries without a dialog are skipped, so their callback is not told about
                    // the cancel.
                    if (choiceDialog != null) {
                        choiceDialog.dismiss();
                        ChoiceCallback callback = choiceDialog.callback;
                        if (callback != null) {
                            // The callback runs after dismissal, so it sees the dialog already
                            // closed.
                            callback.onCancelled();
                        }
                    }
                }
                break;
            case 13: {
                ChoiceData data = (ChoiceData) target;
                for (Object groupListener : Collections.unmodifiableSet(data.listeners)) {
                    ChoiceGroup group = (ChoiceGroup) groupListener;
                    // The same selected item from the outer data is delivered to every group's
                    // entries.
                    Item item = (Item) data.selectedItem;
                    for (Object listener : Collections.unmodifiableSet(group.data.listeners)) {
                        ChoiceEntry entry = (ChoiceEntry) listener;
                        ChoiceDialog choiceDialog = entry.dialog;
                        choiceDialog.dismiss();
                        ChoiceCallback callback = choiceDialog.callback;
                        if (callback != null) {
                            // The dialog's tag goes with the item so one callback can tell which
                            // dialog produced the choice.
                            callback.onItemChosen(item, choiceDialog.getTag());
                        }
                    }
                }
                break;
            }
            // Handles w and x separately; any other view must carry a ReportJobCoroutine tag
            // naming the track group and track index.
            default: {
                TrackSelectionView tv = (TrackSelectionView) target;
                if (v == tv.w) {
                    tv.F = true;
                    tv.A.clear();
                } else if (v == tv.x) {
                    tv.F = false;
                    tv.A.clear();
                } else {
                    tv.F = false;
                    ReportJobCoroutine tag = (ReportJobCoroutine) v.getTag();
                    tag.getClass();
                    SyncStatus group = tag.groupInfo.status;
                    int trackIndex = tag.trackIndex;
                    // Looks up the current override for the clicked track's group, keyed by its
                    // status.
                    TrackSelectionOverride override = (TrackSelectionOverride) tv.A.get(group);
                    if (override == null) {
                        // With no override yet, other groups' overrides are cleared first unless C
                        // is set, then the group gets just the clicked track.
                        if (!tv.C && !tv.A.isEmpty()) {
                            tv.A.clear();
                        }
                        tv.A.put(group, new TrackSelectionOverride(group, I_2.s(trackIndex)));
                    } else {
                        I_2<Integer> trackIndices = override.indices;
                        boolean isCurrentlySelected = ((CheckedTextView) v).isChecked();
                        boolean isAdaptive = tv.B && tag.groupInfo.adaptive;
                        // Several indices may stay in one override when B is set and the group is
                        // adaptive, or when C is set and z holds more than one entry.
                        boolean allowMultipleOverrides = isAdaptive || (tv.C
                                && tv.z.size() > 1);
                        ArrayList<Integer> overrides = new ArrayList<>(trackIndices);
                        // Removing a checked track: overrides [0, 2] with track 2 clicked becomes
                        // [0]; if none remain, the group's entry is removed.
                        if (isCurrentlySelected && allowMultipleOverrides) {
                            overrides.remove(Integer.valueOf(trackIndex));
                            if (overrides.isEmpty()) {
                                tv.A.remove(group);
                            } else {
                                tv.A.put(
                                        group,
                                        new TrackSelectionOverride(group, overrides));
                            }
                        } else if (!isCurrentlySelected) {
                            // An unchecked track is appended when adaptive, so [0] becomes [0, 3];
                            // otherwise it replaces the override with that single track.
                            if (isAdaptive) {
                                overrides.add(trackIndex);
                                tv.A.put(
                                        group, new TrackSelectionOverride(group, overrides));
                            } else {
                                tv.A.put(
                                        group,
                                        new TrackSelectionOverride(
                                                group, I_2.s(trackIndex)));
                            }
                        }
                    }
                }
                // Called after every branch, including clicks that changed nothing, such as a
                // checked track when multiple overrides are not allowed.
                tv.a();
                break;
            }
        }
    }
}
