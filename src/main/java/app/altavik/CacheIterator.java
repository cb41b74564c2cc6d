/*
 * Runs one Iterator over several kinds of owner, with kind fixed by the constructor chosen and
 * read by every method's switch. Kind 0 walks the key set of an AltaVik's data map, and kind 1 the
 * entries of an e_2's w map. Kind 2 walks an entry iterator handed in for an f_2, and kind 3 the n
 * collection of an m_2. The current field carries state from next() to remove(): the last key,
 * value collection or entry returned, or for kind 3 the collection captured when iteration began.
 * Removals in kinds 1 and 2 lower an l0_2's y count by the size of the collection removed.
 */
package app.altavik;

import com.google.common.collect.l0_2;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

  /**
   * The constructor used fixes the kind. Kind 0 walks a AltaVik's keys, and kinds 1 to 3 walk
   * the owners passed to the other constructors.
   */
  public class CacheIterator implements Iterator {
    public final Iterator iterator;
    /**
     * For kinds 0 to 2 this is null until next() and again after remove(), and remove() refuses to
     * proceed while it is null. For kind 3 it holds the collection that checkForComodification
     * compares against.
     */
    public Object current;
    public final int kind;
    public final Object owner;

    public CacheIterator(AltaVik cache) {
      kind = 0;
      owner = cache;
      iterator = ((AbstractMap) cache.data).keySet().iterator();
    }

    public CacheIterator(com.google.common.collect.e_2 keyIndexedMap) {
      kind = 1;
      this.owner = keyIndexedMap;
      iterator = keyIndexedMap.w.entrySet().iterator();
    }

    public CacheIterator(com.google.common.collect.f_2 keyIndexedMap, Iterator iterator) {
      kind = 2;
      this.iterator = iterator;
      owner = keyIndexedMap;
    }

    public CacheIterator(com.google.common.collect.m_2 abstractMultimap) {
      kind = 3;
      owner = abstractMultimap;
      Collection collection = abstractMultimap.n;
      this.current = collection;
      iterator = collection instanceof List
              ? ((List) collection).listIterator()
              : collection.iterator();
    }

    public CacheIterator(com.google.common.collect.m_2 abstractMultimap, ListIterator iterator) {
      kind = 3;
      owner = abstractMultimap;
      current = abstractMultimap.n;
      this.iterator = iterator;
    }

    /**
     * Calls c() on the owner, then throws if the owner's n no longer refers to the collection
     * captured at construction. Replacing that collection therefore invalidates this iterator on
     * its next hasNext, next or remove.
     */
    public void checkForComodification() {
      com.google.common.collect.m_2 multimap = (com.google.common.collect.m_2) owner;
      multimap.c();
      if (multimap.n != (Collection) this.current)
        throw new ConcurrentModificationException();
    }

    @Override
    public final boolean hasNext() {
      switch (kind) {
        case 0:
          return iterator.hasNext();
        case 1:
          return this.iterator.hasNext();
        case 2:
          return this.iterator.hasNext();
        default:
          checkForComodification();
          return iterator.hasNext();
      }
    }

    @Override
    public final Object next() {
      switch (kind) {
        case 0:
          current = iterator.next();
          return current;
        case 1:
          Map.Entry entry = (Map.Entry) this.iterator.next();
          this.current = (Collection) entry.getValue();
          // Records the entry's value collection so remove() can subtract its size, then returns
          // what the owner's b builds from the entry.
          return ((com.google.common.collect.e_2) owner).b(entry);
        case 2:
          // Keeps the whole entry rather than only the key, because remove() needs its value
          // collection.
          current = (Map.Entry) iterator.next();
          return ((Map.Entry) current).getKey();
        default:
          checkForComodification();
          return iterator.next();
      }
    }

    @Override
    public final void remove() {
      boolean loaded = false;
      switch (kind) {
        case 0:
          Object value = this.current;
          if (value != null) loaded = true;
          int i = AltaVik.STATIC_LIMIT;
          if (!loaded) throw new IllegalStateException();
          ((AltaVik) owner).remove(value);
          current = null;
          break;
        case 1:
          if ((Collection) this.current != null) loaded = true;
          com.bumptech.glide.f_2.C(loaded, "no calls to next() since the last call to remove()");
          this.iterator.remove();
          l0_2 multimap = ((com.google.common.collect.e_2) owner).x;
          // The size is read before clear(), since clearing first would subtract zero. Example:
          // removing a key whose collection holds 3 values lowers y by 3.
          int size = ((Collection) this.current).size();
          multimap.y -= size;
          ((Collection) this.current).clear();
          this.current = null;
          break;
        case 2:
          if ((Map.Entry) this.current != null) loaded = true;
          com.bumptech.glide.f_2.C(loaded, "no calls to next() since the last call to remove()");
          // The value is taken from the entry before iterator.remove(), then its size is
          // subtracted from the l0_2 count before clear(). For example, 2 values lower y by 2.
          Collection value1 = (Collection) ((Map.Entry) this.current).getValue();
          iterator.remove();
          l0_2 multimap1 = ((com.google.common.collect.f_2) owner).w;
          int size1 = value1.size();
          multimap1.y -= size1;
          value1.clear();
          this.current = null;
          break;
        default:
          // One element is removed, so the count reached through the owner's y drops by exactly
          // one before d() is called on the owner.
          iterator.remove();
          com.google.common.collect.m_2 multimap2 = (com.google.common.collect.m_2) owner;
          multimap2.y.y--;
          multimap2.d();
          break;
      }
    }
  }
