/*
 * Click callback that forwards a feature choice to the home view model: kinds 0 and 1 send
 * MUSIC_SEPARATOR, kinds 2 and 3 send NOISE_REDUCER_V3, and any other kind calls
 * onVideoCompressorClick. The holder's owner must be a HomeScreenViewModel, since every branch
 * casts it. EmptyResult is returned after each branch breaks out.
 */
package app.home.pager;

import app.conversion.ComposeIconHolder;

import app.homescreen.HomeScreenViewModel;

import com.valronia.video_compressor.noise_reducer_v3.data.enums.FilePickOption;

import common.EmptyResult;

import fn.ClickAction;

public final class PickOptionInvoker implements ClickAction {

    /**
     * Pairs of values share an option, so 0 and 1 act alike, as do 2 and 3.
     */
    public final int kind;

    public final ComposeIconHolder holder;

    public PickOptionInvoker(ComposeIconHolder holder, int i) {
        this.kind = i;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
              ((HomeScreenViewModel)this.holder.owner).onFeatureClick(FilePickOption.MUSIC_SEPARATOR);
                break;
            case 1:
               ((HomeScreenViewModel) this.holder.owner).onFeatureClick(FilePickOption.MUSIC_SEPARATOR);
                break;
            case 2:
                ((HomeScreenViewModel)this.holder.owner).onFeatureClick(FilePickOption.NOISE_REDUCER_V3);
                break;
            case 3:
                ((HomeScreenViewModel)this.holder.owner).onFeatureClick(FilePickOption.NOISE_REDUCER_V3);
                break;
            default:
                ((HomeScreenViewModel)this.holder.owner).onVideoCompressorClick();
                break;
        }
        return EmptyResult.INSTANCE;
    }
}
