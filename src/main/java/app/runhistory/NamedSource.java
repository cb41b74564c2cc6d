/*
 * BatchItemListener that carries only a name string.
 */
package app.runhistory;

public final class NamedSource implements BatchItemListener {

    public final String name;

    public NamedSource(String str) {
        this.name = str;
    }
}
