/*
 * Callback interface that receives one MediaStats value through accept.
 */
package engine;

import com.valronia.video_compressor.model.MediaStats;

public interface ErrorListener {
    void accept(MediaStats mediaStats);
}
