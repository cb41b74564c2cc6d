/*
 * Wraps an HttpCall so that it reports a different owner. getCallOwner returns the BufferedSink
 * given at construction, while content, attributes, coroutine context, method and URL are all read
 * from the wrapped call. Each getter asks the delegate anew on every call, so changes in the
 * wrapped call show through without any caching.
 */
package net.jalvovia.client;

import request.HttpCall;

import http.HttpContent;
import http.HttpMethod;
import http.Url;

import kotlin.coroutines.CoroutineContext;

import attributes.Attributes;

public final class DelegatingHttpCall implements HttpCall {
    public final HttpCall delegate;
    public final BufferedSink owner;

    public DelegatingHttpCall(BufferedSink owner, HttpCall delegate) {
        super();
        this.delegate = delegate;
        this.owner = owner;
    }

    @Override
    public final ClientFactory getCallOwner() {
        // The owner is returned where a ClientFactory is expected, which compiles only because
        // BufferedSink is a ClientFactory type.
        return this.owner;
    }

    @Override
    public final HttpContent getContent() {
        return this.delegate.getContent();
    }

    @Override
    public final Attributes getAttributes() {
        return this.delegate.getAttributes();
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.delegate.getCoroutineContext();
    }

    @Override
    public final HttpMethod getMethod() {
        return this.delegate.getMethod();
    }

    @Override
    public final Url getUrl() {
        return this.delegate.getUrl();
    }
}
