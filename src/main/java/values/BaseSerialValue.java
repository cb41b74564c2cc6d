/*
 * Serializable base of every type in this package; each instance calls IntBase's constructor with
 * 0.
 */
package values;

import base.IntBase;

import java.io.Serializable;

public abstract class BaseSerialValue extends IntBase implements Serializable {
    public BaseSerialValue() {
        super(0);
    }
}
