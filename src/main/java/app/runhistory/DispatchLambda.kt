/*
 * Turns one three-argument callback into one of twenty-one behaviours, picked by the `kind` given
 * at construction. Kind 0 runs a `SwitchedInvoker` only while `BatchScreenListener` is ready.
 * Kinds 1 to 10 and 15 to 19 emit icons, spacers and text into the `ComposerImpl` passed as the
 * second argument. Kinds 11 and 12 answer yes-or-no questions about a failed or finished request.
 * Kinds 13 and 14 measure a child and shrink it by an inset. Every other kind draws a bubble tail.
 * Each branch casts its three arguments to fixed types, so a caller must pass the types that its
 * kind expects.
 */
package app.runhistory

import app.auth.SwitchedInvoker
import app.bubble.BubbleTailDrawer
import app.bubble.MediumSpacing
import app.bubble.SmallSpacing
import app.bubble.TextSpacing
import app.content.ThrowableUnwrapper
import app.filter.Alignment
import app.filter.ComposeLayoutNode
import app.filter.ModifierCompanion
import app.navigation.ScreenDimens
import app.sync.ComposeSkipper
import app.tasks4.ImageComposable
import app.tasks4.TextComponent
import app.theme.ThemeController
import app.ui.theme.Dimens
import binding.TrackBinding
import callbacks.BoxConstraintsContent
import callbacks.Callback
import clipping.PaddingModifier
import core.UnitValue
import density.ConstraintsMath
import density.DpUtils
import drawing.DrawingCanvas
import foundation.Arrangement
import foundation.BoxFactory
import foundation.ColumnFactory
import foundation.FillSizeModifier
import foundation.SpacerLayout
import graphics.Color
import graphics.ColorDefaults
import insets.InsetPlacement
import insets.InsetSizes
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import layout.measure.ComposeNodeFactory
import layout.measure.ComposeNodeHolder
import measurement.MeasureScope
import measurement.SyncStatus
import net.jalvovia.client.JobContext
import painting.PainterResources
import requests.RetryRequest
import requests.TimeoutRequest
import retry.RetryScope
import retry.ViewModelHolder
import runtime.ComposeSlots
import runtime.ComposeUpdater
import runtime.ComposerImpl
import shape.DpFactory
import strings.ResolvableSize
import typography.FontWeight

/**
 * One instance serves one `kind` for its whole life. The `when` in `invoke` has no shared state
 * between branches, so two instances with different kinds do not affect each other.
 */
