/*
 * Builds one of three composable bodies, chosen by kind: a body from state, an action, a scope and
 * three labels (0); a container around optional handle content and main content (1); or text whose
 * style combines a start and an end style by a fraction (2). Each secondary constructor stores its
 * arguments into the same nine positional fields, so one field holds a different value per kind,
 * and invoke casts it back according to kind. Kind 1 creates a kind-0 instance for its handle and
 * passes the handle lambda as that instance's content. Every branch first tests the changed bits
 * through composer.O and, when that returns false, only calls composer.R.
 */
package d0

import kotlinx.coroutines.CoroutineScope

/**
 * Composable body shared by three call sites; [kind] selects which captured values are read
 * and how they are used.
 */
class o0_2 private constructor(
    @JvmField val kind: Int,
    @JvmField val stateOrStartStyle: Any?,
    @JvmField val actionOrEndStyle: Any?,
    @JvmField val scopeOrFraction: Any?,
    @JvmField val labelOrInsetsOrColor: Any?,
    @JvmField val flag: Boolean,
    @JvmField val labelOrHandleOrOverride: Any?,
    @JvmField val labelOrContent: Any?,
    @JvmField val contentOrExtra: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * Kind 2: the fields take, in order, startStyle, endStyle, fraction, color, overrideColor (as
     * flag), colorOverride, content and textScope; invoke casts fraction, color and colorOverride
     * to g0.N0_2 and reads their value.
     */
    constructor(
        startStyle: a1.N_2,
        endStyle: a1.N_2,
        fraction: x.h0_2,
        color: x.h0_2,
        overrideColor: Boolean,
        colorOverride: x.h0_2,
        content: (Any?, Any?, Any?) -> Any?,
        textScope: e0.M_2,
    ) : this(2, startStyle, endStyle, fraction, color, overrideColor, colorOverride, content, textScope)

    /**
     * Kind 0: enabled goes into flag and the three labels into the three label fields in order;
     * content is the lambda invoked with composer and 0 inside the emitted node.
     */
    constructor(
        state: X0_2,
        action: () -> Any?,
        scope: CoroutineScope,
        enabled: Boolean,
        primaryLabel: String,
        secondaryLabel: String,
        tertiaryLabel: String,
        content: (Any?, Any?) -> Any?,
    ) : this(0, state, action, scope, primaryLabel, enabled, secondaryLabel, tertiaryLabel, content)

    /**
     * Kind 1: the argument order differs from the field order, so insetsProvider lands in
     * contentOrExtra, insets in labelOrInsetsOrColor, handle in labelOrHandleOrOverride and
     * content in labelOrContent.
     */
    constructor(
        insetsProvider: (Any?, Any?) -> Any?,
        insets: x.c_2,
        state: X0_2,
        handle: ((Any?, Any?) -> Any?)?,
        content: o0.b_2,
        action: () -> Any?,
        scope: CoroutineScope,
        enabled: Boolean,
    ) : this(1, state, action, scope, insets, enabled, handle, content, insetsProvider)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // empty is compared by identity with what composer.L returns; a lambda is rebuilt and
        // handed to composer.i0 only then, or when an input check returns true.
        val empty = g0.m_2.a
        // Every modifier chain in kinds 0 and 1 starts from this value; kind 2 does not use it.
        val modifier = s0.o_2.e
        // Only the three secondary constructors can create instances because the primary one is
        // private, so kind is 0, 1 or 2 and the else branch handles 2.
        when (kind) {
            0 -> {
                val changed = (p2 as Number).toInt()
                val scope = scopeOrFraction as CoroutineScope
                val action = actionOrEndStyle as () -> Any?
                val state = stateOrStartStyle as X0_2
                val composer = p1 as g0.r
                // With changed = 3 the arguments are 1 and true; with changed = 2 or 6 they are 0
                // and false. When O returns false, R is the only call and no modifier or node is
                // built.
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    // or does not short-circuit, so g, g and i are each called on every pass even
                    // after an earlier one returns true.
                    val actionInvalid = composer.g(state) or composer.g(action) or composer.i(scope)
                    var clickAction = composer.L()
                    if (actionInvalid || clickAction === empty) {
                        clickAction = h0_2(state, action, scope)
                        composer.i0(clickAction)
                    }
                    // clickAction depends only on state, action and scope; the labels and flag do
                    // not cause it to be rebuilt.
                    val clickModifier = s0.a_2.a(modifier, O.y0_2(clickAction as () -> Any?, 7))
                    val primaryLabel = labelOrInsetsOrColor as String
                    val secondaryLabel = labelOrHandleOrOverride as String
                    val tertiaryLabel = labelOrContent as String
                    // Unlike clickAction, this block depends on all seven inputs, with flag
                    // checked through composer.h.
                    val semanticsInvalid = composer.h(flag) or composer.g(state) or composer.g(primaryLabel) or
                        composer.g(action) or composer.g(secondaryLabel) or composer.i(scope) or
                        composer.g(tertiaryLabel)
                    var semanticsBlock = composer.L()
                    if (semanticsInvalid || semanticsBlock === empty) {
                        semanticsBlock = Qb.y_2(flag, state, primaryLabel, secondaryLabel, tertiaryLabel, action, scope)
                        composer.i0(semanticsBlock)
                    }
                    // Passes true here, where r1_2 passes false with its own block.
                    val semanticsModifier = Y0.l.a(clickModifier, true, semanticsBlock as (Any?) -> Any?)
                    val content = contentOrExtra as (Any?, Any?) -> Any?
                    val measurePolicy = F.q_2.d(s0.c_2.a, false)
                    // The hash is compared later with the value composer.L returns, so t runs only
                    // when S is true or the two differ.
                    val compoundKeyHash = composer.T.hashCode()
                    val localMap = composer.m()
                    val materialized = s0.a_2.c(composer, semanticsModifier)
                    val nodeConstructor = Q0.i_2.b
                    // From b0 to q(true) the steps match kind 1 and r1_2: l with nodeConstructor
                    // when S is true, else l0, then h for measurePolicy and localMap, the
                    // conditional t, and h for materialized, before content runs.
                    composer.b0()
                    if (composer.S) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    g0.b_2.h(composer, measurePolicy, Q0.i_2.e)
                    g0.b_2.h(composer, localMap, Q0.i_2.d)
                    val setCompoundHash = Q0.i_2.f
                    if (composer.S || composer.L() != compoundKeyHash) {
                        s2.c_2.t(compoundKeyHash, composer, compoundKeyHash, setCompoundHash)
                    }
                    g0.b_2.h(composer, materialized, Q0.i_2.c)
                    // In instances created by kind 1, this content is that branch's handle lambda.
                    content.invoke(composer, 0)
                    composer.q(true)
                } else {
                    composer.R()
                }
                return Unit
            }
            1 -> {
                val state = stateOrStartStyle as X0_2
                val changed = (p2 as Number).toInt()
                val insets = labelOrInsetsOrColor as x.c_2
                val composer = p1 as g0.r
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    // insetsProvider is called on every pass that gets past O, and its result must
                    // be an F.g0_2 or the cast throws ClassCastException.
                    val paddedModifier = F.e_2.i(
                        androidx.compose.foundation.layout.c_2.e(modifier, 1.0f),
                        (contentOrExtra as (Any?, Any?) -> Any?).invoke(composer, 0) as F.g0_2
                    )
                    // Only insets is checked, so layerBlock is rebuilt for a new insets value or
                    // when L returns empty, and not when state changes.
                    val insetsChanged = composer.i(insets)
                    var layerBlock = composer.L()
                    if (insetsChanged || layerBlock === empty) {
                        layerBlock = Qb.o0_2(insets, 2)
                        composer.i0(layerBlock)
                    }
                    // The outer call adds h_2(state, 1), which is constructed anew on each pass
                    // rather than stored through i0.
                    val layerModifier = androidx.compose.ui.graphics.a_2.a(
                        androidx.compose.ui.graphics.a_2.a(paddedModifier, layerBlock as (Any?) -> Any?),
                        h_2(state, 1)
                    )
                    val handle = labelOrHandleOrOverride as ((Any?, Any?) -> Any?)?
                    val content = labelOrContent as o0.b_2
                    val action = actionOrEndStyle as () -> Any?
                    val scope = scopeOrFraction as CoroutineScope
                    val measurePolicy = F.w_2.a(F.k.c, s0.c_2.m, composer, 0)
                    val compoundKeyHash = composer.T.hashCode()
                    val localMap = composer.m()
                    val materialized = s0.a_2.c(composer, layerModifier)
                    val nodeConstructor = Q0.i_2.b
                    composer.b0()
                    if (composer.S) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    g0.b_2.h(composer, measurePolicy, Q0.i_2.e)
                    g0.b_2.h(composer, localMap, Q0.i_2.d)
                    val setCompoundHash = Q0.i_2.f
                    if (composer.S || composer.L() != compoundKeyHash) {
                        s2.c_2.t(compoundKeyHash, composer, compoundKeyHash, setCompoundHash)
                    }
                    g0.b_2.h(composer, materialized, Q0.i_2.c)
                    // With a handle, three strings are fetched through e0.H_2.f and passed to a
                    // new kind-0 instance as its primary, secondary and tertiary labels in the
                    // order second, third, first; flag, state, action and scope carry over
                    // unchanged.
                    if (handle != null) {
                        // Each branch calls X with its own number and closes with q(false), so
                        // both paths make exactly one X and one q call.
                        composer.X(1352934765)
                        val firstLabel = e0.H_2.f(composer, 2131952223)
                        val secondLabel = e0.H_2.f(composer, 2131952224)
                        val thirdLabel = e0.H_2.f(composer, 2131952226)
                        U0_2.a(
                            o0.c_2.e(
                                2000500644,
                                o0_2(state, action, scope, flag, secondLabel, thirdLabel, firstLabel, handle),
                                composer
                            ),
                            composer,
                            54
                        )
                        composer.q(false)
                    } else {
                        composer.X(1356009965)
                        composer.q(false)
                    }
                    // content runs after the handle part, with F.z_2.a and 6 as its first and last
                    // arguments.
                    content.invoke(F.z_2.a, composer, 6)
                    composer.q(true)
                } else {
                    composer.R()
                }
                return Unit
            }
            else -> {
                val changed = (p2 as Number).toInt()
                val composer = p1 as g0.r
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    // Interpolates every attribute of the start and end text styles by the current fraction.
                    val startStyle = stateOrStartStyle as a1.N_2
                    val endStyle = actionOrEndStyle as a1.N_2
                    // The fraction is read once per pass; a value that is not a Number makes the
                    // cast throw.
                    val fraction = ((scopeOrFraction as g0.N0_2).value as Number).toFloat()
                    val startSpan = startStyle.a
                    val endSpan = endStyle.a
                    val startForeground = startSpan.a
                    val endForeground = endSpan.a
                    val startIsBrush = startForeground is l1.b_2
                    var foreground: l1.n_2? = l1.m_2.a
                    // Three cases: when neither side is an l1.b_2, D_2.o combines both a() values;
                    // when both are, brushes and alphas are combined separately; a mixed pair
                    // falls back to G_2.b on the whole objects.
                    if (!startIsBrush && endForeground !is l1.b_2) {
                        val color = app.matrix.D_2.o(startForeground.a(), endForeground.a(), fraction)
                        // Example: if D_2.o returns 16L, foreground stays l1.m_2.a instead of
                        // wrapping that value in l1.c_2.
                        if (color != 16L) {
                            foreground = l1.c_2(color)
                        }
                    } else if (startIsBrush && endForeground is l1.b_2) {
                        val startBrush = startForeground as l1.b_2
                        // A null brush leaves foreground at l1.m_2.a.
                        val brush = a1.G_2.b(fraction, startBrush.a, endForeground.a) as z0.m_2?
                        val alpha = q2.f_2.R(startBrush.b, endForeground.b, fraction)
                        if (brush != null) {
                            // A J_2 result becomes a colour through U with the combined alpha, so
                            // the brush is dropped; an F_2 result keeps brush and alpha; any other
                            // type throws NoWhenBranchMatchedException.
                            if (brush is app.matrix.J_2) {
                                val color = q2.f_2.U(brush.a, alpha)
                                if (color != 16L) {
                                    foreground = l1.c_2(color)
                                }
                            } else {
                                if (brush !is app.matrix.F_2) {
                                    throw NoWhenBranchMatchedException()
                                }
                                foreground = l1.b_2(brush, alpha)
                            }
                        }
                    } else {
                        foreground = a1.G_2.b(fraction, startForeground, endForeground) as l1.n_2?
                    }
                    val fontFamily = a1.G_2.b(fraction, startSpan.f, endSpan.f) as e1.i_2?
                    val fontSize = a1.G_2.c(startSpan.b, endSpan.b, fraction)
                    // A missing weight on either side counts as e1.s_2.z, so S never receives a
                    // null weight.
                    val startWeight = startSpan.c ?: e1.s_2.z
                    val endWeight = endSpan.c ?: e1.s_2.z
                    val fontWeight = e1.s_2(o7.q_2.w(q2.f_2.S(fraction, startWeight.e, endWeight.e), 1, 1000))
                    val fontStyle = a1.G_2.b(fraction, startSpan.d, endSpan.d) as e1.o_2?
                    val fontSynthesis = a1.G_2.b(fraction, startSpan.e, endSpan.e) as e1.p_2?
                    val fontFeatureSettings = a1.G_2.b(fraction, startSpan.g, endSpan.g) as String?
                    val letterSpacing = a1.G_2.c(startSpan.h, endSpan.h, fraction)
                    // A null baseline shift counts as 0.0f on that side.
                    val baselineShift = q2.f_2.R(startSpan.i?.a ?: 0.0f, endSpan.i?.a ?: 0.0f, fraction)
                    val defaultTransform = l1.o_2.c
                    // Missing transforms fall back to l1.o_2.c, so scaleX and skewX always have
                    // two numbers to combine.
                    val startTransform = startSpan.j ?: defaultTransform
                    val endTransform = endSpan.j ?: defaultTransform
                    val scaleX = q2.f_2.R(startTransform.a, endTransform.a, fraction)
                    val skewX = q2.f_2.R(startTransform.b, endTransform.b, fraction)
                    val transform = l1.o_2(scaleX, skewX)
                    val localeList = a1.G_2.b(fraction, startSpan.k, endSpan.k) as h1.b_2?
                    val background = app.matrix.D_2.o(startSpan.l_2, endSpan.l_2, fraction)
                    val decoration = a1.G_2.b(fraction, startSpan.m, endSpan.m) as l1.k?
                    val startShadow = startSpan.n ?: app.matrix.G_2()
                    val endShadow = endSpan.n ?: app.matrix.G_2()
                    val shadowColor = app.matrix.D_2.o(startShadow.a, endShadow.a, fraction)
                    val startOffset = startShadow.b
                    val endOffset = endShadow.b
                    // Offsets pack x in the high 32 bits and y in the low 32 bits.
                    val offsetX = q2.f_2.R(
                        Float.fromBits((startOffset shr 32).toInt()),
                        Float.fromBits((endOffset shr 32).toInt()),
                        fraction
                    )
                    val offsetY = q2.f_2.R(
                        Float.fromBits((startOffset and 0xffffffffL).toInt()),
                        Float.fromBits((endOffset and 0xffffffffL).toInt()),
                        fraction
                    )
                    // The mask on offsetY is needed because toLong sign-extends: -1.0f has raw
                    // bits 0xBF800000, a negative Int, which becomes 0xFFFFFFFFBF800000 and,
                    // unmasked, would overwrite the x half with ones.
                    val shadowOffset = (offsetX.toRawBits().toLong() shl 32) or
                        (offsetY.toRawBits().toLong() and 0xffffffffL)
                    val blurRadius = q2.f_2.R(startShadow.c, endShadow.c, fraction)
                    val shadow = app.matrix.G_2(shadowColor, shadowOffset, blurRadius)
                    val startPlatformSpan = startSpan.o
                    val endPlatformSpan = endSpan.o
                    // The result is null only when both sides are null; otherwise the start value
                    // is kept, or a1.x_2.a when the start is null, so the end value is only
                    // checked for null.
                    val platformSpan: a1.x_2? =
                        if (startPlatformSpan == null && endPlatformSpan == null) null
                        else startPlatformSpan ?: a1.x_2.a
                    val drawStyle = a1.G_2.b(fraction, startSpan.p, endSpan.p) as B0.e_2?
                    val spanStyle = a1.F_2(
                        foreground, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily,
                        fontFeatureSettings, letterSpacing, l1.a_2(baselineShift), transform, localeList,
                        background, decoration, shadow, platformSpan, drawStyle
                    )
                    val startParagraph = startStyle.b
                    val endParagraph = endStyle.b
                    // The raw values are wrapped in l1.j_2 so that G_2.b receives objects, and the
                    // a field of the result is unwrapped; text direction, line break and hyphens
                    // follow the same pattern.
                    val textAlign =
                        (a1.G_2.b(fraction, l1.j_2(startParagraph.a), l1.j_2(endParagraph.a)) as l1.j_2).a
                    val textDirection =
                        (a1.G_2.b(fraction, l1.l(startParagraph.b), l1.l(endParagraph.b)) as l1.l).a
                    val lineHeight = a1.G_2.c(startParagraph.c, endParagraph.c, fraction)
                    // Null indents fall back to l1.p_2.c, and the first-line and rest-line parts
                    // are combined separately.
                    val startIndent = startParagraph.d ?: l1.p_2.c
                    val endIndent = endParagraph.d ?: l1.p_2.c
                    val firstLine = a1.G_2.c(startIndent.a, endIndent.a, fraction)
                    val restLine = a1.G_2.c(startIndent.b, endIndent.b, fraction)
                    val textIndent = l1.p_2(firstLine, restLine)
                    var platformParagraph: a1.w_2? = startParagraph.e
                    val endPlatformParagraph = endParagraph.e
                    // The same null rule as the platform span applies. When either side is
                    // present, the start's a flag is compared with the end's, where a null end
                    // counts as a1.w_2.b, and a new a1.w_2 is built only if the two differ;
                    // otherwise the resolved start object is kept.
                    if (platformParagraph == null && endPlatformParagraph == null) {
                        platformParagraph = null
                    } else {
                        val defaultPlatform = a1.w_2.b
                        val resolvedStart = platformParagraph ?: defaultPlatform
                        platformParagraph = resolvedStart
                        val startFlag = resolvedStart.a
                        val endFlag = (endPlatformParagraph ?: defaultPlatform).a
                        if (startFlag != endFlag) {
                            a1.G_2.b(fraction, a1.k(), a1.k())
                            val lerpedFlag = a1.G_2.b(fraction, startFlag, endFlag) as Boolean
                            platformParagraph = a1.w_2(lerpedFlag)
                        }
                    }
                    val lineHeightStyle = a1.G_2.b(fraction, startParagraph.f, endParagraph.f) as l1.i_2?
                    val lineBreak =
                        (a1.G_2.b(fraction, l1.e_2(startParagraph.g), l1.e_2(endParagraph.g)) as l1.e_2).a
                    val hyphens =
                        (a1.G_2.b(fraction, l1.d_2(startParagraph.h), l1.d_2(endParagraph.h)) as l1.d_2).a
                    val textMotion = a1.G_2.b(fraction, startParagraph.i, endParagraph.i) as l1.r?
                    val paragraphStyle = a1.u_2(
                        textAlign, textDirection, lineHeight, textIndent, platformParagraph,
                        lineHeightStyle, lineBreak, hyphens, textMotion
                    )
                    // When flag is true, the combined style is passed to a1.N_2.a along with the a
                    // field of the colorOverride value; when it is false, the combined style is
                    // used unchanged.
                    val lerpedStyle = a1.N_2(spanStyle, paragraphStyle)
                    val colorOverride = labelOrHandleOrOverride as g0.N0_2
                    val textStyle = if (flag) {
                        a1.N_2.a(
                            lerpedStyle, (colorOverride.value as z0.p_2).a, 0L, null, null, 0L, null, 0L,
                            null, null, 16777214
                        )
                    } else {
                        lerpedStyle
                    }
                    // The colour comes from the color state's value on every pass, apart from the
                    // style.
                    val color = ((labelOrInsetsOrColor as g0.N0_2).value as z0.p_2).a
                    val content = labelOrContent as (Any?, Any?, Any?) -> Any?
                    val textScope = contentOrExtra as e0.M_2
                    // content and textScope are wrapped in F.u_2 with 8 and passed through
                    // o0.c_2.e to e0.P_2.b, together with the colour and the final text style.
                    e0.P_2.b(color, textStyle, o0.c_2.e(1157484991, F.u_2(8, content, textScope), composer), composer, 384)
                } else {
                    composer.R()
                }
                return Unit
            }
        }
    }
}
