/*
 * Contract for resolving a value from an imaging RequestContext.
 */
package ui.sizing;

import imaging.RequestContext;

public interface Provider2 {
    Object resolve(RequestContext context);
}
