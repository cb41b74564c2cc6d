/*
 * Holds a serializers module in a holder built from a value factory; getSerializersModule reads
 * the holder's value and casts it.
 */
package protocol;

public abstract class ProtocolModules {

    public static final mf.o_2 serializersModule;

    static {
        new nh.z_2(nf.u_2.e);
        serializersModule = we.j_2.I(new LazyValueFactory(4));
    }

    public static final nh.b_2 getSerializersModule() {
        return (nh.b_2) serializersModule.getValue();
    }
}
