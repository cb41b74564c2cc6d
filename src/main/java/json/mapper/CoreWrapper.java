/*
 * Thin subclass that builds its parent around the given JSON mapper.
 */
package json.mapper;

public final class CoreWrapper extends com.fasterxml.jackson.core.c_2 {

    public CoreWrapper(JsonMapper jsonMapper) {
        super(jsonMapper);
    }
}
