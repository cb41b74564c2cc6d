/*
 * serializer() returns the shared PendingEventSerializer.INSTANCE on every call instead of
 * building a new one.
 */
package aichat.ui;

public final class SerializerHolder {

    public final ih.a_2 serializer() {
        return PendingEventSerializer.INSTANCE;
    }
}
