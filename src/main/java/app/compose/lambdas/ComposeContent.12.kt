package app.compose.lambdas

import app.annotations.Repository
import app.canvas.CanvasLayout
import app.classes.BinaryClassRef
import app.dispatch.JobSession
import app.filter.Alignment
import app.filter.ComposeLayoutNode
import app.filter.Modifier
import app.filter.ModifierCompanion
import app.keyhash.CompositeKeyUpdater
import app.keys.MemberKey
import app.lambda2.CallbackSetterImpl
import app.lambda2.ClickLambda
import app.lambda2.ModifierCallbackSetter
import app.levels.LevelViewModel
import app.localization.ItemNameProvider
import app.locate.ClassLocator
import app.members.KotlinSource
import app.members.MemberSignature
import app.members.MemberStorage
import app.metadata.NameResolver
import app.metadata.TypeTable
import app.meters.MeterViewModel
import app.proto.TypeAnnotationProto
import app.proto.TypeProto
import app.resolve.Resolver
import app.screens.ScreenRestartCallback
import app.source.SourceElement
import app.storage.MemoizedLoader
import layout.measure.ComposeNodeFactory
import layout.measure.ComposeNodeHolder
import app.support2.ComposeUpdater
import app.support2.Composer
import app.support2.ComposerCompanion
import app.support2.ComposerImpl
import app.support2.ScopeUpdate
import app.theme.ThemeController
import app.ui.buttons.ButtonFrame
import app.compose.lambdas.ComposeContent as ComponentContent
import app.ui.home.ComposeRenderable
import app.ui.home.ComposeSection
import app.ui.home.HomeEntry
import app.ui.home.HomeEntryWrapper
import app.ui.sizes.Sizes
import app.ui.theme.Dimens
import com.google.common.collect.u0_2
import com.valronia.video_compressor.noise_reducer_v3.core.values.icon.IconSize
import com.valronia.video_compressor.noise_reducer_v3.core.values.size.Size
import jvm.model.ClassKey
import kotlinx.coroutines.flow.MutableStateFlow
import layout.row.Arrangement
import layout.row.BoxFactory
import layout.row.ColumnFactory
import layout.row.FillSizeModifier
import layout.row.SpacerLayout
import layout.row.VerticalArrangement

/**
 * The fields are untyped and cast where used, so each must hold the type the calling method
 * expects or that call throws a ClassCastException. The same field can be read as different types
 * by different methods.
 */
class ComposeContent : ComposeSection, ComposeRenderable {

    // Selects which variant drawLevelCanvas renders.
    @JvmField
    var kind: Int = 0

    @JvmField
    var source: Any? = null

    @JvmField
    var loader: Any? = null

    @JvmField
    var table: Any? = null

    @JvmField
    var actionButton: Any? = null

    @JvmField
    var iconButton: Any? = null

    @JvmField
    var adapter2: Any? = null

