/*
 * Adapts a four-argument call to one of two jobs chosen by kind: kind 0 stores edge coordinates
 * into a ViewStructure, and any other kind forwards a key, content lambda and composer to data
 * unless the composer lets the call be skipped.
 */
package app.autofill

import android.view.ViewStructure

class AutofillBoundsAction(
    data: Any,
    private val kind: Int
) : Function4<Any?, Any?, Any?, Any?, Unit> {

    private val data = data

    override fun invoke(arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?) {
        if (kind == 0) {
            val left = arg0 as Int
            val top = arg1 as Int
            (data as ViewStructure).setDimens(
                left,
                top,
                0,
                0,
                (arg2 as Int) - left,
                (arg3 as Int) - top
            )
        } else {
            val suffixKey = arg0 as String
            val content = arg1 as Function2<*, *, *>
            val composer = arg2 as g0.n_2
            val changed = arg3 as Int
            // Compose skipping flags: mark which arguments changed before deciding to recompose
            var dirty = changed
            if ((changed and 0xe) == 0) {
                dirty = (if ((composer as g0.r).g(suffixKey)) 4 else 2) or changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if ((composer as g0.r).i(content)) 32 else 16)
            }
            // Example: changed 128, with g and i both false, gives dirty 128 or 2 or 16 = 146, so
            // when A() is true R() runs and data is not called.
            if ((dirty and 0x2db) == 146 && (composer as g0.r).A()) {
                (composer as g0.r).R()
            } else {
                (data as o0.b_2).invoke(suffixKey, content, composer, dirty and 0x7e)
            }
        }
    }
}
