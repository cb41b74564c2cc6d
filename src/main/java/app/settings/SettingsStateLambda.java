/*
 * Selects one of twelve render methods on the ProcessingLogger holder by variant and calls it with
 * the composer given to invoke. Every branch passes ComposeUpdater.updateChangedFlags(1), so the
 * constructor's flags argument is not kept and has no effect on the call.
 */
package app.settings;

import app.ui.state.ProcessingLogger;

import core.Unit;

import callbacks.SuspendFunction2;

import runtime.Composer;

import runtime.ComposeUpdater;

public final class SettingsStateLambda implements SuspendFunction2 {
    public final int variant;
    public final ProcessingLogger stateHolder;

    public SettingsStateLambda(ProcessingLogger stateHolder, int flags, int variant) {
        this.variant = variant;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        // The composer cast runs first. Unboxing the second argument then throws
        // NullPointerException if it is null, before any drawing happens, and its value is
        // otherwise ignored.
        Composer composer = (Composer) composerObj;
        ((Integer) flagsObj).intValue();
        // Variants 0 to 10 each draw one part, in order: top bar, header, content, premium banner,
        // options list, account, general, support and legal rows, footer and version label. Each
        // number selects a fixed method, so renumbering changes what an existing caller renders.
        switch (variant) {
            case 0: {
                stateHolder.renderTopBar(composer, ComposeUpdater.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 1: {
                stateHolder.renderHeader(composer, ComposeUpdater.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 2: {
                stateHolder.renderContent(composer, ComposeUpdater.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 3: {
                stateHolder.renderPremiumBanner(composer, ComposeUpdater.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 4: {
                stateHolder.renderOptionsList(composer, ComposeUpdater.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 5: {
                stateHolder.renderAccountRow(composer, ComposeUpdater.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 6: {
                stateHolder.renderGeneralRow(composer, ComposeUpdater.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 7: {
                stateHolder.renderSupportRow(composer, ComposeUpdater.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 8: {
                stateHolder.renderLegalRow(composer, ComposeUpdater.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 9: {
                stateHolder.renderFooter(composer, ComposeUpdater.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 10: {
                stateHolder.renderVersionLabel(composer, ComposeUpdater.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
        }
        // Any variant above 10 or below 0 draws the divider, which makes it the fallback for every
        // unmatched number.
        stateHolder.renderDivider(composer, ComposeUpdater.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
