/*
 * Creates a fetcher for a data object, given the current load context.
 */
package image.fetch;

import app.screens2.LoadContext;

public interface FetcherFactory {
    Fetcher createFetcher(Object obj, LoadContext loadContext);
}
