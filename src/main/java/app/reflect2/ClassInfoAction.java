/*
 * When invoked, reads a k from host.x. It then asks project for a Nf.g_2 and takes its p() result.
 * That result and settings.d() go through two chained a_2.a calls that start from config. It
 * returns what q0 gives for the stored request and the final a_2.
 */
package app.reflect2;

import Ig.C_2;
import Ig.N_2;

import Nf.S_2;

import Tf.q_2;

import U9.b_2;

import X.k;

import app.reflect2.a_2;

public final class ClassInfoAction implements xf.a_2 {
    public final a_2 config;
    public final N_2 project;
    public final S_2 request;
    public final q_2 settings;
    public final b_2 host;

    public ClassInfoAction(b_2 metadata2, S_2 routeRequest, a_2 chatStatusInfo, N_2 closeable2, q_2 settingsStore) {
        this.host = metadata2;
        this.request = routeRequest;
        this.config = chatStatusInfo;
        this.project = closeable2;
        this.settings = settingsStore;
    }

    @Override
    public final Object invoke() {
        // The cast throws ClassCastException if host.x holds another type.
        k invalidationTracker = (k) this.host.x;

        Nf.g_2 project1 = project.m();
        // A null from project.m() yields a null projectSettings rather than an exception.
        C_2 projectSettings = project1 != null ? project1.p() : null;

        a_2 chatStatusInfo = a_2.a(config, null, false, null, projectSettings, 31);
        // This call starts from the first call's result rather than config, so the a_2 handed to
        // q0 comes from both calls in turn.
        a_2 chatStatusInfo1 = a_2.a(chatStatusInfo, null, settings.d(), null, null, 59);

        return invalidationTracker.q0(request, chatStatusInfo1);
    }
}
