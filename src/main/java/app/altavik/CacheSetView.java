/*
 * Every method switches on kind and either reads the AltaVik's data map or calls the cache itself;
 * the view keeps no state beyond the cache reference and the kind. Entry lookups compare the
 * stored Node's current value with equals, and removals go through the cache's remove methods.
 * Iteration uses a BatchScreenListener for entries and a CacheIterator for keys.
 */
package app.altavik;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Set view over a AltaVik. Kind 0 acts as the entry set and any other kind as the key set.
 * Every call goes to the cache's backing data, so changes show through both ways.
 */
public final class CacheSetView
        extends AbstractSet {
      public final AltaVik outer;
      public final int kind;

      public CacheSetView(AltaVik outer, int kind) {
        this.kind = kind;
        this.outer = outer;
        // outer and cache are set to the same object, and the methods use either name for it.
        this.cache = outer;
      }

      public final AltaVik cache;

      @Override
      public boolean add(Object o) {
        switch (kind) {
          case 0:
            Map.Entry e = (Map.Entry) o;
            // The entry view rejects every add, whatever o is. For the key view,
            // AbstractCollection.add also throws UnsupportedOperationException, so neither kind
            // accepts adds.
            throw new UnsupportedOperationException("ConcurrentLinkedHashMap does not allow add to be called " +
                    "on entrySet()");
          default:
            return super.add(o);
        }
      }

      @Override
      public final void clear() {
        switch (kind) {
          case 0:
            cache.clear();
            break;
          default:
            cache.clear();
            break;
        }
      }

      @Override
      public final boolean contains(Object o) {
        switch (kind) {
          case 0:
            if (o instanceof Map.Entry) {
              Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
              Node node = (Node) cache.data.get(entry.getKey());
              // Looks the key up in data and compares the node's current value with equals. A
              // present key with a different value counts as not contained.
              return (node != null) && node.getValue().equals(entry.getValue());
            }
            return false;
          default:
            return outer.data.containsKey(o);
        }
      }

      @Override
      public final Iterator iterator() {
        switch (kind) {
          case 0:
            return new BatchScreenListener(outer, 0);
          default:
            return new CacheIterator(outer);
        }
      }

      @Override
      public final boolean remove(Object o) {
        switch (kind) {
          case 0:
            boolean z;
            if (!(o instanceof Map.Entry)) {
              z = false;
            } else {
              Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
              Object key = entry.getKey();
              Object value = entry.getValue();
              // Passes both key and value to the cache's remove and returns its result. Objects
              // that are not entries are reported as not removed.
              z = cache.remove(key, value);
            }
            return z;
          default:
            // The key view reports a removal when the cache's remove returns a non-null previous
            // value.
            return cache.remove(o) != null;
        }
      }

      @Override
      public final int size() {
        switch (kind) {
          case 0:
            return cache.data.size();
          default:
            return cache.data.size();
        }
      }

      @Override
      public Object[] toArray() {
        switch (kind) {
          case 1:
            // The key view copies straight from data's key set instead of iterating through a
            // CacheIterator.
            return ((AbstractMap) cache.data).keySet().toArray();
          default:
            return super.toArray();
        }
      }

      @Override
      public Object[] toArray(Object[] arr) {
        switch (kind) {
          case 1:
            return ((AbstractMap) cache.data).keySet().toArray(arr);
          default:
            return super.toArray(arr);
        }
      }
    }