    fun drawLevelCanvas(composer: Composer?, changed: Int) {
        when (kind) {
            0 -> {
                val composerImpl = composer as ComposerImpl
                composerImpl.startRestartGroup(1680187386)
                val dirty = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
                // With changed 0 and this instance unchanged, dirty is 2, so the second argument
                // is false. A changed instance gives 4, whose low bits are 0, not 2, so it is
                // true.
                if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
                    val value = androidx.compose.runtime.d_2.b(
                        (source as LevelViewModel).levelFlow as MutableStateFlow<Double?>,
                        composerImpl
                    ).value as Double?
                    val level = value?.toFloat() ?: 0f
                    val modifier = androidx.compose.foundation.layout.c_2.l(ModifierCompanion.base, Sizes.meter)
                    val levelChanged = composerImpl.changedValue(level)
                    var onDraw = composerImpl.rememberedValue()
                    // The draw lambda is rebuilt only when the level differs from the last
                    // composition or nothing was remembered yet. Otherwise the remembered one is
                    // reused.
                    if (levelChanged || onDraw === ComposerCompanion.Empty) {
                        // The second argument is 0 here and 1 in the meter branch. It is the only
                        // difference passed to ProgressDrawer besides the level.
                        onDraw = ProgressDrawer(level, 0)
                        composerImpl.updateRememberedValue(onDraw)
                    }
                    CanvasLayout.canvas(modifier, onDraw as (Any?) -> Unit, composerImpl, 0)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                val scope: ScopeUpdate? = composerImpl.endRestartGroup()
                if (scope != null) {
                    // The restart block gets the caller's changed, not dirty, so a re-run
                    // recomputes the instance check.
                    scope.block = RestartCallback(this, changed, 11)
                }
                return
            }
            else -> {
                val composerImpl = composer as ComposerImpl
                composerImpl.startRestartGroup(-1109533338)
                val dirty = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
                if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
                    val value = androidx.compose.runtime.d_2.b(
                        (source as MeterViewModel).levelFlow,
                        composerImpl
                    ).value as Double?
                    val level = value?.toFloat() ?: 0f
                    val modifier = androidx.compose.foundation.layout.c_2.l(ModifierCompanion.base, Sizes.meter)
                    val levelChanged = composerImpl.changedValue(level)
                    var onDraw = composerImpl.rememberedValue()
                    if (levelChanged || onDraw === ComposerCompanion.Empty) {
                        onDraw = ProgressDrawer(level, 1)
                        composerImpl.updateRememberedValue(onDraw)
                    }
                    CanvasLayout.canvas(modifier, onDraw as (Any?) -> Unit, composerImpl, 0)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                val scope: ScopeUpdate? = composerImpl.endRestartGroup()
                if (scope != null) {
                    scope.block = ScreenRestartCallback(this, changed, 15)
                }
                return
            }
        }
    }

