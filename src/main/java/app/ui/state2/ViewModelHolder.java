/*
 * Immutable wrapper keeping one ComposeContent reference, set once in the constructor.
 */
package app.ui.state2;

import app.compose.lambdas.ComposeContent;

public final class ViewModelHolder {
    public final ComposeContent viewModel;

    public ViewModelHolder(ComposeContent viewModel) {
        this.viewModel = viewModel;
    }
}
