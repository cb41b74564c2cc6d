/*
 * Immutable linked node that holds a type node and a reference to the next link.
 */
package syntax.core;

import typesystem.TypeNode;

public final class Chain {
    public final TypeNode node;
    public final Chain next;

    public Chain(TypeNode node, Chain chain) {
        this.node = node;
        this.next = chain;
    }
}
