/*
 * Packs one of six composable calls into a two-argument function. kind picks the target, and
 * receiver, first and second are cast to that target's parameter types, so whoever builds it must
 * pair each kind with matching objects. invoke takes the composer as its first argument and an
 * Integer as its second, then forwards the stored flag ints. The two constructors differ only in
 * parameter order.
 */
package app.compose;

import J.A_2;
import J.E_2;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.compose.lambdas.ComposeContent;
import app.data.DatabaseHolder;
import app.media.MediaItem;
import app.overlay.ComponentHolder;

import g0.Composer;
import g0.Y_2;

import java.util.ArrayList;

import mf.Unit;

import app.filter.Modifier;

import xf.Function2;
import xf.a_2;

public final class ComposableLambda implements Function2 {
  public final int kind;
  public final Object receiver;
  public final int changed;
  public final Object first;
  public final Object second;
  public final int changedOther;

  public ComposableLambda(Object obj, int i, Object obj2, Object obj3, int i2, int i3) {
    this.kind = i3;
    this.receiver = obj;
    this.changed = i;
    this.first = obj2;
    this.second = obj3;
    this.changedOther = i2;
  }

  /**
   * Sets the same fields as the other constructor, but takes the flag ints after the three
   * objects; kind is still the last argument.
   */
  public ComposableLambda(Object obj, Object obj2, Object obj3, int i, int i2, int i3) {
    this.kind = i3;
    this.receiver = obj;
    this.first = obj2;
    this.second = obj3;
    this.changed = i;
    this.changedOther = i2;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    switch (this.kind) {
      // Kinds 0 and 1 set the lowest bit of changed before passing it through g0.b_2.j, and pass
      // changedOther unchanged as the last argument.
      case 0:
        Modifier modifier = (Modifier) this.receiver;
        BarColors barColors = (BarColors) this.first;
        a_2 action = (a_2) this.second;
        ((Integer) obj2).intValue();
        int i = this.changedOther;
        CompressionSettingsFragment.ColoredBar(modifier, barColors, action, (Composer) obj, g0.b_2.j(this.changed | 1), i);
        break;
      case 1:
        Modifier modifier2 = (Modifier) this.receiver;
        s0.e_2 alignment = (s0.e_2) this.first;
        o0.b_2 content = (o0.b_2) this.second;
        ((Integer) obj2).intValue();
        int i2 = this.changedOther;
        F.e_2.a(modifier2, alignment, content, (Composer) obj, g0.b_2.j(this.changed | 1), i2);
        break;
      // Kinds 2 to 5 do the reverse: changedOther gets the lowest bit and goes through g0.b_2.j,
      // while changed is passed as an ordinary parameter of the target.
      case 2:
        E_2 itemState = (E_2) this.first;
        o0.b_2 content2 = (o0.b_2) this.second;
        ((Integer) obj2).intValue();
        int j = g0.b_2.j(this.changedOther | 1);
        A_2.b(this.receiver, this.changed, itemState, content2, (Composer) obj, j);
        break;
      case 3:
        ComposeContent composeContent = (ComposeContent) this.receiver;
        ArrayList arrayList = (ArrayList) this.first;
        Y_2 state = (Y_2) this.second;
        ((Integer) obj2).intValue();
        int j2 = g0.b_2.j(this.changedOther | 1);
        composeContent.ItemList(arrayList, state, this.changed, (Composer) obj, j2);
        break;
      case 4:
        DatabaseHolder databaseHolder = (DatabaseHolder) this.receiver;
        MediaItem media = (MediaItem) this.first;
        SnapshotStateList media2 = (SnapshotStateList) this.second;
        ((Integer) obj2).intValue();
        int j3 = g0.b_2.j(this.changedOther | 1);
        databaseHolder.MediaItemList(this.changed, media, media2, (Composer) obj, j3);
        break;
      // Any kind other than 0 to 4, not only 5, reaches this branch and casts receiver to
      // ComponentHolder, so another kind fails with a ClassCastException unless the stored objects
      // happen to fit.
      default:
        ComponentHolder componentHolder = (ComponentHolder) this.receiver;
        MediaItem media3 = (MediaItem) this.first;
        SnapshotStateList items = (SnapshotStateList) this.second;
        ((Integer) obj2).intValue();
        int j4 = g0.b_2.j(this.changedOther | 1);
        componentHolder.MediaItemGrid(this.changed, media3, items, (Composer) obj, j4);
        break;
    }
    return Unit.INSTANCE;
  }
}
