package app.batch.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import dialog.DialogEvent;
import screen.BaseScreen;

/**
 * ViewHolder that wraps a BatchItemView and keeps it as a BaseScreen.
 */
public final class BatchViewHolder extends RecyclerView.ViewHolder {

    public final BaseScreen presenter;

    /**
     * The argument must also be a DialogEvent and a BaseScreen; both casts throw
     * ClassCastException otherwise, and the root view must already be set.
     */
    public BatchViewHolder(BatchItemView presenter) {
        super((View) ((DialogEvent) presenter).rootView);
        this.presenter = (BaseScreen) presenter;
    }
}
