/*
 * Supplies a node's children to a traversal in one of two modes chosen by kind. Parameter
 * descriptors yield their children's targets, and anything else is treated as a Response whose
 * elements are returned. The shared instance uses the descriptor mode.
 */
package app.query;

import collections.CollectionUtils;
import collections.EmptyList;
import descriptors.ParameterDescriptor;
import model.Response;
import traversal.ChildrenProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ChildrenMapper implements ChildrenProvider {
    public static final ChildrenMapper instance = new ChildrenMapper(0);
    public final int kind;

    public ChildrenMapper(int i) {
        this.kind = i;
    }

    @Override // traversal.ChildrenProvider
    public final Iterable childrenOf(Object obj) {
        int kind = this.kind;
        if (kind == 0) {
            ParameterDescriptor parameterDescriptor = (ParameterDescriptor) obj;
            int i = BufferedSink.variant;
            Collection children = parameterDescriptor.children();
            // Builds a new list with one target per child, in the children's iteration order; its
            // capacity comes from sizeOrDefault with 10 as the fallback argument.
            ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(children, 10));
            Iterator it = children.iterator();
            while (it.hasNext()) {
                arrayList.add(((ParameterDescriptor) it.next()).target());
            }
            return arrayList;
        }
        // A null response and a response without elements both yield the shared empty list rather
        // than null, so callers can iterate without checks.
        Response response = (Response) obj;
        if (response != null) {
            Collection elements = response.elements();
            if (elements != null) {
                return elements;
            }
        }
        return EmptyList.INSTANCE;
    }
}
