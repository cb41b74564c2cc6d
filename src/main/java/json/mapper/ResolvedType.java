/*
 * Base for resolved types whose hash code is computed once from the class and an extra int.
 */
package json.mapper;

import java.io.Serializable;
import java.lang.reflect.Type;

public abstract class ResolvedType extends com.bumptech.glide.d_2 implements Serializable, Type {
    public final int _hashCode;
    public final Class _class;

    public ResolvedType(Class cls, int i) {
        super(0);
        this._class = cls;
        // For example, with i = 2 the hash is the class hash plus 62, and overflow wraps as in
        // normal int arithmetic.
        this._hashCode = cls.hashCode() + (i * 31);
    }

    public abstract StringBuilder appendSignature(StringBuilder sb);

    @Override
    public final int hashCode() {
        return this._hashCode;
    }
}
