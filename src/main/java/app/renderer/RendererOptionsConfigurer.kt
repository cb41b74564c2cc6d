/*
 * Applies one of sixteen fixed presets, chosen by id, to its argument: ids 0 to 10 adjust a
 * RendererOptionsBuilder in place, while 11 to 15 return the argument itself, a fixed string, or
 * the argument cast to String. The companion holds one shared instance per id.
 */
package app.renderer

import Ig.y_2
import Qf.S_2
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererModifier
import kotlin.reflect.jvm.internal.impl.renderer.ParameterNameRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.RenderingFormat

class RendererOptionsConfigurer(private val id: Int): Function1<Any?, Any?> {

    /**
     * Instances carry only id, so one per preset is shared; nameOnlyOptions (15) has no branch of
     * its own and lands in else.
     */
    companion object{
        val emptyOptions = RendererOptionsConfigurer(0)
        val htmlOptions = RendererOptionsConfigurer(1)
        val bareOptions = RendererOptionsConfigurer(2)
        val unmodifiedOptions = RendererOptionsConfigurer(3)
        val verboseOptions = RendererOptionsConfigurer(4)
        val annotatedOptions = RendererOptionsConfigurer(5)
        val fullOptions = RendererOptionsConfigurer(6)
        val compactOptions = RendererOptionsConfigurer(7)
        val allModifiersOptions = RendererOptionsConfigurer(8)
        val parameterNamesOptions = RendererOptionsConfigurer(9)
        val typeAliasOptions = RendererOptionsConfigurer(10)
        val topLevelOptions = RendererOptionsConfigurer(11)
        val typeArgumentOptions = RendererOptionsConfigurer(12)
        val shortTypeOptions = RendererOptionsConfigurer(13)
        val shortNamesOptions = RendererOptionsConfigurer(14)
        val nameOnlyOptions = RendererOptionsConfigurer(15)
    }

    /**
     * The argument's expected type depends on id, and any other type throws at the cast. Each
     * builder branch returns whatever its last call returns.
     */
    override fun invoke(data: Any?): Any {
        return when (id) {

            // Clears every modifier but leaves format, annotations and other settings as the
            // builder had them.
            0 -> (data as RendererOptionsBuilder).run {
                val r = DescriptorRenderer.renderer
                setModifiers(emptySet())
            }
            // Switches output to HTML and turns on every modifier.
            1 -> (data as RendererOptionsBuilder).run {
                val r = DescriptorRenderer.renderer
                setFormat(RenderingFormat.HTML)
                setModifiers(DescriptorRendererModifier.ALL)
            }
            2 -> (data as RendererOptionsBuilder).run {
                val r = DescriptorRenderer.renderer
                clearAnnotations()
            }
            // Ids 2, 3 and 4 build on one another: each adds one step to the previous id's calls.
            3 -> (data as RendererOptionsBuilder).run {
                val r = DescriptorRenderer.renderer
                clearAnnotations()
                setModifiers(emptySet())
            }
            4 -> (data as RendererOptionsBuilder).run {
                val r = DescriptorRenderer.renderer
                clearAnnotations()
                setModifiers(emptySet())
                withoutDefaults()
            }
            // Same as 9, plus an empty modifier set.
            5 -> (data as RendererOptionsBuilder).run {
                val r = DescriptorRenderer.renderer
                setModifiers(emptySet())
                setExcludedTypes(ChatStatusInfo.compact)
                setParameterNameRendering(ParameterNameRenderingPolicy.ONLY_NON_SYNTHESIZED)
            }
            // Makes nine calls, the most of any branch: it combines preset 4 with excluded compact
            // types, setDefaultNames, no parameter names, no annotation arguments or values and no
            // return type.
            6 -> (data as RendererOptionsBuilder).run {
                val r = DescriptorRenderer.renderer
                clearAnnotations()
                setModifiers(emptySet())
                setExcludedTypes(ChatStatusInfo.compact)
                setDefaultNames()
                setParameterNameRendering(ParameterNameRenderingPolicy.NONE)
                setNoAnnotationArguments()
                setNoAnnotationValues()
                withoutDefaults()
                setNoReturnType()
            }

            // Differs from 8 only in leaving annotations out of the modifier set.
            7 -> (data as RendererOptionsBuilder).run {
                val r = DescriptorRenderer.renderer
                setModifiers(DescriptorRendererModifier.ALL_EXCEPT_ANNOTATIONS)
            }
            8 -> (data as RendererOptionsBuilder).run {
                val r = DescriptorRenderer.renderer
                setModifiers(DescriptorRendererModifier.ALL)
            }
            9 -> (data as RendererOptionsBuilder).run {
                val r = DescriptorRenderer.renderer
                setExcludedTypes(ChatStatusInfo.compact)
                setParameterNameRendering(ParameterNameRenderingPolicy.ONLY_NON_SYNTHESIZED)
            }
            // Unlike 5 and 9, excludes the complete set rather than compact, and also calls
            // setNoFunctionNames with all modifiers.
            10 -> (data as RendererOptionsBuilder).run {
                val r = DescriptorRenderer.renderer
                setNoFunctionNames()
                setExcludedTypes(ChatStatusInfo.complete)
                setModifiers(DescriptorRendererModifier.ALL)
            }
            11 -> (data as y_2).run { val r = DescriptorRenderer.renderer ;
                this
            }
            // Uses the argument only for the cast and always yields an empty string; 14 yields
            // three dots instead.
            12 -> (data as S_2).let {
                val r = DescriptorRenderer.renderer
                ""
            }
            13 -> data as y_2
            14 -> (data as S_2).let {
                "..."
            }

            else -> data as String
        }
    }
}
