/*
 * Builds the browse page as a single button made in code, with no layout file, and passes its
 * click on to whichever listener the host has put in the public field.
 */
package lib.app.core.ui.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valronia.video_compressor.R;

/** The browse tab: one button that opens the device's own file picker. */
public class PagerAdapterConfig extends Fragment {
    /**
     * Read at click time, not when the view is built, so a listener set after onCreateView still
     * takes effect; while it is null, clicks do nothing.
     */
    public View.OnClickListener listener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button button = new Button(inflater.getContext());
        button.setText(R.string.browse_device_files);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
        });
        return button;
    }
}
