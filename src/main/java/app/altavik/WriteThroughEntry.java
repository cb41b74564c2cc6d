/*
 * Copies a node's key and value into a map entry whose setValue also stores the new value in the
 * AltaVik through put, passing false as the third argument.
 */
package app.altavik;

import java.util.AbstractMap;

public final class WriteThroughEntry extends AbstractMap.SimpleEntry {
    public final AltaVik cache;

    public WriteThroughEntry(AltaVik altaVik, Node node) {
      super(node.key, node.getValue());
      cache = altaVik;
    }

    @Override
    public final Object setValue(Object obj) {
      Object key = getKey();
      cache.put(key, obj, false);
      // The local copy is updated after the cache, and the returned old value is this entry's
      // copy, which may differ from what the cache held.
      return super.setValue(obj);
    }
  }
