/*
 * Ended job status tagged with an ExportService kind. Equality, hash code and text all depend only
 * on that kind.
 */
package aichat.ui;

public final class EndedPhaseState implements JobStatus {
    public final ExportService kind;

    public EndedPhaseState(ExportService kind) {
        this.kind = kind;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EndedPhaseState)) return false;
        EndedPhaseState that = (EndedPhaseState) obj;
        // Kinds are compared by reference with !=, so two states are equal only when they hold the
        // same kind instance.
        if (this.kind != that.kind) return false;
        return true;
    }

    public final int hashCode() {
        return this.kind.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Ended(kind=");
        sb.append(this.kind);
        sb.append(")");
        return sb.toString();
    }
}
