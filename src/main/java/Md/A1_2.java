/*
 * Runs one of four operations on the stream's inner object, chosen by the integer code fixed at
 * construction.
 */
package Md;

public final class A1_2 implements E1_2 {
    public final int a;

    public A1_2(int i) {
        a = i;
    }

    @Override
    public final void a(J1_2 stream) {
        switch (a) {
            case 0:
                stream.a.flush();
                return;
            case 1:
                stream.a.p();
                return;
            case 2:
                stream.a.n();
                return;
            // Every code other than 0, 1 or 2, including negatives, calls request().
            default:
                stream.a.request();
                return;
        }
    }
}
