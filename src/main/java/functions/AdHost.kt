/*
 * Keeps a stack of screens for one navigation level and composes its current screen. push, pop and
 * popWhile change the list n of screenStack and then write a StackEvent into its w state, while
 * getScreens and getCurrentScreen read snapshot state values back. Content remembers values per
 * screen key, registers a per-key listener map in y4.j_2.b, records each saved-state key it hands
 * out in keys, and wraps the screen content in ScreenContentLambda and ScreenLambda. disposeScreen
 * undoes this for one screen: it removes that key's entries from the y4.j_2.a and y4.j_2.b maps
 * and drops the matching saved-state keys from stateHolder and keys.
 */
package functions

import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import cafe.adriel.voyager.core.stack.StackEvent
import kotlin.jvm.internal.Reflection

class AdHost(screens: List<Any>, key: String, stateHolder: p0.b_2, disposeBehavior: B4.i_2, parent: AdHost?) {
    @JvmField val key: String
    @JvmField val stateHolder: p0.b_2
    @JvmField val disposeBehavior: B4.i_2
    @JvmField val parent: AdHost?
    @JvmField val screenStack: A4.b_2
    /**
     * Nesting level: 0 for a host with no parent, otherwise one more than the parent's, so a host
     * nested two levels below the root has depth 2.
     */
    @JvmField val depth: Int
    @JvmField val currentScreen: g0.D_2
    /**
     * Collects every saved-state key handed out by Content and by ScreenContentLambda kind 0, so
     * that disposeScreen can find and release them later.
     */
    @JvmField val keys: x4.b_2
    @JvmField val disposeListeners: x4.a_2

    init {
        this.key = key
        this.stateHolder = stateHolder
        this.disposeBehavior = disposeBehavior
        this.parent = parent
        this.screenStack = A4.b_2(screens)
        this.depth = if (parent != null) parent.depth + 1 else 0
        this.currentScreen = androidx.compose.runtime.d_2.e(B4.d_2(this, 0))
        this.keys = x4.b_2()
        this.disposeListeners = x4.a_2()
    }

