/*
 * invoke with mode 0 calls owner.z(owner.n) anew on every call. Any other mode returns the owner
 * itself.
 */
package Tg;

public final class LazyTypeValue implements xf.a_2 {
    public final j_2 owner;

    public final int mode;
    public LazyTypeValue(j_2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final Object invoke() {
        switch(mode)
    {
        case 0: {
            j_2 owner = this.owner;
    return owner.z(owner.n);
        }
        default:
            return owner;
    }
}}
