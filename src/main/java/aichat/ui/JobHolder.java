/*
 * Carries one job manager reference in a final field set by the constructor.
 */
package aichat.ui;

public final class JobHolder {

    public final IvaJobManager controller;

    public JobHolder(IvaJobManager controller) {
        this.controller = controller;
    }
}
