/*
 * Passes platform drag events from a View into a tree of drag target nodes rooted at rootNode. On
 * drag start it visits the root and then, if told to continue, its descendants with a search
 * action that can set the consumed flag, and then calls dispatchDragStarted on every node in
 * activeNodes. On drag end it walks the tree again with a different action and empties
 * activeNodes. Entered, location, exited and drop events go straight to the root, which passes
 * them on along its own links.
 */
package app.dragdrop

import android.view.DragEvent
import android.view.View
import androidx.compose.ui.draganddrop.`AndroidDragAndDropManager$modifier$1`
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import collection.NodeSet
import collection.NodeSetIterator
import functions.SwitchFunction1
import kotlin.jvm.internal.Ref
import layout.measure.ViewHelper
import traversal.DragStartedAction
import ui.TargetWrapper

class DragAndDropListener : View.OnDragListener, DragAndDropManager {

    // Root of the drag target tree.
    val rootNode: DragTargetNode = DragTargetNode().also { it.dragSessionId = 0L }

    // Nodes notified when a drag starts; cleared when the drag ends.
    val activeNodes: NodeSet = NodeSet(0)

    val modifier: `AndroidDragAndDropManager$modifier$1` = `AndroidDragAndDropManager$modifier$1`(this)

    override fun onDrag(v: View, event: DragEvent): Boolean {
        val wrapper = TargetWrapper(event)
        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                val consumed = Ref.BooleanRef()

                var searchAction = DragStartedAction(wrapper, rootNode, consumed)

                // Visit the root first, then its descendants if the traversal should continue.
                if (searchAction(rootNode) === TraverseDescendantsAction.ContinueTraversal) {
                    ViewHelper.traverseDescendants(rootNode, searchAction)
                }

                // Once all nodes have declared interest we dispatch ActionDragStarted to each node
                val res = consumed.element
                val nodeIterator = NodeSetIterator(activeNodes)

                while (nodeIterator.hasNext()) {
                    val node = nodeIterator.next() as DragTargetNode
                    node.dispatchDragStarted(wrapper)
                }
                return res
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                var searchAction = SwitchFunction1(wrapper, 20)
                if (searchAction(rootNode) === TraverseDescendantsAction.ContinueTraversal) {
                    ViewHelper.traverseDescendants(rootNode, searchAction)
                }

                // Clearing here means the next drag start begins with an empty set.
                activeNodes.clear()
            }
            DragEvent.ACTION_DRAG_ENTERED -> rootNode.dispatchDragEntered(wrapper)
            DragEvent.ACTION_DRAG_LOCATION -> rootNode.dispatchDragLocation(wrapper)
            DragEvent.ACTION_DRAG_EXITED -> rootNode.dispatchDragExited(wrapper)
            DragEvent.ACTION_DROP -> return rootNode.dispatchDrop(wrapper)
        }
        // Ended, entered, location and exited, and any other action, return false; only start and
        // drop report a result.
        return false
    }
}
