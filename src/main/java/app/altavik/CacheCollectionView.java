/*
 * Presents the values of one of several backing objects as a Collection, with every method
 * switching on kind and casting source to the matching type. A kind that does not match the
 * source's actual class fails with ClassCastException on first use, since nothing checks the
 * pairing. Kinds without their own branch fall back to AbstractCollection, which builds contains,
 * isEmpty, remove, removeAll and retainAll on iterator() and size(). The AltaVik, l0_2, u_2 and
 * i0_2 branches call into the source directly, so clear() and size() reflect its current state.
 */
package app.altavik;

import com.google.common.collect.X_2;
import com.google.common.collect.i0_2;
import com.google.common.collect.j0_2;
import com.google.common.collect.l0_2;
import com.google.common.collect.u_2;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * The kind chooses the source's type. Kind 0 exposes a AltaVik's values, and kind 4, set by
 * the map constructor, exposes an AbstractMap's values.
 */
public final class CacheCollectionView extends AbstractCollection {

    public final Object source;
    /**
     * Chooses the branch in every method: 0 for AltaVik, 1 for l0_2, 2 for u_2 and 3 for i0_2. Any
     * other value is treated as an AbstractMap in clear, iterator and size.
     */
    public final int kind;

    /**
     * The caller must pair kind with a source of the matching type, because the casts in each
     * method are the only check.
     */
    public CacheCollectionView(int kind, Serializable source){
        this.kind = kind;
        this.source = source;
    }

    public CacheCollectionView(AbstractMap map){
        this.kind = 4;
        this.source = map;
    }

    @Override
    public final void clear() {
      switch (kind) {
        case 0:
          ((AltaVik) source).clear();
          break;
        case 1:
          ((l0_2) source).d();
          break;
        case 2:
          ((u_2) source).clear();
          break;
        case 3:
          ((i0_2) source).clear();
          break;
        default:
          ((AbstractMap) source).clear();
          break;
      }
    }

    @Override
    public boolean contains(Object o) {
      switch (kind) {
        case 0:
          return ((AltaVik) source).containsValue(o);
        case 1:
          // The l0_2 source exposes its values as collections through a(). The scan returns true
          // at the first collection that contains o, and false if none does.
          for (Collection collection : (Collection<Collection>) ((l0_2) source).a().values()) {
            if (collection.contains(o)) return true;
          }
          return false;
        case 3:
          return ((i0_2) source).containsValue(o);
        case 4:
          return ((AbstractMap) source).containsValue(o);
        default:
          // Kind 2 and unknown kinds use AbstractCollection's linear scan over iterator().
          return super.contains(o);
      }
    }

    @Override
    public boolean isEmpty() {
      switch (kind) {
        case 3:
          return ((i0_2) source).isEmpty();
        case 4:
          return ((AbstractMap) source).isEmpty();
        default:
          // Other kinds fall back to size() == 0 through AbstractCollection.
          return super.isEmpty();
      }
    }

    @Override
    public final Iterator iterator() {
      switch (kind) {
        case 0:
          return new BatchScreenListener((AltaVik) source, 1);
        case 1:
          l0_2 multimap = (l0_2) source;
          return new com.google.common.collect.c_2(multimap);
        case 2:
          u_2 table = (u_2) source;
          Map map = table.c();
          // When c() returns a map, its values iterator is used directly; otherwise an r is built
          // from the u_2 source with argument 2.
          return map != null
                  ? map.values().iterator()
                  : new com.google.common.collect.r(table, 2);
        case 3:
          return new X_2(((i0_2) source), 2);
        default:
          // Any kind above 3 iterates the AbstractMap's entry set, not its values() view, and
          // hands that entry iterator to a j0_2.
          Iterator iterator = ((AbstractMap) source).entrySet().iterator();
          return new j0_2(iterator);
      }
    }

    @Override
    public boolean remove(Object obj) {
      switch (kind) {
        case 4:
          Map map = (AbstractMap) source;
          try {
            // AbstractCollection.remove removes through this view's iterator. If that iterator
            // refuses removal, the fallback finds the first entry whose value matches obj under
            // d_2.l and removes its key. Later duplicates of the value stay.
            return super.remove(obj);
          } catch (UnsupportedOperationException e) {
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
              Map.Entry entry = (Map.Entry) it.next();
              if (com.bumptech.glide.d_2.l(obj, entry.getValue())) {
                // Returning right after the map changes means the entry iterator is never advanced
                // on a modified map.
                map.remove(entry.getKey());
                return true;
              }
            }
            return false;
          }
        default:
          return super.remove(obj);
      }
    }

    @Override
    public boolean removeAll(Collection collection) {
      switch (kind) {
        case 4:
          Map map = (AbstractMap) source;
          try {
            // getClass() makes a null collection fail with NullPointerException before any work
            // starts.
            collection.getClass();
            return super.removeAll((Collection) collection);
          } catch (UnsupportedOperationException e) {
            // Keys are collected first and removed afterwards through keySet(), so the map does
            // not change while its entry iterator is open. Example: map {a=1, b=2, c=1} with
            // collection [1] gives keys {a, c}, leaving {b=2}.
            HashSet hashSet = new HashSet();
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
              Map.Entry entry = (Map.Entry) it.next();
              if (collection.contains(entry.getValue())) {
                hashSet.add(entry.getKey());
              }
            }
            return map.keySet().removeAll(hashSet);
          }
        default:
          return super.removeAll(collection);
      }
    }

    @Override
    public boolean retainAll(Collection collection) {
      switch (kind) {
        case 4:
          Map map = (AbstractMap) source;
          try {
            collection.getClass();
            return super.retainAll((Collection) collection);
          } catch (UnsupportedOperationException e) {
            HashSet hashSet = new HashSet();
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
              Map.Entry entry = (Map.Entry) it.next();
              if (collection.contains(entry.getValue())) {
                hashSet.add(entry.getKey());
              }
            }
            // Keeps only keys whose values are in collection. Example: map {a=1, b=2} with
            // collection [2] gives the key set {b}, leaving {b=2}.
            return map.keySet().retainAll(hashSet);
          }
        default:
          return super.retainAll(collection);
      }
    }

    @Override
    public final int size() {
      switch (kind) {
        case 0:
          return ((AltaVik) source).data.size();
        case 1:
          // The l0_2 source keeps its element count in field y, which CacheIterator lowers when it
          // removes whole value collections.
          return ((l0_2) source).y;
        case 2:
          return ((u_2) source).size();
        case 3:
          return ((i0_2) source).size();
        default:
          return ((AbstractMap) source).size();
      }
    }
  }
