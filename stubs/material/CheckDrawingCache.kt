/*
 * Stand-in: the check-mark path cache of Compose Material's checkbox drawing, which the library keeps private (so
 * no served package exposes it); the R8-merged checkbox drawing in app/chat/ui/SpeechActionLambda.kt uses it.
 */
package material

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure

/** The check mark's path, its measure and the drawn segment, reused from frame to frame. */
class CheckDrawingCache(val checkPath: Path = Path(), val pathMeasure: PathMeasure = PathMeasure(), val pathToDraw: Path = Path())
