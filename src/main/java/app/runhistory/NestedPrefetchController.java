/*
 * Holds prefetch bookkeeping: a key, a source, an items container, a ready flag and count and
 * position counters. One constructor starts from a repository and a list of states, and the other
 * sets every field directly.
 */
package app.runhistory;

import app.checks.Checks;
import app.prefetch.Repository;

import java.util.ArrayList;
import java.util.List;

public final class NestedPrefetchController {
    public final Object key;
    public final Object source;
    public final Object items;
    public boolean ready;
    public int count;
    public int position;

    /**
     * Allocates one null slot per state, leaving count, position and ready at 0, 0 and false. The
     * empty check runs after allocation, so an empty list yields a zero-length array before
     * Checks.fail is reached.
     */
    public NestedPrefetchController(Repository repository, List list) {
        this.source = repository;
        this.key = list;

        int size = list.size();
        List[] listArray = new List[size];
        this.items = listArray;
        if (list.isEmpty()) {
            Checks.fail("NestedPrefetchController shouldn't be created with no states");
        }
    }

    public NestedPrefetchController(String str, int i, int i2, boolean z, ArrayList arrayList, ArrayList arrayList2) {
        this.key = str;
        this.count = i;
        this.position = i2;
        this.ready = z;
        this.items = arrayList;
        this.source = arrayList2;
    }
}
