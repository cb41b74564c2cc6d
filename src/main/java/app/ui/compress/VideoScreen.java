/*
 * Backs a compression settings screen built from three expandable RecyclerView lists (resolution,
 * frame rate, codec), each with an arrow icon and a PagerAdapter, plus text views, buttons and a
 * controls container. Static helpers collapse every list but one and cancel all conversion tasks;
 * instance methods set texts, swap adapter items, and enable or disable the controls. No method
 * here assigns the view fields, so each method needs the views it touches set before it runs.
 */
package app.ui.compress;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import base.BaseScreen;

import utils.FormatUtils;

public final class VideoScreen extends BaseScreen {
    public Context context;

    public TextView titleView;
    public TextView subtitleView;

    public RecyclerView resolutionList;
    public RecyclerView frameRateList;
    public RecyclerView codecList;

    public PagerAdapter resolutionAdapter;
    public PagerAdapter frameRateAdapter;
    public PagerAdapter codecAdapter;

    public CheckBox firstCheckBox;
    public CheckBox secondCheckBox;
    public EditText input;

    public TextView statusText;
    public TextView footerText;
    public TextView emptyView;

    public ImageView frameRateArrow;
    public ImageView resolutionArrow;
    public ImageView codecArrow;

    public View topDivider;
    public View controlsContainer;

    public Button applyButton;
    public Button cancelButton;

    public ImageButton rootButton;

    public AlertDialog dialog;

    public Switch toggleSwitch;
    public SeekBar progressSeekBar;
    public ConstraintLayout resolutionPanel;
    public TextView hintText;
    public ConstraintLayout codecPanel;
    public ConstraintLayout frameRatePanel;
    public TextView headerText;
    public ConstraintLayout otherPanel;
    public ConstraintLayout controlsPanel;


    /**
     * Hides the keyboard, then collapses each visible list other than panelToKeepVisible and
     * resets its arrow rotation to 0. Passing null collapses all three lists; lists that are
     * already hidden keep their arrow rotation unchanged.
     */
    public static void hideOtherPanels(VideoScreen videoScreen, RecyclerView panelToKeepVisible) {
        FormatUtils.hideKeyboard(videoScreen.input.getWindowToken(), videoScreen.context);
        // The comparison is by identity, so only the exact RecyclerView instance passed in stays
        // open.
        if (panelToKeepVisible != videoScreen.frameRateList && videoScreen.frameRateList.getVisibility() == View.VISIBLE) {
            videoScreen.frameRateList.setVisibility(View.GONE);
            videoScreen.frameRateArrow.setRotation(0.0F);
        }
        if (panelToKeepVisible != videoScreen.codecList && videoScreen.codecList.getVisibility() == View.VISIBLE) {
            videoScreen.codecList.setVisibility(View.GONE);
            videoScreen.codecArrow.setRotation(0.0F);
        }
        if (panelToKeepVisible != videoScreen.resolutionList && videoScreen.resolutionList.getVisibility() == View.VISIBLE) {
            videoScreen.resolutionList.setVisibility(View.GONE);
            videoScreen.resolutionArrow.setRotation(0.0F);
        }

    }

    /**
     * Calls cancel on each task in the inherited tasks set, iterating over an unmodifiable view so
     * the set cannot be changed through the iterator.
     */
    public static void dismissAll(VideoScreen videoScreen) {
        Iterator tasks = Collections.unmodifiableSet(videoScreen.tasks).iterator();

        while (tasks.hasNext()) {
            ConversionTask conversion = (ConversionTask) tasks.next();
            conversion.cancel();
        }
    }

    public final void setTitle(String title) {
        this.titleView.setText(title);
    }

    public final void setSubtitle(String subtitle) {
        this.subtitleView.setText(subtitle);
    }

    /**
     * Stores the given list itself (no copy is made, so later edits to items show through) and the
     * animate value as the adapter's expanded flag, then refreshes the whole resolution list.
     */
    public final void setItems(ArrayList items, boolean animate) {
        PagerAdapter adapter = this.resolutionAdapter;
        adapter.items = items;
        adapter.expanded = animate;
        adapter.notifyDataSetChanged();
    }

    /**
     * Same steps as setItems, applied to the codec adapter.
     */
    public final void setOtherItems(ArrayList items, boolean animate) {
        PagerAdapter adapter = this.codecAdapter;
        adapter.items = items;
        adapter.expanded = animate;
        adapter.notifyDataSetChanged();
    }

    /**
     * Enables or disables each direct child of controlsContainer except emptyView, then shows
     * emptyView only while the controls are disabled. If the container is not a ViewGroup nothing
     * changes, including emptyView's visibility, and nested grandchildren are never visited.
     */
    public final void setControlsEnabled(boolean enabled) {
        View container = this.controlsContainer;

        if (container instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) container;

            for (int i = 0; i < vg.getChildCount(); i++) {

                View child = vg.getChildAt(i);

                // emptyView is skipped so its enabled state stays untouched while its visibility
                // is switched below.
                if (child != this.emptyView) {
                    child.setEnabled(enabled);

                }
            }

            // Enabling returns early with emptyView hidden; disabling falls through and shows it.
            if (enabled) {
                this.emptyView.setVisibility(View.GONE);
                return;
            }

            this.emptyView.setVisibility(View.VISIBLE);
        }

    }
}
