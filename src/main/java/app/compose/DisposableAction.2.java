/*
 * Implements one dispose callback shared by many effects. The constructor stores a kind number
 * with an owner and a target, and dispose switches on the kind to cast both and undo the effect's
 * setup: removing entries, unregistering callbacks from the application context, or clearing a
 * value. Owner and target are plain Objects, so the builder must pass the pair the kind's branch
 * expects. A mismatch throws ClassCastException only when dispose runs, not at construction.
 */
package app.compose;

import F.h0_2;

import J.T_2;

import L1.P_2;

import O.B0_2;

import R0.N_2;
import R0.O_2;

import android.content.Context;
import android.view.View;

import cafe.adriel.voyager.core.stack.StackEvent;

import g0.DisposableEffectResult;
import g0.G0_2;
import g0.Y_2;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import nf.p_2;

import x.E_2;
import x.G_2;
import x.e0_2;
import x.f0_2;
import x.k0_2;

/**
 * One dispose handler for many effects; kind decides how owner and target are cast, so they must
 * be built with matching types. These are the kinds that R8 merged in from libraries (voyager's
 * StepDisposableEffect, WindowInsetsHolder, LazySaveableStateHolder, press interactions, Transition);
 * they reach private or package-private library members and stay out. The app's kinds compile in
 * DisposableAction.java.
 */
public final class DisposableAction implements DisposableEffectResult {
  public final int kind;
  public final Object owner;
  public final Object target;

  public DisposableAction(int kind, Object owner, Object target) {
    this.kind = kind;
    this.owner = owner;
    this.target = target;
  }

  @Override
  public final void dispose() {
    // Every kind without a case here, including 0, 6 and 9 to 13, runs the default branch.
    switch (this.kind) {
      case 1:
        B4.h_2 holder = (B4.h_2) this.owner;
        A4.b_2 stack = holder.e;
        // Keys are gathered from the holder's current items before anything is removed.
        Iterable items = holder.b();
        // Collects the keys of the items currently held, used to decide which of the target
        // screens are stale.
        ArrayList keys = new ArrayList(p_2.o0(items, 10));
        for (Object item : items) {
          keys.add(((z4.a_2) item).getKey());
        }
        // Drops the given screens whose keys are no longer present, then marks the stack idle.
        if (C4.f_2.a.contains((StackEvent) ((G0_2) stack.w).getValue())) {
          Iterable iterable = (List) this.target;
          ArrayList stale = new ArrayList();
          for (Object item : iterable) {
            // For example, current keys {a, b} and target items keyed a, c and d pass c and d to
            // holder.a.
            if (!keys.contains(((z4.a_2) item).getKey())) {
              stale.add(item);
            }
          }
          // Removal happens after the scan so the holder is not changed while its keys are still
          // being compared.
          for (Object item : stale) {
            holder.a((z4.a_2) item);
          }
          ((G0_2) stack.w).setValue(StackEvent.Idle);
          break;
        }
        break;
      case 2:
        h0_2 insetsHolder = (h0_2) this.owner;
        View view = (View) this.target;
        // Reference count: only the last release, when the count reaches zero, clears the view's
        // listeners and detaches the attach-state listener.
        int i = insetsHolder.t - 1;
        insetsHolder.t = i;
        // Only a decrement that lands exactly on zero runs the clean-up. Any other result leaves
        // the view as it is.
        if (i == 0) {
          WeakHashMap weakHashMap = L1.Y_2.a;
          P_2.l(view, null);
          L1.Y_2.l(view, null);
          view.removeOnAttachStateChangeListener(insetsHolder.u);
          break;
        }
        break;
      case 3:
        ((T_2) this.owner).w.j(this.target);
        break;
      case 4:
        Y_2 valueState = (Y_2) this.owner;
        D.l value = (D.l) valueState.getValue();
        // A null value means nothing is pending, so no cancel event is sent and the state is left
        // as is.
        if (value != null) {
          D.k cancelEvent = new D.k(value);
          D.j_2 source = (D.j_2) this.target;
          if (source != null) {
            source.b(cancelEvent);
          }
          // Cleared even when the source is null, so a later dispose does not send the cancel
          // again.
          valueState.setValue(null);
          break;
        }
        break;
      case 5:
        ((B0_2) this.owner).c.remove((xf.k) this.target);
        break;
      // Registration and unregistration both go through the application context, so they must
      // match it.
      case 7:
        ((Context) this.owner).getApplicationContext().unregisterComponentCallbacks((N_2) this.target);
        break;
      case 8:
        ((Context) this.owner).getApplicationContext().unregisterComponentCallbacks((O_2) this.target);
        break;
      case 14:
        ((G_2) this.owner).a.j((E_2) this.target);
        break;
      case 15:
        ((k0_2) this.owner).j.remove((k0_2) this.target);
        break;
      case 16:
        k0_2 transition = (k0_2) this.owner;
        f0_2 f0Entry = (f0_2) this.target;
        e0_2 entry = (e0_2) ((G0_2) f0Entry.b).getValue();
        // A null current entry gives no key to remove, so the branch ends with no change.
        if (entry != null) {
          x.h0_2 key = entry.e;
          transition.i.remove(key);
          break;
        }
        break;
      default:
        // The default casts owner and target the same way case 16 does after its null check, so
        // any kind that reaches it must carry those types.
        x.h0_2 key2 = (x.h0_2) this.target;
        ((k0_2) this.owner).i.remove(key2);
        break;
    }
  }
}
