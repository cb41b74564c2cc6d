package app.reflect2;

public abstract class ClassIds {
    /**
     * Class name constant for java.lang.Class.
     */
    public static final rg.c_2 ZERO = new rg.c_2("java.lang.Class");
}
