/*
 * Puts two composable wrappers and one autofill request behind one four-argument function, with
 * kind choosing the body. Kind 0 is created by AdHost.Content: it turns a suffix into a full
 * saved-state key, records it in the host's keys, and hands content to stateHolder.f. The default
 * kind forwards a suffix and the content held in extra to the composable held in owner. Kind 1
 * takes four integer bounds and asks the platform AutofillManager to fill a virtual view.
 */
package functions

import android.graphics.Rect
import android.view.autofill.AutofillManager
import androidx.compose.runtime.Composer

class ScreenContentLambda(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val extra: Any?,
) : (Any?, Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        when (kind) {
            0 -> {
                val suffix = p1 as String
                @Suppress("UNCHECKED_CAST")
                val content = p2 as (Composer, Int) -> Unit
                val composer = p3 as Composer
                var changed = (p4 as Number).toInt()

                // If the caller left the suffix bits empty, they are filled from composer.changed:
                // 0x4 when the suffix changed, 0x2 when it did not. The content bits work the same
                // way, with 0x20 for a new instance and 0x10 for the same one.
                if ((changed and 0xe) == 0) {
                    changed = changed or if (composer.changed(suffix)) 0x4 else 0x2
                }

                if ((changed and 0x70) == 0) {
                    changed = changed or if (composer.changedInstance(content)) 0x20 else 0x10
                }

                // Worked case: with changed = 0 and nothing changed, changed becomes 0x12. Since
                // 0x12 and 0x2db is 0x12, not 0x92, the body still runs unless the caller also set
                // 0x80.
                if ((changed and 0x2db) == 0x92 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceableGroup(645671963)

                    val navigatorKey = owner as String
                    val navigator = extra as AdHost
                    // With owner "home:currentScreen" and suffix "body", the key becomes
                    // "home:currentScreen:body".
                    val stateKey = navigatorKey + ":" + suffix

                    // Remember the key so its saved state can be dropped when the screen is disposed
                    navigator.keys.add(stateKey)

                    // Only the content bits are forwarded, plus 0x200; for example, 0x12 becomes
                    // 0x210.
                    navigator.stateHolder.f(
                        stateKey,
                        content,
                        composer,
                        changed and 0x70 or 0x200
                    )

                    composer.endReplaceableGroup()
                }
            }

            1 -> {
                val left = (p1 as Number).toInt()
                val top = (p2 as Number).toInt()
                val right = (p3 as Number).toInt()
                val bottom = (p4 as Number).toInt()

                val contextHost = owner as t0.b_2
                // The Rect in contextHost.f is overwritten in place, so every request passes the
                // same Rect object holding the latest bounds.
                contextHost.f.set(left, top, right, bottom)

                val autofillManager = contextHost.a
                val anchorView = contextHost.c
                val virtualId = (extra as Q0.G_2).n
                val boundsPx: Rect = contextHost.f

                (autofillManager.e as AutofillManager).requestAutofill(
                    anchorView,
                    virtualId,
                    boundsPx
                )
            }

            else -> {
                val suffixKey = p1 as String
                p2 as (Composer, Int) -> Unit
                val composer = p3 as Composer
                var changed = (p4 as Number).toInt()

                if ((changed and 0xe) == 0) {
                    changed = changed or if (composer.changed(suffixKey)) 0x4 else 0x2
                }

                // With only the suffix bit 0x2 set, 0x2 and 0x28b is 0x2, not 0x82, so the call is
                // still forwarded.
                if ((changed and 0x28b) == 0x82 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val renderContent = owner as o0.b_2

                    // The suffix bits are kept and 0x30 is added; for example, 0x2 becomes 0x32.
                    renderContent.invoke(
                        suffixKey,
                        extra as o0.b_2,
                        composer,
                        changed and 0xe or 0x30
                    )
                }
            }
        }
    }
}