    fun drawActionRow(weightModifier: Modifier, composer: Composer?, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-1725186516)
        var dirty: Int
        // Bits 1-2 are left at 0 when the caller gave no state for weightModifier, so it is
        // compared here. A caller that already knows its state, as drawHeader does, skips the
        // check.
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.changed(weightModifier)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(this)) 32 else 16)
        }
        // 0x13 keeps bit 0 and the "same" bits of both slots. With changed 0 and nothing changed,
        // dirty is 2 or 16 = 18, so the second argument is false. Any changed slot sets 4 or 32 in
        // place of those bits.
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
            val measurePolicy = BoxFactory.measurePolicy(Alignment.topStart, false)
            val hashCode = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val modifier = ComposeLayoutNode.materializeModifier(composerImpl, weightModifier)
            ComposeNodeHolder.factory.javaClass
            val materialize = ComposeNodeFactory.nodeConstructor
            composerImpl.startReusableNode()
            // A new node is created only while inserting. Otherwise the existing node is reused,
            // and the setters below update it in place.
            if (composerImpl.inserting) {
                composerImpl.createNode(materialize)
            } else {
                composerImpl.useNode()
            }
            ComposeUpdater.set(composerImpl, measurePolicy, ComposeNodeFactory.setMeasurePolicy)
            ComposeUpdater.set(composerImpl, localMap, ComposeNodeFactory.setLocalMap)
            val setKeyHash = ComposeNodeFactory.setKeyHash
            // The key hash is rewritten only for a new node or when the remembered hash differs,
            // which avoids a write on every recomposition.
            if (composerImpl.inserting || composerImpl.rememberedValue() != hashCode) {
                CompositeKeyUpdater.update(hashCode, composerImpl, hashCode, setKeyHash)
            }
            ComposeUpdater.set(composerImpl, modifier, ComposeNodeFactory.setModifier)
            val button = iconButton as ButtonFrame
            val label = ItemNameProvider.current().buttonText
            val size = Size.MD
            val thisChanged = composerImpl.changedInstance(this)
            var onClick = composerImpl.rememberedValue()
            // The click lambda captures this, so it is rebuilt whenever the instance changes.
            if (thisChanged || onClick === ComposerCompanion.Empty) {
                onClick = ClickLambda(this, 2)
                composerImpl.updateRememberedValue(onClick)
            }
            button.drawButton(label, size, 0L, 0f, 0L, 0L, null, false, 0, onClick as () -> Unit, composerImpl, 48)
            composerImpl.endGroup(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope: ScopeUpdate? = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = ModifierCallbackSetter(this, weightModifier, changed, 1)
        }
    }

    override fun loadAnnotations(
        proto: TypeProto,
        nameResolver: NameResolver
    ): ArrayList<Any?> {
        val annotations: Iterable<TypeAnnotationProto> = proto.annotationItems
        // A Collection presizes to its exact size, and any other Iterable starts at 10. With no
        // annotations the result is empty, and adapter2 is never cast.
        val arrayList0 = ArrayList<Any?>(if (annotations is Collection<*>) annotations.size else 10)
        for (nextTypeAnnotationProto in annotations) {
            val repository: Repository = adapter2 as Repository
            arrayList0.add(repository.deserializeAnnotation(nextTypeAnnotationProto, nameResolver))
        }
        return arrayList0
    }

    fun visitMember(
        jobSession: JobSession,
        classKey: ClassKey?,
        keyIndex: MemberKey
    ) {
        // A null key records nothing.
        if (classKey == null) return
        val d0 = keyIndex.indexOf(classKey.key)

        // -1 means the key is not in keyIndex. The key is then looked up in the map held by
        // actionButton, and nothing is recorded when that lookup returns null.
        if (d0 == -1) {
            val map = actionButton as u0_2<*, *>
            val memberKey = map.get(classKey) as MemberKey?
            if (memberKey != null) {
                jobSession.put(classKey, memberKey)
            }
        } else {
            // A key found in keyIndex records keyIndex itself.
            jobSession.put(classKey, keyIndex)
        }
    }

    fun drawHeader(composer: Composer?, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(2096369730)
        val dirty = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        if (!composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            composerImpl.skipToGroupEnd()
        } else {
            val headerSection = adapter2 as ComponentContent
            headerSection.javaClass
            val base = ModifierCompanion.base
            val modifier2 = androidx.compose.foundation.layout.c_2.e(base, 1f)

            val arrangement: VerticalArrangement = Arrangement.top
            val column = ColumnFactory.columnMeasurePolicy(
                Arrangement.spacedBy(Dimens.spacingMedium), Alignment.centerHorizontally, composerImpl, 0x36
            )
            val hashCode = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val modifier = ComposeLayoutNode.materializeModifier(composerImpl, modifier2)
            ComposeNodeHolder.factory.javaClass
            val materialize = ComposeNodeFactory.nodeConstructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(materialize)
            } else {
                composerImpl.useNode()
            }
            ComposeUpdater.set(composerImpl, column, ComposeNodeFactory.setMeasurePolicy)
            ComposeUpdater.set(composerImpl, localMap, ComposeNodeFactory.setLocalMap)
            val setKeyHash = ComposeNodeFactory.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != hashCode) {
                CompositeKeyUpdater.update(hashCode, composerImpl, hashCode, setKeyHash)
            }
            ComposeUpdater.set(composerImpl, modifier, ComposeNodeFactory.setModifier)
                val modifier3 = FillSizeModifier.fill(base, 1.0f)
                // The bits 1-2 that record whether this instance changed move up by 3 into the
                // 0x30 slot the children read. Dirty 4 (changed) becomes 32, dirty 2 (same)
                // becomes 16. The children then skip their own changedInstance check, and the low
                // bits stay 0, so the modifier is still compared.
                val childChanged = (dirty shl 3) and 0x70
                drawActionRow(modifier3, composerImpl, childChanged)
                drawSizedSection(FillSizeModifier.fill(base, 1.0f), composerImpl, childChanged)
            composerImpl.endGroup(true)
        }
        val scope: ScopeUpdate? = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = CallbackSetterImpl(this, changed, 3)
        }
    }

    fun drawContent(composer: Composer?, changed: Int) {
        val composer2 = composer as ComposerImpl
        composer2.startRestartGroup(-866238772)
        val changed1 = (if (composer2.changedInstance(this)) 4 else 2) or changed
        if (composer2.shouldExecute(changed1 and 1, (changed1 and 3) != 2)) {
            val measurePolicy = ColumnFactory.columnMeasurePolicy(Arrangement.top, Alignment.centerHorizontally, composer2, 54)
            val hashCode = composer2.compoundKeyHash.hashCode()
            val localMap = composer2.currentCompositionLocalMap()
            val base = ModifierCompanion.base
            val modifier2 = ComposeLayoutNode.materializeModifier(composer2, base)
            ComposeNodeHolder.factory.javaClass
            val materialize = ComposeNodeFactory.nodeConstructor
            composer2.startReusableNode()
            if (composer2.inserting) {
                composer2.createNode(materialize)
            } else {
                composer2.useNode()
            }
            ComposeUpdater.set(composer2, measurePolicy, ComposeNodeFactory.setMeasurePolicy)
            ComposeUpdater.set(composer2, localMap, ComposeNodeFactory.setLocalMap)
            val setKeyHash = ComposeNodeFactory.setKeyHash
            if (composer2.inserting || composer2.rememberedValue() != hashCode) {
                CompositeKeyUpdater.update(hashCode, composer2, hashCode, setKeyHash)
            }
            ComposeUpdater.set(composer2, modifier2, ComposeNodeFactory.setModifier)
            // Mask 14 passes bits 1-3, the state of this instance, to the child's first slot, and
            // drops the force bit 0.
            drawLanguageIcon(composer2, changed1 and 14)
            val iconContent = adapter2 as ComponentContent
            val spacing = Dimens.spacingSmall
            iconContent.javaClass
            val modifier1 = androidx.compose.foundation.layout.c_2.o(base, spacing)
            SpacerLayout.spacer(composer2, modifier1)
            drawHeaderTitle(composer2, changed1 and 14)
            composer2.endGroup(true)
        } else {
            composer2.skipToGroupEnd()
        }
        val endRestartGroup: ScopeUpdate? = composer2.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.block = CallbackSetterImpl(this, changed, 4)
        }
    }

    fun drawLanguageIcon(child: Composer?, changed: Int) {
        val composer2 = child as ComposerImpl
        composer2.startRestartGroup(-1600311248)
        val changed1 = (if (composer2.changedInstance(this)) 4 else 2) or changed
        // The icon is drawn by actionButton, which must be a ComponentContent here.
        if (composer2.shouldExecute(changed1 and 1, (changed1 and 3) != 2)) {
            (actionButton as ComponentContent).drawIcon(
                "ic_language.png", IconSize.LG, ThemeController.current().iconTint, 0L, 0f, 0f,
                composer2, 54, 56
            )
        } else {
            composer2.skipToGroupEnd()
        }
        val endRestartGroup: ScopeUpdate? = composer2.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.block = CallbackSetterImpl(this, changed, 0)
        }
    }

    fun findAnnotations(
        container: HomeEntry,
        signature: MemberSignature,
        property: Boolean,
        field: Boolean,
        isConst: Boolean?,
        isStatic: Boolean
    ): List<*> {
        var classRef: BinaryClassRef? = ClassLocator.findClass(
            container, property, field, isConst, isStatic, source as Resolver, table as TypeTable
        )
        // When the locator finds no class, the class reference carried by a KotlinSource element
        // of a HomeEntryWrapper is used instead.
        if (classRef == null) {
            classRef = if (container is HomeEntryWrapper) {
                val element = container.sourceElement as SourceElement
                val kotlinSource = if (element is KotlinSource) element else null
                kotlinSource?.classRef
            } else {
                null
            }
        }
        // An empty list is returned both when no class is found and when the loaded storage has no
        // entry for the signature, so callers cannot tell the two apart.
        if (classRef != null) {
            val list = ((loader as MemoizedLoader).invoke(classRef) as MemberStorage)
                .memberAnnotations.get(signature) as List<*>?
            if (list != null) {
                return list
            }
        }
        return emptyList<Any?>()
    }
}
