/*
 * Packs many one-argument callbacks into one class: the tag fixed at construction selects a branch
 * of invoke, and payload is the captured object that branch casts and works on. Branches range
 * from image loading, drawing and text link styling to closing client scopes, pipelines and jobs,
 * installing client plugins, billing offers, preferences, semantics, fonts and edit-command
 * formatting. Each branch casts payload and arg to the exact types it expects, so a callback must
 * pair a tag with a matching payload, or the first cast throws ClassCastException. Several
 * branches return a DisposableHandle2 built from the payload and an integer code rather than Unit.
 */
package app.functions

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import attributes.AttributeMap
import billing.BillingProduct
import binding.BindingHolder
import binding.InflatedBinding
import builders.StringBuilders
import channels.ClosableChannel
import client.ClientScope
import client.SharedClientScope
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.CustomBillingProductItem
import app.compressor.VideoThumbnailItem
import connection.ConnectionPipeline
import controllers.ProcessingController
import draw.CacheDrawContext
import app.lambda2.SwitchLambda
import drawscope.DrawArea
import editing.CodePointDeleteCommand
import editing.CommitTextCommand
import editing.ComposingRegionCommand
import editing.DeleteAllCommand
import editing.EditCommand
import editing.FinishComposingTextCommand
import editing.SelectionCommand
import editing.SetComposingTextCommand
import editing.SurroundingTextDeleteCommand
import effects.DisposableHandle2
import engine.EngineCall
import events.EventHub
import app.chat.IndexedFactory
import fonts.FontResolver
import fonts.TypefaceRequest
import geometry.RectBounds
import graphics.CanvasAdapter
import graphics.GraphicsPath
import graphics.PathOutline
import graphics.Paths
import graphics.RectOutline
import graphics.RoundedOutline
import holders.ViewModelHolder
import http.HttpClientCore
import input.EditSession
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import managed.ScopedResource
import mapping.IntMapper
import material.ComposeDialog
import material.ModalState
import material.ShapeSet
import material.ShapeTokens
import material.UnderlineNode
import menu.MenuScope
import monitoring.ClientEvents
import node.NodeUtils
import app.sync.ComposeSkipper
import parent.ParentSemanticsNode
import paywall.PaywallViewModel
import plugins.ClientPlugin
import plugins.PluginKeys
import preferences.AppPreferences
import pricing.PriceCalculator
import processing.ProcessingViewModel
import runtime.SnapshotState
import runtime.StateSetter
import semantics.SemanticsConfig
import settings.PreferenceHolder
import storage.PrefStore
import text.AnnotationRange
import text.LinkStyles
import text.RangeAnnotation
import text.TagLink
import text.UrlLink
import textmenu.TextContextMenuDataNode
import textmenu.TextContextMenuNode
import tokens.ShapeKeys
import units.DpValue
import viewmodel.DialogViewModel

/**
 * Single-argument callback whose behaviour is chosen by [tag]; [payload] is the captured value.
 */
class TaggedLambda : (Any?) -> Any? {

    /**
     * Branch selector read on every invoke. Any value outside 0..28 falls through to the
     * edit-command formatter.
     */
    @JvmField
    val tag: Int

    /**
     * Captured object whose expected type depends on tag. It is checked only by the casts inside
     * invoke.
     */
    @JvmField
    val payload: Any?

    // The third argument is accepted but not kept.
    constructor(tag: Int, payload: Any?, extra: Any?) {
        this.tag = tag
        this.payload = payload
    }

    /**
     * Same as the other constructor with the argument order swapped; both set tag and payload and
     * nothing else.
     */
    constructor(payload: Any?, tag: Int) {
        this.tag = tag
        this.payload = payload
    }

