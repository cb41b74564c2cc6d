/*
 * Packages one deferred action as a Runnable. The constructor records a kind, two objects and an
 * int, and run() casts the objects according to kind and performs a single action using the int.
 * Kind 0 adds number to a cache's hit count and moves a node to the tail of the cache's read
 * buffer before calling afterRead(). Kinds 1 to 5 pass the int to a result handler, a TextView's
 * typeface style, a notification id, a navigation callback or a BottomSheetBehavior call, and any
 * other kind completes a format unlock on a CompressionCallbackImpl. The constructors differ in
 * which argument lands in first and second, so callers must follow the order that the chosen kind
 * casts.
 */
package app.altavik;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valronia.video_compressor.constants.FileFormat;
import com.valronia.video_compressor.screens.videoCompressorScreen.spinnerListItem.Item;

import app.customtabs.CallbackSession;
import app.customtabs.NavigationCallback;
import app.results.ResultHandler;
import app.tasks.dispatch.CompressionFormats;
import app.support2.FormatUtils;
import app.videocompressor.ui.CompressionCallbackImpl;
import app.videocompressor.ui.CompressorScreenView;

import app.tasks.RunnableTask;

import java.util.concurrent.atomic.AtomicLong;

public final class DispatchTask implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    public final int number;

    public DispatchTask(Object sec, int num, Parcelable third, int kind){
      this.kind = kind;
        this.second = sec;
        this.number = num;
      this.first = third;
    }

    public DispatchTask(Object f, int num, int kind, Object sec){
      this.kind = kind;
      this.second = f;
      this.number = num;
      this.first = sec;
    }

    public DispatchTask(int number, int kind, Object second, Object third, boolean fourth){
      this.kind = kind;
      this.first = second;
      this.second = third;
      this.number = number;
    }

    @Override
    public final void run() {
      switch(kind){
        case 0:
          AltaVik cache = (AltaVik) this.second;
          AtomicLong count = cache.hits;
          // Adds number to hits. lazySet stores the new total without forcing other threads to see
          // it at once.
          count.lazySet(count.get() + number);
          Node node = (Node) this.first;
          BufferedSink buffer = cache.readBuffer;
          // Only a node already in the buffer is moved. A node already at the tail stays put, so
          // repeated reads of the newest node do no relinking.
          if (buffer.contains(node)) {
            if (node != buffer.tail) {
              Node prev = node.prev;
              Node next = node.next;
              // A null prev means the node is the head, so head advances to next. Otherwise the
              // neighbours are joined around the node.
              if (prev == null) {
                buffer.head = next;
              } else {
                prev.next = next;
                node.prev = null;
              }
              if (next == null) {
                buffer.tail = prev;
              } else {
                next.prev = prev;
                node.next = null;
              }
              // Links the node after the old tail; if unlinking left the buffer empty, the node
              // also becomes the head. Example: A <-> B <-> C with a read of A becomes B <-> C <->
              // A.
              ChatStatusInfo chatStatusInfo = buffer.tail;
              buffer.tail = node;
              if (chatStatusInfo == null) {
                buffer.head = node;
              } else {
                ((Node) chatStatusInfo).next = node;
                node.prev = (Node) chatStatusInfo;
              }
            }
          }
          // afterRead() runs for every kind-0 task, whether or not the node was moved.
          cache.afterRead();
            return;
        case 1:
          ResultHandler handler = (ResultHandler) this.first;
          Intent intent = (Intent) this.second;
          handler.onResult(number, intent);
            return;
        case 2:
          TextView textView = (TextView) this.first;
          Typeface typeface = (Typeface) this.second;
            textView.setTypeface(typeface, number);
            return;
        case 3:
          SystemForegroundService systemForegroundService = (SystemForegroundService) this.second;
          NotificationManager notificationManager = systemForegroundService.mNotificationManager;
          Notification notification = (Notification) this.first;
            notificationManager.notify(number, notification);
            return;
        case 4:
          CallbackSession session = (CallbackSession) this.second;
          NavigationCallback callback = session.callback;
          Bundle bundle = (Bundle) this.first;
          callback.onNavigationEvent(number, bundle);
            return;
        case 5:
          BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.second;
            bottomSheetBehavior.L((View) this.first, number, false);
            return;
        default:
          CompressionCallbackImpl compressionCallbackImpl = (CompressionCallbackImpl) this.second;
          compressionCallbackImpl.formatUnlocked = true;
          compressionCallbackImpl.refreshLockState();
          Activity activity = compressionCallbackImpl.activity;
          FormatUtils.showToast(activity, 0, "Format unlocked");
          Item item = (Item) this.first;
          // Selects the item, then maps its formatName to a FileFormat. It moves the spinner to
          // position number and applies that format. Finally it queues a RunnableTask on the UI
          // thread and clears pendingUnlock.
          compressionCallbackImpl.selectItem(item, 0);
          CompressionFormats compressionFormats = compressionCallbackImpl.compressionFormats;
          String str = item.formatName;
          // getClass() on the instance only forces a null check, because fromName is called
          // statically.
          compressionFormats.getClass();
          FileFormat format = CompressionFormats.fromName(str);
          ((CompressorScreenView) compressionCallbackImpl.binding.view).formatSpinner.setSelection(number);
          compressionCallbackImpl.applyFormat(format);
          activity.runOnUiThread(new RunnableTask(this, 12));
          compressionCallbackImpl.pendingUnlock = null;
            return;
      }
    }
  }
