/*
 * Maps an integer variant to one render method on the MediaScreenController host and calls it with
 * the supplied composer. Every branch derives its flags from the constant 1 through
 * ComposeUpdater.updateChangedFlags, so the flags given to the constructor never reach the call.
 * The host is the only captured state that affects the result. Several variants share a target,
 * and any unlisted value falls through to a default.
 */
package app.settings;

import app.ui.home.MediaScreenController;

import core.Unit;

import callbacks.SuspendFunction2;

import runtime.Composer;

import runtime.ComposeUpdater;

public final class SettingsDispatchLambda implements SuspendFunction2 {
    public final int variant;
    public final MediaScreenController host;

    public SettingsDispatchLambda(MediaScreenController host, int flags, int variant) {
        this.variant = variant;
        this.host = host;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) flagsObj).intValue();
        switch (variant) {
            case 0: {
                int promptingFlags = ComposeUpdater.updateChangedFlags(1);
                host.renderLoginSection(composer, promptingFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                int promptingFlags = ComposeUpdater.updateChangedFlags(1);
                host.renderPrivacyTip(composer, promptingFlags);
                return Unit.INSTANCE;
            }
            // Variants 2 and 3 both draw the account section, so either number gives the same
            // output.
            case 2: {
                int promptingFlags = ComposeUpdater.updateChangedFlags(1);
                host.renderAccountSection(composer, promptingFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                int promptingFlags = ComposeUpdater.updateChangedFlags(1);
                host.renderAccountSection(composer, promptingFlags);
                return Unit.INSTANCE;
            }
            case 4: {
                int promptingFlags = ComposeUpdater.updateChangedFlags(1);
                host.renderGeneralSection(composer, promptingFlags);
                return Unit.INSTANCE;
            }
            case 5: {
                int promptingFlags = ComposeUpdater.updateChangedFlags(1);
                host.renderAppSection(composer, promptingFlags);
                return Unit.INSTANCE;
            }
            case 6: {
                int promptingFlags = ComposeUpdater.updateChangedFlags(1);
                host.renderSupportSection(composer, promptingFlags);
                return Unit.INSTANCE;
            }
            case 7: {
                int promptingFlags = ComposeUpdater.updateChangedFlags(1);
                host.renderTopBar(composer, promptingFlags);
                return Unit.INSTANCE;
            }
            case 8: {
                int promptingFlags = ComposeUpdater.updateChangedFlags(1);
                host.renderDialogs(composer, promptingFlags);
                return Unit.INSTANCE;
            }
            // Variants 9 and 12 both draw the main content through the same host method.
            case 9: {
                int promptingFlags = ComposeUpdater.updateChangedFlags(1);
                host.renderContent(composer, promptingFlags);
                return Unit.INSTANCE;
            }
            case 10: {
                int promptingFlags = ComposeUpdater.updateChangedFlags(1);
                host.renderBanner(composer, promptingFlags);
                return Unit.INSTANCE;
            }
            case 11: {
                int promptingFlags = ComposeUpdater.updateChangedFlags(1);
                host.renderVersionInfo(composer, promptingFlags);
                return Unit.INSTANCE;
            }
            case 12: {
                int promptingFlags = ComposeUpdater.updateChangedFlags(1);
                host.renderContent(composer, promptingFlags);
                return Unit.INSTANCE;
            }
            case 13: {
                int promptingFlags = ComposeUpdater.updateChangedFlags(1);
                host.renderFooter(composer, promptingFlags);
                return Unit.INSTANCE;
            }
        }
        // Any variant outside 0 to 13, including negative numbers, draws the privacy row, so an
        // unexpected number still renders something instead of failing.
        int promptingFlags = ComposeUpdater.updateChangedFlags(1);
        host.renderPrivacyRow(composer, promptingFlags);
        return Unit.INSTANCE;
    }
}
