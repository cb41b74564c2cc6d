/*
 * Maps one payload object to another through a single apply method.
 */
package app.transport;

public interface PayloadTransformer {
    Object apply(Object payload);
}