    /**
     * Most tags return Unit. Tag 7 returns true and tag 27 returns false. Tags 1, 8, 24 and 26
     * return a handle. Tags 9, 15, 23, 25, 28 and the default branch return the value they
     * compute.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (tag) {
            0 -> {
                val item = payload as VideoThumbnailItem
                val imageView = arg as ImageView
                (Glide.with(imageView).e(item.source).k(2131231478) as RequestBuilder<*>).into(imageView)
                return Unit
            }

            1 -> {
                val screen = payload as MediaPickerScreen
                // The screen is registered only if it is not already registered, so repeated calls
                // do not register it again. The returned handle is built with code 10.
                if (!EventHub.instance().isRegistered(screen)) {
                    EventHub.instance().register(screen)
                }
                return DisposableHandle2(screen, 10)
            }

            2 -> {
                val drawable = payload as Drawable
                val drawArea = arg as DrawArea
                val canvas = drawArea.drawContext().canvas()
                // size() packs two float bit patterns into one Long: the width in the high 32 bits
                // and the height in the low 32. Both values are truncated by toInt, so a 100.7 x
                // 50.2 area gives bounds (0, 0, 100, 50).
                drawable.setBounds(
                    0,
                    0,
                    java.lang.Float.intBitsToFloat((drawArea.size() shr 32).toInt()).toInt(),
                    java.lang.Float.intBitsToFloat((drawArea.size() and 0xffffffffL).toInt()).toInt()
                )
                // The bounds are set first so the drawable fills the area, then it is drawn on the
                // platform canvas behind the Compose canvas.
                drawable.draw(CanvasAdapter.nativeCanvas(canvas))
                return Unit
            }

            3 -> {
                val scope = payload as ClientScope
                val cause = arg as Throwable?
                if (scope is SharedClientScope) {
                    if (SharedClientScope.refCountUpdater.decrementAndGet(scope) > 0) {
                        return Unit
                    }
                }
                // A null cause closes the scope normally. A CancellationException cause is passed
                // through as is, and any other Throwable is wrapped in one with the original as
                // its cause.
                if (cause == null) {
                    scope.close()
                } else {
                    scope.cancel(
                        cause as? CancellationException
                            ?: CancellationException("Client scope is canceled", cause)
                    )
                }
                return Unit
            }

            4 -> {
                val plugin = payload as ClientPlugin<Any?, Any?>
                val client = arg as HttpClientCore
                // The registry attribute is created on first use and shared by later plugin
                // installs on the same client.
                val registry = client.attributes.computeIfAbsent(PluginKeys.registry, IndexedFactory(22)) as AttributeMap
                // The !! throws NullPointerException when the client config has no entry for this
                // plugin key, before anything is prepared or installed.
                val configBlock = client.config.pluginConfigs[plugin.key]!!
                val prepared = plugin.prepare(configBlock as (Any?) -> Unit)
                plugin.install(prepared, client)
                // The prepared instance is recorded only after install returns, so an install that
                // throws leaves no registry entry.
                registry.put(plugin.key, prepared)
                return Unit
            }

            5 -> {
                val node = payload as TextContextMenuNode
                val menu = arg as MenuScope
                // onShow receives the menu together with the composition local value read at the
                // node's position.
                node.onShow.invoke(menu, NodeUtils.currentValueOf(node, AndroidCompositionLocals_androidKt.b))
                return Unit
            }

            6 -> {
                val menu = payload as MenuScope
                (arg as (Any?) -> Any?).invoke(menu)
                return Unit
            }

            7 -> {
                val callback = payload as TaggedLambda
                // Traversal under this key must only reach TextContextMenuDataNode instances, and
                // any other node throws. The node's data goes to the nested callback, and true is
                // returned every time.
                if (arg !is TextContextMenuDataNode) {
                    throw IllegalStateException("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
                }
                callback.invoke(arg.data)
                return true
            }

            8 -> {
                // Returns a handle with code 12 wrapping the scoped resource.
                return DisposableHandle2(payload as ScopedResource, 12)
            }

            9 -> {
                // arg may be null and is passed to map unchanged.
                return (payload as IntMapper).map(arg as Int?)
            }

            10 -> {
                val callback = payload as StateSetter
                val products = arg as List<*>?
                if (!products.isNullOrEmpty()) {
                    val list = products.map {
                        val product = it as BillingProduct
                        CustomBillingProductItem(
                            product.productId, product.title, product.description, product.productType,
                            product.priceMicros, product.formattedPrice, product.currencyCode, product.billingPeriod
                        )
                    }
                    callback.invoke(list)
                }
                return Unit
            }

            11 -> {
                val client = payload as HttpClientCore
                // Only a non-null cause raises closedWithError; a normal close raises nothing
                // here.
                if (arg as Throwable? != null) {
                    client.monitor.raise(ClientEvents.closedWithError)
                }
                return Unit
            }

            12 -> {
                (payload as EditSession).process(arg as EditCommand)
                return Unit
            }

            13 -> {
                val holder = payload as PreferenceHolder
                val enabled = arg as Boolean
                holder.preferences as AppPreferences
                // The stored flag is the opposite of arg, so enabled = true writes false under
                // can_show_background_enable_dialog. With no editor nothing is written, and apply
                // runs only if putBoolean returns non-null.
                val canShow = !enabled
                val editor = PrefStore.editor
                if (editor != null) {
                    editor.putBoolean("can_show_background_enable_dialog", canShow)?.apply()
                }
                return Unit
            }

            14 -> {
                (payload as ClosableChannel).close()
                return Unit
            }

            15 -> {
                val holder = payload as BindingHolder
                val context = arg as Context
                // holder.binding is assigned before the root view is returned. If inflation
                // throws, holder.binding keeps its previous value and an empty View built from the
                // same context is returned, so the caller always gets a view.
                val view: View = try {
                    val inflater = LayoutInflater.from(context)
                    val binding = InflatedBinding(inflater)
                    holder.binding = binding
                    binding.root as View
                } catch (e: Exception) {
                    View(context)
                }
                return view
            }

            16 -> {
                (payload as DisposableHandle).dispose()
                return Unit
            }

            17 -> {
                val call = payload as EngineCall
                val cause = arg as Throwable?
                val job = call.job as CompletableJob
                // The job completes normally on a null cause, and exceptionally with the given
                // cause otherwise.
                if (cause == null) {
                    job.complete()
                } else {
                    job.completeExceptionally(cause)
                }
                return Unit
            }

            18 -> {
                (payload as Job).cancel()
                return Unit
            }

            19 -> {
                val holder = payload as ViewModelHolder
                arg as Boolean
                (holder.viewModel as DialogViewModel).showDialog.value = false
                return Unit
            }

            20 -> {
                val viewModel = payload as PaywallViewModel
                val products = arg as List<*>?
                if (!products.isNullOrEmpty()) {
                    var weekly: BillingProduct? = null
                    var yearly: BillingProduct? = null
                    // The scan takes the first weekly_base product and the first product whose id
                    // is yearly_premium or yearly_v1, and stops once both are found. For
                    // [yearly_v1, weekly_base, yearly_premium] it stops after the second item,
                    // with yearly_v1 as the yearly product.
                    for (product in products as List<BillingProduct>) {
                        if (weekly == null && "weekly_base" == product.productId) {
                            weekly = product
                        }
                        if (yearly == null && ("yearly_premium" == product.productId || "yearly_v1" == product.productId)) {
                            yearly = product
                        }
                        if (weekly != null && yearly != null) {
                            break
                        }
                    }
                    // No price comparison is made unless both products were found.
                    if (weekly != null && yearly != null) {
                        val comparison = PriceCalculator.compareToWeekly(yearly, weekly)
                        val pdDiff = PriceCalculator.discountPercent(PriceCalculator.parsePrice(yearly.formattedPrice), comparison)
                        // The offer is published only for a positive discount and only once,
                        // because offerShown set here stops later calls from overwriting
                        // offerProduct and offerDiscount. showOffer is set last, after the other
                        // fields are filled.
                        if (pdDiff > 0 && !viewModel.offerShown) {
                            viewModel.offerProduct = yearly
                            viewModel.offerDiscount = pdDiff
                            viewModel.offerShown = true
                            viewModel.showOffer.value = true
                        }
                    }
                }
                return Unit
            }

            21 -> {
                val controller = payload as ProcessingController
                // Only true starts processing, using the current selected path; false does
                // nothing.
                if (arg as Boolean) {
                    val viewModel = controller.viewModel as ProcessingViewModel
                    viewModel.startProcessing((viewModel.selectedPath as SnapshotState).value as String, true)
                }
                return Unit
            }

            22 -> {
                val pipeline = payload as ConnectionPipeline
                // compareAndSet from 0 to 1 lets exactly one caller run the teardown, and later
                // calls see 1 and return. The teardown goes in order: read context, then channel,
                // then write context.
                if (ConnectionPipeline.closedUpdater.compareAndSet(pipeline, 0, 1)) {
                    pipeline.readContext.cancel()
                    io.ktor.utils.io.L_2.a(pipeline.channel)
                    pipeline.writeContext.cancel()
                }
                return Unit
            }

            23 -> {
                val node = payload as UnderlineNode
                val scope = arg as CacheDrawContext
                val thickness = (node.thicknessState.current() as DpValue).value
                // Thickness is given in dp and is scaled by density to pixels. For example, 2 dp
                // at density 3 gives 6 px.
                val lineHeight = scope.density() * thickness
                val outlinePath = Paths.create()
                val customShape = node.shape
                // node.shape is used when set; otherwise the default shape comes from the shape
                // set provided at the node's position. The outline is built for the current size
                // and layout direction.
                val outline = (customShape
                    ?: ShapeTokens.shapeFor(
                        NodeUtils.currentValueOf(node, ShapeTokens.LocalShapes) as ShapeSet,
                        ShapeKeys.defaultShape
                    ))
                    .createOutline(scope.params.size(), scope.params.getLayoutDirection(), scope)
                // Each of the three outline kinds is turned into path geometry, and any other
                // subtype throws.
                when (outline) {
                    is RectOutline -> GraphicsPath.addRect(outlinePath, outline.rect)
                    is RoundedOutline -> GraphicsPath.addRoundRect(outlinePath, outline.roundRect)
                    is PathOutline -> GraphicsPath.addPath(outlinePath, outline.path)
                    else -> throw NoWhenBranchMatchedException()
                }
                // Strip along the bottom edge, clipped to the shape's outline.
                val linePath = Paths.create()
                // The rect spans the full width and the bottom lineHeight pixels. For a 200 x 40
                // size with lineHeight 6 it is (0, 34, 200, 40); the width comes from the high 32
                // bits of size and the height from the low 32.
                GraphicsPath.addRect(
                    linePath,
                    RectBounds(
                        0.0f,
                        java.lang.Float.intBitsToFloat((scope.params.size() and 0xffffffffL).toInt()) - lineHeight,
                        java.lang.Float.intBitsToFloat((scope.params.size() shr 32).toInt()),
                        java.lang.Float.intBitsToFloat((scope.params.size() and 0xffffffffL).toInt())
                    )
                )
                val clipped = Paths.create()
                // clipped receives linePath combined with outlinePath under operation code 1. The
                // result goes, together with the node, into the content draw callback.
                clipped.combine(linePath, outlinePath, 1)
                return scope.onDrawContent(SwitchLambda(5, clipped, node))
            }

            24 -> {
                val dialog: Dialog = payload as ComposeDialog
                // The dialog is shown as soon as the callback runs, and the returned handle, with
                // code 13, wraps that same dialog.
                dialog.show()
                return DisposableHandle2(dialog, 13)
            }

            25 -> {
                val styles = payload as LinkStyles
                var range = arg as AnnotationRange
                val annotation = range.item as RangeAnnotation
                // Styles are filled in only when the link has none of its own, so a link that
                // already has styles is returned unchanged. A restyled UrlLink returns at once, a
                // restyled TagLink reaches the final return, and any other annotation passes
                // through as given.
                if (annotation is UrlLink) {
                    if (annotation.styles == null) {
                        val url = annotation.url
                        return AnnotationRange.copy(range, UrlLink(url, styles), 0, 14)
                    }
                }
                if (annotation is TagLink) {
                    if (annotation.styles == null) {
                        val tag = annotation.tag
                        range = AnnotationRange.copy(range, TagLink(tag, styles), 0, 14)
                    }
                }
                return range
            }

            26 -> {
                // Returns a handle with code 16 wrapping the modal state.
                return DisposableHandle2(payload as ModalState, 16)
            }

            27 -> {
                val config = payload as SemanticsConfig
                val node = arg as ParentSemanticsNode
                // Marks the node applied, lets its property block write into config, then
                // invalidates semantics so the new values are picked up. It always returns false.
                node.applied = true
                node.properties.invoke(config)
                NodeUtils.invalidateSemantics(node)
                return false
            }

            28 -> {
                val resolver = payload as FontResolver
                val request = arg as TypefaceRequest
                val weight = request.weight
                val style = request.style
                val synthesis = request.synthesis
                val cacheKey = request.cacheKey
                // The request is rebuilt with its first constructor argument set to null while
                // weight, style, synthesis and cacheKey are kept. The value of the resolved result
                // is returned.
                return resolver.resolve(TypefaceRequest(null, weight, style, synthesis, cacheKey)).value
            }

            else -> {
                val current = payload as EditCommand
                val command = arg as EditCommand
                // The command that is the same instance as payload gets the prefix " > ", and
                // every other command gets three spaces so the entries line up.
                val sb = ComposeSkipper.newBuilder(if (current === command) " > " else "   ")
                val description: String
                // Commit and set-composing commands report only the text length and cursor
                // position, never the text itself. For example, a CommitTextCommand with text abc
                // starts CommitTextCommand(text.length=3, newCursorPosition=.
                if (command is CommitTextCommand) {
                    val details = StringBuilder("CommitTextCommand(text.length=")
                    details.append(command.text.text.length)
                    details.append(", newCursorPosition=")
                    description = StringBuilders.appendAndBuild(details, command.newCursorPosition, ')')
                } else if (command !is SetComposingTextCommand) {
                    description = if (command is ComposingRegionCommand) {
                        command.toString()
                    } else if (command is SurroundingTextDeleteCommand) {
                        command.toString()
                    } else if (command is CodePointDeleteCommand) {
                        command.toString()
                    } else if (command is SelectionCommand) {
                        command.toString()
                    } else if (command is FinishComposingTextCommand) {
                        "FinishComposingTextCommand()"
                    } else if (command is DeleteAllCommand) {
                        "DeleteAllCommand()"
                    } else {
                        // An unmatched command shows its class simple name, or {anonymous
                        // EditCommand} when the class has none.
                        val name = command::class.simpleName
                        "Unknown EditCommand: " + (name ?: "{anonymous EditCommand}")
                    }
                } else {
                    val details = StringBuilder("SetComposingTextCommand(text.length=")
                    details.append(command.text.text.length)
                    details.append(", newCursorPosition=")
                    description = StringBuilders.appendAndBuild(details, command.newCursorPosition, ')')
                }
                return sb.append(description).toString()
            }
        }
    }
}