    /**
     * Releases what is registered under screen.key in three steps: the entry in y4.j_2.a, then
     * each listener in the y4.j_2.b entry, then the saved-state keys. Entries are removed from
     * their maps before a(screen) runs on them, so a second call for the same key finds nothing
     * and calls nothing.
     */
    fun disposeScreen(screen: z4.a_2) {
        val lifecycleStore = y4.j_2.a
        val key = screen.key

        val removedLifecycle = lifecycleStore.e.remove(key) as y4.i_2?
        if (removedLifecycle != null) {
            removedLifecycle.a(screen)
        }

        val listenerStore = y4.j_2.b
        val listenerKey = screen.key

        val removedListeners = listenerStore.e.remove(listenerKey) as x4.a_2?
        if (removedListeners != null) {
            // Each listener in the removed map receives a(screen), in the map's iteration order.
            for (entry in removedListeners.entries) {
                (entry.value as y4.i_2).a(screen)
            }
        }

        val stateKeys = keys
        val keySequence = nf.o_2.v0(nf.o_2.n1(stateKeys) as Iterable<*>)
        val condition = B4.c_2(screen, 0)

        // Drop the saved state of every remembered key that matches the screen
        val filtered = Ug.i_2(keySequence, true, condition)
        val iterator = Ug.h_2(filtered)
        // Each matching key is released from stateHolder and then forgotten in keys, so a later
        // call does not release it again.
        while (iterator.hasNext()) {
            val stateKey = iterator.next() as String
            stateHolder.a(stateKey)
            stateKeys.remove(stateKey)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getScreens(): List<Any> {
        return (screenStack.x as g0.D_2).value as List<Any>
    }

    fun getCurrentScreen(): z4.a_2 {
        return currentScreen.value as z4.a_2
    }

    /**
     * Returns false and changes nothing when stack.z1() is false. Otherwise it calls V0 on n and
     * publishes StackEvent.Pop through w.
     */
    fun pop(): Boolean {
        val stack = screenStack
        if (stack.z1()) {
            nf.o_2.V0(stack.n as SnapshotStateList<*>)
            val event = StackEvent.Pop
            (stack.w as g0.Y_2).value = event
            return true
        }
        return false
    }

    /**
     * Walks from the value in y. A non-null value for which predicate returns false goes through
     * V0 on n, and the walk continues. The first value for which predicate returns true stops the
     * walk and stays in place. A null value, or z1() turning false, also stops the walk. The
     * result is true only when the walk ended on a match, and StackEvent.Pop is written after the
     * loop in every case.
     */
    fun popWhile(predicate: (Any) -> Boolean): Boolean {
        val stack = screenStack
        var popped = false
        while (stack.z1()) {
            val value = (stack.y as g0.D_2).value
            var keepPopping: Boolean
            if (value != null) {
                popped = predicate(value)
                keepPopping = !popped
            } else {
                keepPopping = false
            }
            if (keepPopping) {
                nf.o_2.V0(stack.n as SnapshotStateList<*>)
            } else {
                break
            }
        }
        val event = StackEvent.Pop
        (stack.w as g0.Y_2).value = event
        return popped
    }

    @Suppress("UNCHECKED_CAST")
    fun push(item: z4.a_2) {
        val stack = screenStack
        (stack.n as SnapshotStateList<Any>).add(item)
        val event = StackEvent.Push
        (stack.w as g0.Y_2).value = event
    }

    /**
     * Each remembered value below sits in its own replaceable group. It is rebuilt only when its
     * inputs report a change or nothing is remembered yet, so recomposing the same screen key
     * reuses it.
     */
    fun Content(content: o0.b_2, composer: Composer, changed: Int) {
        composer.startRestartGroup(-1421478789)

        val screen = getCurrentScreen()
        // For a screen keyed "home" this gives "home:currentScreen". The key is added to keys so
        // that disposeScreen can later match and release it.
        val stateKey = screen.key + ":" + "currentScreen"
        keys.add(stateKey)
        composer.startReplaceableGroup(1014940995)
        val screenKey = screen.key
        composer.startReplaceableGroup(1157296644)

        val screenKeyChanged = composer.changed(screenKey)
        var lifecycle = composer.rememberedValue()
        if (screenKeyChanged || lifecycle === Composer.Empty) {
            lifecycle = y4.b_2.e
            composer.updateRememberedValue(lifecycle)
        }
        composer.endReplaceableGroup()
        val screenLifecycle = lifecycle as y4.i_2
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(2046230470)
        val lifecycleProvider = composer.consume(y4.g_2.a) as y4.h_2

        val listenerKey = screen.key
        composer.startReplaceableGroup(1157296644)

        val listenerKeyChanged = composer.changed(listenerKey)
        var listeners = composer.rememberedValue()
        // The listener map for a screen key is created on first use and holds one w4.e_2 under
        // that class's KClass. Later compositions, and any host reading the same y4.j_2.b, get the
        // same instance for that key.
        if (listenerKeyChanged || listeners === Composer.Empty) {
            val events: Array<Lifecycle.Event> = w4.e_2.A

            val lifecycleStore = y4.j_2.a
            val ownerType = Reflection.getOrCreateKotlinClass(w4.e_2::class.java)
            val listenerStore = y4.j_2.b
            val registryKey = screen.key
            var screenListeners = listenerStore.e.get(registryKey)
            if (screenListeners == null) {
                val created = x4.a_2()
                screenListeners = created
                created.put(ownerType, w4.e_2())
                listenerStore.put(registryKey, screenListeners)
            }
            @Suppress("UNCHECKED_CAST")
            val map = screenListeners as MutableMap<Any?, Any?>
            var listener = map.get(ownerType)
            // Covers a map that already exists but has no w4.e_2 entry.
            if (listener == null) {
                listener = w4.e_2()
                map.put(ownerType, listener)
            }
            listeners = a.b_2.Q(listener as w4.e_2)
            composer.updateRememberedValue(listeners)
        }
        composer.endReplaceableGroup()
        val list = listeners as List<*>
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(511388516)
        // The combined list is rebuilt when either the remembered screenLifecycle or the listener
        // list changes.
        val combinedChanged = composer.changed(screenLifecycle) or composer.changed(list)
        var combined = composer.rememberedValue()
        if (combinedChanged || combined === Composer.Empty) {
            combined = nf.o_2.R0(list, a.b_2.Q(screenLifecycle))
            composer.updateRememberedValue(combined)
        }
        composer.endReplaceableGroup()
        val value = combined as List<*>

        // ScreenContentLambda kind 0 prefixes each suffix with stateKey before calling
        // stateHolder.f. ScreenLambda kind 0 passes stateKey to stateHolder.f unchanged, together
        // with content.
        y4.d_2.b(
            value,
            o0.c_2.b(composer, -1585690675, ScreenContentLambda(0, stateKey, this)),
            o0.c_2.b(composer, -720851089, ScreenLambda(this, stateKey, content, 0)),
            composer,
            440
        )

        // When the group can restart, ScreenComposeLambda kind 0 re-enters Content on this host
        // with the same content.
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope(ScreenComposeLambda(this, screen, content, changed))
        }
    }
}
