/*
 * Holds the views of a compression progress screen and implements the ProgressScreenHost
 * operations: exposing the primary button and two layouts, toggling the extra button, showing and
 * hiding one lazily created progress dialog, and greying out controls. View fields are
 * dereferenced without null checks, so they must be assigned before any method here runs.
 * progressDialog is the only field these methods create themselves.
 */
package app.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.async.OnClickDispatcher;
import app.screens.BaseScreen;
import app.support2.FormatUtils;

import com.valronia.video_compressor.screens.common.Event;

public final class CompressProgressScreen extends BaseScreen
implements ProgressScreenHost{
	public TextView titleLabel;
	public ImageView iconLow;
	public TextView title;
	public ImageView iconMedium;
	public TextView sizeLabel;
	public TextView sizeText;
	public ConstraintLayout contentLayout;
	public View leftPanel;
	public TextView timeText;
	public LinearLayout headerLayout;
	public View rightPanel;
	public TextView percentText;
	public ConstraintLayout rootLayout;
	public ImageView iconHd;
	public ProgressBar progressBar;
	public View bottomPanel;
	public TextView labelTwo;
	public View footerDivider;
	public TextView subtitle;
	public FrameLayout frameContainer;
	public TextView hintText;
	public TextView statusText;
	public View optionMedium;
	public Button primaryButton;;
	public TextView etaText;
	public ImageView iconAlt;
	public ImageView iconExtra;
	public ImageView iconHigh;
	public ImageView iconBack;
	public ImageView iconUhd;
	public TextView bitrateText;
	public ProgressBar secondaryProgressBar;
	public TextView labelThree;
	public Button extraButton;
	public ImageView errorIcon;
	public TextView footerOne;
	public TextView durationLabel;
	public TextView footerThree;
	public View container;
	public ConstraintLayout actionLayout;
	public TextView footerTwo;
	public TextView statusLabel;
	/**
	 * Created on first need by either dialog method and then reused, so one dialog serves every
	 * show and dismiss.
	 */
	public ProgressDialog progressDialog;
	public TextView errorText;
	public Button cancelButton;
	public View overlay;
	public ImageView thumbnail;
	public View optionLow;
	public View cancelArea;
	public ImageView iconOne;
	public TextView durationText;
	public ImageView closeIcon;
	public View optionHigh;
	public TextView labelOne;
	public View optionHd;
	public View optionUhd;
	public View submitButton;

	@Override
	public final
	Button getPrimaryButton(){
		return primaryButton;
	}

	@Override
	public final
	void setExtraButtonVisible(final boolean isVisible){
		// 0 and 8 are View.VISIBLE and View.GONE, so a hidden button also gives up its layout
		// space.
		extraButton.setVisibility(isVisible ? 0 : 8);
	}

	@Override
	public final
	ConstraintLayout getInfoContainer(){
		return contentLayout;
	}

	@Override
	public final
	LinearLayout getDetailsLayout(){
		return headerLayout;
	}

	@Override
	public final
	void showProgressDialog(final Activity activity){
		// Does nothing when FormatUtils reports the activity not alive; otherwise reuses the
		// single dialog, creating it on the first call.
		if(FormatUtils.isActivityAlive(activity)){
			if(progressDialog==null){
				progressDialog=FormatUtils.createProgressDialog(activity);
			}
			progressDialog.show();
		}
	}

	/**
	 * Disables submitButton and shows the string resource messageId as error text, with both the
	 * text and the error icon turned gray.
	 */
	public final
	void showDisabledMessage(final int messageId){
		submitButton.setEnabled(false);
		// The text is resolved through the root view's context, so rootView must already be a
		// View.
		String messageText=((View)rootView).getContext().getResources().getString(messageId);
		errorText.setText(messageText);
		// -7829368 is opaque gray (#888888)
		errorText.setTextColor(-7829368);
		// SRC_IN keeps the icon's shape and replaces its colors with the gray.
		errorIcon.setColorFilter(-7829368, PorterDuff.Mode.SRC_IN);
	}

	public final
	void bindClick(final View view,final Event event){
		// The dispatcher receives this screen and the given event for each click.
		view.setOnClickListener(new OnClickDispatcher(this,event,9));
	}

	@Override
	public final
	void dismissProgressDialog(final Activity activity){
		// Leaves a dialog object in place even when none was shown, and calls dismiss only if it
		// is showing; a second call finds it not showing and does nothing.
		if(FormatUtils.isActivityAlive(activity)){
			if(progressDialog==null){
				progressDialog=FormatUtils.createProgressDialog(activity);
			}
			ProgressDialog progressDialog=this.progressDialog;
			if(progressDialog!=null){
				if(progressDialog==null){
					progressDialog=FormatUtils.createProgressDialog(activity);
					this.progressDialog=progressDialog;
				}
				if(this.progressDialog.isShowing()){
					progressDialog=this.progressDialog;
					if(progressDialog==null){
						progressDialog=FormatUtils.createProgressDialog(activity);
						this.progressDialog=progressDialog;
					}
					progressDialog.dismiss();
				}
			}
		}
	}

	@Override
	public final
	void disableToolbarIcons(){
		// The five quality icons are disabled and tinted gray, then the five option views are
		// disabled without any tint.
		iconLow.setEnabled(false);
		iconLow.setColorFilter(-7829368, PorterDuff.Mode.SRC_IN);
		iconMedium.setEnabled(false);
		iconMedium.setColorFilter(-7829368, PorterDuff.Mode.SRC_IN);
		iconHd.setEnabled(false);
		iconHd.setColorFilter(-7829368, PorterDuff.Mode.SRC_IN);
		iconHigh.setEnabled(false);
		iconHigh.setColorFilter(-7829368, PorterDuff.Mode.SRC_IN);
		iconUhd.setEnabled(false);
		iconUhd.setColorFilter(-7829368, PorterDuff.Mode.SRC_IN);
		optionLow.setEnabled(false);
		optionMedium.setEnabled(false);
		optionHigh.setEnabled(false);
		optionHd.setEnabled(false);
		optionUhd.setEnabled(false);
	}

	@Override
	public final
	void disableActionButton(){
		// Both disable methods share showDisabledMessage and differ only in the string resource id
		// they pass.
		showDisabledMessage(2131952465);
	}

	@Override
	public final
	void disableRetryButton(){
		showDisabledMessage(2131952466);
	}
}