class DispatchLambda(
    val kind: Int
) : BoxConstraintsContent {
    /**
     * Each branch returns on its own path. The content branches return `UnitValue.INSTANCE`, kind
     * 0 returns a nullable String, kinds 11 and 12 return a Boolean, and kinds 13 and 14 return
     * whatever `policy.layout` produces.
     */
    override fun invoke(obj1: Any?, obj2: Any?, obj3: Any?): Any? {
        when (kind) {
            0 -> {
                // The casts are nullable, so null arguments pass through to `SwitchedInvoker`
                // unchanged. Its last argument, 1, is fixed for this kind.
                val dataSuffix = obj1 as String?
                val first = obj2 as Int?
                val id = obj3 as Int?
                val invoker = SwitchedInvoker(dataSuffix, first, id, 1)
                val listener = BatchScreenListener.INSTANCE
                // Both the tracker and the `isReady` flag are read once per call, before the
                // guarded block runs.
                val tracker = BatchScreenListener.tracker
                var result: String? = null
                // If the tracker is null or the listener is not ready, the invoker is never called
                // and the caller gets null.
                if (tracker != null && BatchScreenListener.isReady) {
                    try {
                        result = invoker.invoke() as String?
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so that a cancelled caller still sees it.
                        // Catching it in the generic `Throwable` branch would turn it into a plain
                        // null result.
                        throw e
                    } catch (e: Throwable) {
                        // Any other failure leaves the result null
                    }
                }
                // A null result can mean that the listener was not ready, that the call failed, or
                // that the invoker itself returned null. The caller cannot tell these cases apart.
                return result
            }
            1 -> {
                val gesture = obj1 as FillSizeModifier
                val builder = obj2 as ComposerImpl
                val iParams = obj3 as Int
                // The second argument is false only when the bits masked by 17 equal exactly 16,
                // that is when bit 4 is set and bit 0 is clear. For example, 16 gives false, 17
                // gives true, and 0 gives true. When `shouldExecute` answers false, the branch
                // skips its content.
                if (builder.shouldExecute(iParams and 1, iParams and 17 != 16)) {
                    // The trailing 6 is the changed-flags value passed along with the builder. The
                    // other content branches follow the same pattern of passing the builder and
                    // then integer flags to each call.
                    val painter = PainterResources.painterResource(2131231129, builder, 6)
                    val modifier = ModifierCompanion.INSTANCE
                    // The icon size scales with the smaller of the two screen ratios. With a
                    // height ratio of 1.2 and a width ratio of 0.9, the minimum is 0.9 and the
                    // value passed is 0.9 × 15 = 13.5.
                    ImageComposable.icon(
                        painter, null,
                        androidx.compose.foundation.layout.c_2.l(modifier, Math.min(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat() * 15),
                        0L, builder, 48, 8
                    )
                    SpacerLayout.spacer(builder, androidx.compose.foundation.layout.c_2.o(modifier, Dimens.iconTextGap))
                    val label = ResolvableSize.stringResource(builder, 2131951655)
                    val weight = FontWeight.buttonWeight
                    TextComponent.text(
                        label, null, 0L, com.bumptech.glide.e_2.y(14), null, weight, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, builder, 1597440, 0, 262062
                    )
                } else {
                    // Skipping to the group end keeps the composer's slot position in step with
                    // the calls that would have run, so later groups still line up.
                    builder.skipToGroupEnd()
                }
                // The content kinds have no meaningful return value, so each one returns the
                // shared unit instance.
                return UnitValue.INSTANCE
            }
            2 -> {
                val ifMetadata = obj1 as FillSizeModifier
                val builder = obj2 as ComposerImpl
                val iParams = obj3 as Int
                if (builder.shouldExecute(iParams and 1, iParams and 17 != 16)) {
                    // This label is drawn in the scheme's `onAccent` colour and has no explicit
                    // weight, unlike the weighted labels in kinds 1, 3 and 4.
                    TextComponent.text(
                        ResolvableSize.stringResource(builder, 2131951783), null, ThemeController.getColorScheme().onAccent,
                        com.bumptech.glide.e_2.y(14), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        builder, 24576, 0, 262122
                    )
                } else {
                    builder.skipToGroupEnd()
                }
                return UnitValue.INSTANCE
            }
            3 -> {
                // Kind 5 repeats this exact output: the same string resource, the outlined button
                // weight and size 14.
                val hasSubTab = obj1 as FillSizeModifier
                val builder = obj2 as ComposerImpl
                val iParams = obj3 as Int
                if (builder.shouldExecute(iParams and 1, iParams and 17 != 16)) {
                    val label = ResolvableSize.stringResource(builder, 2131951732)
                    val weight = FontWeight.outlinedButtonWeight
                    TextComponent.text(
                        label, null, 0L, com.bumptech.glide.e_2.y(14), null, weight, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, builder, 1597440, 0, 262062
                    )
                } else {
                    builder.skipToGroupEnd()
                }
                return UnitValue.INSTANCE
            }
            4 -> {
                // Kind 6 repeats this exact output: the same string resource, the button weight
                // and size 14.
                val gesture = obj1 as FillSizeModifier
                val builder = obj2 as ComposerImpl
                val iParams = obj3 as Int
                if (builder.shouldExecute(iParams and 1, iParams and 17 != 16)) {
                    val label = ResolvableSize.stringResource(builder, 2131952622)
                    val weight = FontWeight.buttonWeight
                    TextComponent.text(
                        label, null, 0L, com.bumptech.glide.e_2.y(14), null, weight, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, builder, 1597440, 0, 262062
                    )
                } else {
                    builder.skipToGroupEnd()
                }
                return UnitValue.INSTANCE
            }
            5 -> {
                val hasSubTab = obj1 as FillSizeModifier
                val builder = obj2 as ComposerImpl
                val iParams = obj3 as Int
                if (builder.shouldExecute(iParams and 1, iParams and 17 != 16)) {
                    val label = ResolvableSize.stringResource(builder, 2131951732)
                    val weight = FontWeight.outlinedButtonWeight
                    TextComponent.text(
                        label, null, 0L, com.bumptech.glide.e_2.y(14), null, weight, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, builder, 1597440, 0, 262062
                    )
                } else {
                    builder.skipToGroupEnd()
                }
                return UnitValue.INSTANCE
            }
            6 -> {
                val gesture = obj1 as FillSizeModifier
                val builder = obj2 as ComposerImpl
                val iParams = obj3 as Int
                if (builder.shouldExecute(iParams and 1, iParams and 17 != 16)) {
                    val label = ResolvableSize.stringResource(builder, 2131952622)
                    val weight = FontWeight.buttonWeight
                    TextComponent.text(
                        label, null, 0L, com.bumptech.glide.e_2.y(14), null, weight, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, builder, 1597440, 0, 262062
                    )
                } else {
                    builder.skipToGroupEnd()
                }
                return UnitValue.INSTANCE
            }
            7 -> {
                val gesture = obj1 as FillSizeModifier
                val builder = obj2 as ComposerImpl
                val iParams = obj3 as Int
                if (builder.shouldExecute(iParams and 1, iParams and 17 != 16)) {
                    val modifier = ModifierCompanion.INSTANCE
                    // Kind 7 builds its own layout node around an icon, a spacer and a label.
                    // Every node setter must run between `startReusableNode` and
                    // `builder.end(true)`.
                    val rowModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                    val measureScope = Alignment.verticalCenter
                    val measurePolicy = ColumnFactory.measurePolicy(Arrangement.horizontal, measureScope, builder, 54)
                    val hashCode = builder.compositeKeyHash.hashCode()
                    val remRequest = builder.currentLocalMap()
                    val modifierController = ComposeLayoutNode.materialize(builder, rowModifier)
                    ComposeNodeHolder.factory.javaClass
                    val functionB = ComposeNodeFactory.create
                    // Starting the reusable node must come before `createNode` or `useNode`, and
                    // before any of the `ComposeUpdater.set` calls that target that node.
                    builder.startReusableNode()
                    // While the composer is inserting, a fresh node is created from the factory.
                    // Otherwise, the existing node at this position is reused.
                    if (builder.inserting) {
                        builder.createNode(functionB)
                    } else {
                        builder.useNode()
                    }
                    ComposeUpdater.set(builder, measurePolicy, ComposeNodeFactory.setMeasurePolicy)
                    ComposeUpdater.set(builder, remRequest, ComposeNodeFactory.setLocalMap)
                    val functionF = ComposeNodeFactory.setCompositeKeyHash
                    // The composite key hash is written only on insert, or when the remembered
                    // value differs from the current hash. This avoids an update when nothing
                    // changed.
                    if (builder.inserting || builder.rememberedValue() != hashCode) {
                        ComposeSkipper.updateCompositeKeyHash(hashCode, builder, hashCode, functionF)
                    }
                    // The modifier is set last, after the measure policy, the local map and the
                    // key hash. The three child calls that follow then compose inside this node.
                    ComposeUpdater.set(builder, modifierController, ComposeNodeFactory.setModifier)
                    val androidMessage = PainterResources.painterResource(2131231480, builder, 6)
                    val backend = ThemeController.getColorScheme().accent
                    ImageComposable.icon(
                        androidMessage, null, androidx.compose.foundation.layout.c_2.l(modifier, 18f), backend,
                        builder, 432, 0
                    )
                    SpacerLayout.spacer(builder, androidx.compose.foundation.layout.c_2.o(modifier, 8f))
                    val label = ResolvableSize.stringResource(builder, 2131951653)
                    val weight = FontWeight.textButtonWeight
                    val fontSize = com.bumptech.glide.e_2.y(17)
                    TextComponent.text(
                        label, null, ThemeController.getColorScheme().accent, fontSize, null, weight, null, 0L, null, 0L,
                        0, false, 0, 0, null, null, builder, 1597440, 0, 262058
                    )
                    // This closes the node opened by `startReusableNode`. Dropping it would leave
                    // the group unbalanced for every later sibling.
                    builder.end(true)
                } else {
                    builder.skipToGroupEnd()
                }
                return UnitValue.INSTANCE
            }
            8 -> {
                val gesture = obj1 as FillSizeModifier
                val builder = obj2 as ComposerImpl
                val iParams = obj3 as Int
                if (builder.shouldExecute(iParams and 1, iParams and 17 != 16)) {
                    // Kinds 8 and 9 differ only in their string resource. Both use size 17, the
                    // text button weight and the `secondaryText` colour.
                    val label = ResolvableSize.stringResource(builder, 2131951732)
                    val weight = FontWeight.textButtonWeight
                    val fontSize = com.bumptech.glide.e_2.y(17)
                    TextComponent.text(
                        label, null, ThemeController.getColorScheme().secondaryText, fontSize, null, weight, null, 0L,
                        null, 0L, 0, false, 0, 0, null, null, builder, 1597440, 0, 262058
                    )
                } else {
                    builder.skipToGroupEnd()
                }
                return UnitValue.INSTANCE
            }
            9 -> {
                val gesture = obj1 as FillSizeModifier
                val builder = obj2 as ComposerImpl
                val iParams = obj3 as Int
                if (builder.shouldExecute(iParams and 1, iParams and 17 != 16)) {
                    val label = ResolvableSize.stringResource(builder, 2131951846)
                    val weight = FontWeight.textButtonWeight
                    val fontSize = com.bumptech.glide.e_2.y(17)
                    TextComponent.text(
                        label, null, ThemeController.getColorScheme().secondaryText, fontSize, null, weight, null, 0L,
                        null, 0L, 0, false, 0, 0, null, null, builder, 1597440, 0, 262058
                    )
                } else {
                    builder.skipToGroupEnd()
                }
                return UnitValue.INSTANCE
            }
            10 -> {
                val gesture = obj1 as FillSizeModifier
                val builder = obj2 as ComposerImpl
                val iParams = obj3 as Int
                if (builder.shouldExecute(iParams and 1, iParams and 17 != 16)) {
                    // This is the only text in this set drawn at size 15, and it uses the
                    // `onAccent` colour with the button weight.
                    TextComponent.text(
                        ResolvableSize.stringResource(builder, 2131952595), null, ThemeController.getColorScheme().onAccent,
                        com.bumptech.glide.e_2.y(15), null, FontWeight.buttonWeight, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, builder, 1597440, 0, 262058
                    )
                } else {
                    builder.skipToGroupEnd()
                }
                return UnitValue.INSTANCE
            }
            11 -> {
                val recordFailure = obj1 as RetryScope
                val originalRequest = obj2 as TimeoutRequest
                val cause = obj3 as Throwable
                val logger = ViewModelHolder.logger
                // Timeouts are judged on the unwrapped root cause, so a timeout wrapped in another
                // exception still counts. Cancellation is judged on `cause` itself, not on the
                // unwrapped cause. For example, a `SocketTimeoutException` wrapped once returns
                // false, and any other failure returns true.
                val rootCause = ThrowableUnwrapper.unwrap(cause)
                // Timeouts and cancellation are not retried
                return !(rootCause is HttpRequestTimeoutException ||
                    rootCause is ConnectTimeoutException ||
                    rootCause is SocketTimeoutException ||
                    cause is CancellationException)
            }
            12 -> {
                val recordFailure = obj1 as RetryScope
                val originalRequest = obj2 as RetryRequest
                val response = obj3 as JobContext
                // The check covers the closed range 500 to 599. So 503 gives true, while 404 and
                // 600 give false.
                return when (response.status().code) {
                    in 500..599 -> true
                    else -> false
                }
            }
            13 -> {
                val policy = obj1 as MeasureScope
                val constraintSet = obj2 as SyncStatus
                val density = obj3 as DpUtils
                // The horizontal inset is rounded to whole pixels before use. Both sides then get
                // that same pixel amount.
                val flatSpacing = policy.roundToPx(InsetSizes.horizontal)
                val constraints = density.value
                val doubledSpacing = flatSpacing * 2
                // The constraints are offset by twice the spacing on the first axis and by 0 on
                // the second, before the child is measured.
                val rawPlaceable = constraintSet.measure(ConstraintsMath.offset(doubledSpacing, 0, constraints))
                val height = rawPlaceable.height
                // The reported width takes both insets away from the measured width. For example,
                // with a spacing of 8 px and a child width of 300, the reported width is 300 − 16
                // = 284, while the height is passed through unchanged.
                val width = rawPlaceable.width - doubledSpacing
                // The placement receives the unrounded child and a single spacing. Its last
                // argument is 1 here and 0 in the vertical variant below.
                val placement = InsetPlacement(rawPlaceable, flatSpacing, 1)
                return policy.layout(width, height, TrackBinding.EMPTY, placement)
            }
            14 -> {
                val policy = obj1 as MeasureScope
                val constraintSet = obj2 as SyncStatus
                val density = obj3 as DpUtils
                // This branch mirrors kind 13 on the other axis. It uses the vertical inset, puts
                // the doubled spacing in the second offset argument, and subtracts it from the
                // height instead of the width.
                val flatSpacing = policy.roundToPx(InsetSizes.vertical)
                val constraints = density.value
                val doubledSpacing = flatSpacing * 2
                val rawPlaceable = constraintSet.measure(ConstraintsMath.offset(0, doubledSpacing, constraints))
                // For example, with a spacing of 4 px and a child height of 100, the reported
                // height is 92, while the width is left as measured.
                val height = rawPlaceable.height - doubledSpacing
                val width = rawPlaceable.width
                val placement = InsetPlacement(rawPlaceable, flatSpacing, 0)
                return policy.layout(width, height, TrackBinding.EMPTY, placement)
            }
            15 -> {
                val gesture = obj1 as FillSizeModifier
                val builder = obj2 as ComposerImpl
                val iParams = obj3 as Int
                if (builder.shouldExecute(iParams and 1, iParams and 17 != 16)) {
                    val modifier = ModifierCompanion.INSTANCE
                    // The clipped, rounded square passes through `a_2.b` with `Color.foreground`
                    // and `ColorDefaults.backgroundShape`, and is then emitted as an empty box
                    // before the label.
                    BoxFactory.box(
                        androidx.compose.foundation.a_2.b(
                            PaddingModifier.clip(
                                androidx.compose.foundation.layout.c_2.l(modifier, 12f),
                                DpFactory.rounded(2)
                            ),
                            Color.foreground,
                            ColorDefaults.backgroundShape
                        ),
                        builder, 0
                    )
                    SpacerLayout.spacer(builder, androidx.compose.foundation.layout.c_2.o(modifier, 8f))
                    // Kinds 15 to 19 use literal labels rather than string resources. Only this
                    // label sets a weight.
                    TextComponent.text(
                        "Stop", null, 0L, 0L, null, FontWeight.buttonWeight, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        builder, 1572870, 0, 262078
                    )
                } else {
                    builder.skipToGroupEnd()
                }
                return UnitValue.INSTANCE
            }
            16 -> {
                val gesture = obj1 as FillSizeModifier
                val builder = obj2 as ComposerImpl
                val iParams = obj3 as Int
                if (builder.shouldExecute(iParams and 1, iParams and 17 != 16)) {
                    // Kinds 16, 17 and 18 pass 6 as the changed flags. Kind 19 passes 0.
                    TextComponent.text(
                        "Open", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, builder, 6,
                        0, 262142
                    )
                } else {
                    builder.skipToGroupEnd()
                }
                return UnitValue.INSTANCE
            }
            17 -> {
                val gesture = obj1 as FillSizeModifier
                val builder = obj2 as ComposerImpl
                val iParams = obj3 as Int
                if (builder.shouldExecute(iParams and 1, iParams and 17 != 16)) {
                    TextComponent.text(
                        "Share", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, builder, 6,
                        0, 262142
                    )
                } else {
                    builder.skipToGroupEnd()
                }
                return UnitValue.INSTANCE
            }
            18 -> {
                val gesture = obj1 as FillSizeModifier
                val builder = obj2 as ComposerImpl
                val iParams = obj3 as Int
                if (builder.shouldExecute(iParams and 1, iParams and 17 != 16)) {
                    TextComponent.text(
                        "Open Output Files", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        null, builder, 6, 0, 262142
                    )
                } else {
                    builder.skipToGroupEnd()
                }
                return UnitValue.INSTANCE
            }
            19 -> {
                val gesture = obj1 as FillSizeModifier
                val builder = obj2 as ComposerImpl
                val iParams = obj3 as Int
                if (builder.shouldExecute(iParams and 1, iParams and 17 != 16)) {
                    TextComponent.text(
                        "Done", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, builder, 0,
                        0, 262142
                    )
                } else {
                    builder.skipToGroupEnd()
                }
                return UnitValue.INSTANCE
            }
            else -> {
                // This branch runs for every kind not listed above, including negative values. Its
                // first argument is a non-null Boolean, and the cast fails on null.
                val isFromMe2 = obj1 as Boolean
                val builder = obj2 as ComposerImpl
                val i = obj3 as Int

                // When bits 1 and 2 are both clear, the composer decides whether the flag changed:
                // 4 means changed and 2 means unchanged. For example, with `i` = 0 and a changed
                // flag, `flags` becomes 4. With `i` = 0 and an unchanged flag, it becomes 2. Any
                // `i` that already has either bit set is kept as it is.
                val flags = if (i and 6 == 0) {
                    i or (if (builder.changed(isFromMe2)) 4 else 2)
                } else i

                // The mask here is 19, covering bits 0, 1 and 4. The check is false only for the
                // combination 18: for example, `flags` = 18 skips the content, and `flags` = 4
                // runs it.
                if (builder.shouldExecute(flags and 1, flags and 19 != 18)) {
                    val innerModifier = androidx.compose.foundation.layout.c_2
                        .m(
                            androidx.compose.foundation.layout.a_2.i(
                                ModifierCompanion.INSTANCE,
                                0.0f, TextSpacing, 1
                            ),
                            SmallSpacing, MediumSpacing
                        )
                    // The drawer is rebuilt when the flag changed or nothing was remembered yet
                    val flagChanged = (flags and 14) == 4
                    // The remembered slot holds the drawer from an earlier pass. Its flag is fixed
                    // when it is built, so a changed flag needs a new instance.
                    var drawer = builder.rememberedValue()
                    if (flagChanged || drawer == ComposeSlots.EMPTY) {
                        drawer = BubbleTailDrawer(isFromMe2)
                        builder.updateRememberedValue(drawer)
                    }
                    // The canvas gets the remembered or rebuilt drawer as its draw callback, so an
                    // unchanged flag reuses the same drawer object on each recomposition.
                    DrawingCanvas.canvas(innerModifier, drawer as Callback, builder, 6)
                } else {
                    builder.skipToGroupEnd()
                }
                return UnitValue.INSTANCE
            }
        }
    }
}
