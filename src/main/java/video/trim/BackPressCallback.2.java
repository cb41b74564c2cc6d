package video.trim;

import android.content.Intent;

import androidx.fragment.app.I_2;
import androidx.fragment.app.N_2;

import app.analytics.DebugFlags;

import app.ui.purchase.PurchaseScreenController;

import app.videocompressor.ui.CompressionCallbackImpl;

import com.valronia.video_compressor.remoteConfig.RemoteConfig;
import com.valronia.video_compressor.screens.main.MainActivity;
import com.valronia.video_compressor.screens.purchaseScreenV2.PurchaseScreenV2Activity;

import back.BackCallback;

import base.BaseActivity;

import controllers.ScreenController;

import conversion.ConversionCallback;

import functions.Callback;

import input.InputScreenController;
import input.InputScreenFragment;

/**
 * One back handler for several screens. kind decides how target is cast, and any kind above 7
 * takes the compression-host path. The callback starts enabled.
 * Kinds 0-4, 6, 7 and the compression host's of BackPressCallback, whose kind 5 (the processing
 * screen's) compiles in BackPressCallback.java; each moves back there when its screen compiles.
 */
public final class BackPressCallback extends BackCallback {
   public final int kind;
   public final Object target;

   public BackPressCallback(Object target, int kind) {
      super(true);
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void handleOnBackPressed() {
      switch(this.kind) {
      case 0:
         ((CompressionSettings)this.target).controller.handleBack();
         return;
      case 1:
         ((ScreenController)this.target).onBackRequested();
         return;
      case 2:
         // Disabling first keeps the dispatcher from calling this callback again, so the press
         // reaches the next handler or the default. It stays disabled afterwards.
         this.setEnabled(false);
         ((BaseActivity)this.target).getOnBackPressedDispatcher().onBackPressed();
         return;
      case 3:
         ((Callback)this.target).invoke(this);
         return;
      case 4:
         InputScreenController inputController = ((InputScreenFragment)this.target).controller;
         // While processing, the press is consumed and ignored.
         if (!inputController.processing) {
            inputController.session.release();
            DebugFlags.logExit(inputController.activity, "VidCompInputScreenActivity");
            return;
         }

         return;
      case 6:
         RemoteConfig remoteConfig = RemoteConfig.getInstance();
         boolean backEnabled;
         // A missing remote config allows system back. When the flag is false, the press is
         // consumed and the screen stays.
         if (remoteConfig.config == null) {
            backEnabled = true;
         } else {
            backEnabled = remoteConfig.config.getBoolean("enable_system_back_for_purchase_screen");
         }

         if (backEnabled) {
            this.setEnabled(false);
            ((PurchaseScreenController)this.target).activity.getOnBackPressedDispatcher().onBackPressed();
            return;
         }

         return;
      case 7:
         RemoteConfig config = RemoteConfig.getInstance();
         boolean systemBackEnabled;
         // Same rule as kind 6, for the V2 purchase activity.
         if (config.config == null) {
            systemBackEnabled = true;
         } else {
            systemBackEnabled = config.config.getBoolean("enable_system_back_for_purchase_screen");
         }

         if (systemBackEnabled) {
            this.setEnabled(false);
            ((PurchaseScreenV2Activity)this.target).getOnBackPressedDispatcher().onBackPressed();
            return;
         }

         return;
      default:
         CompressionCallbackImpl callbackImpl = (CompressionCallbackImpl)this.target;
         N_2 hostActivity = callbackImpl.activity;

         try {
            ConversionCallback conversionCallback = callbackImpl.conversionCallback;
            // Any running conversion is cancelled before navigating away.
            if (conversionCallback.running) {
               conversionCallback.cancel();
            }

            I_2 fragment = hostActivity.getSupportFragmentManager().C(2131362315);
            if (fragment != null) {
               // Passes the press to the shown screen's own back handling. The input screen does
               // nothing while processing.
               if (fragment instanceof CompressionSettings) {
                  ((CompressionSettings)fragment).controller.handleBack();
               } else if (fragment instanceof InputScreenFragment) {
                  InputScreenController controller = ((InputScreenFragment)fragment).controller;
                  if (!controller.processing) {
                     controller.session.release();
                     DebugFlags.logExit(controller.activity, "VidCompInputScreenActivity");
                  }
               } else {
                  hostActivity.getSupportFragmentManager().S();
               }

               return;
            }
         } catch (Exception e) {
         }

         // Reached when no fragment is found or any step above throws. The host activity is then
         // finished.
         callbackImpl.activity.finish();
      }
   }
}
