package app.conversion

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.SparseArray
import androidx.viewpager2.widget.ViewPager2
import app.media.ui.FileItem
import app.typography.TextStyles
import com.draranor.mediaPicker.data.enums.SortMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api.RetrieveApi
import Gh.J_2
import Wf.S_2
import java.io.IOException
import java.net.Socket
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import layout.measure.ComposeNodeHolder
import picker.style.PickerStyles
import theme.AppColors
import theme.AppFonts
import theme.ScreenMetrics

/**
 * Holder with four general slots whose contents depend on [kind].
 */
class ComposeIconHolder : Eg.g_2, J_2, S_2 {

    @JvmField
    val kind: Int

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    @JvmField
    var first: Any? = null

    /**
     * Slot contents depend on kind; 20, 21 and 23 get dedicated defaults, and every other kind
     * gets the else branch. Under kind 21, third stays null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            20 -> {
                first = ArrayList<Any?>()
                second = ArrayList<Any?>()
                third = ArrayList<Any?>(0)
                fourth = Yf.k.a().map { ag.e_2() }
            }

            21 -> {
                first = O2.y_2(23, false)
                second = androidx.compose.runtime.d_2.k(false)
                fourth = androidx.compose.runtime.d_2.k(SortMode.NEWEST_DATE_FIRST)
            }

            23 -> {
                first = u.e_2(0)
                second = SparseArray<Any?>()
                third = u.p_2(null)
                fourth = u.e_2(0)
            }

            else -> {
                second = A2.u_2(10, false)
                third = Status.IDLE
                fourth = ""
            }
        }
    }

    /**
     * Leaves all four slots null; the caller fills them.
     */
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    /**
     * The two working flag arrays are sized from table.a, so they match the table's size.
     */
    constructor(table: G2.m0_2, flags: BooleanArray) {
        kind = 2
        first = table
        second = flags
        val size = table.a
        third = BooleanArray(size)
        fourth = BooleanArray(size)
    }

    /**
     * third is built last because its compute function reads this, which must already hold fourth,
     * first and second.
     */
    constructor(descriptor: Gg.k) {
        kind = 3
        fourth = descriptor
        val enumEntries: Iterable<*> = descriptor.y.N
        // Entries keyed by their resolved name
        first = enumEntries.associateBy { I0.c_2.w0(descriptor.F.b as og.f_2, (it as mg.r).x) }
        val owner = fourth as Gg.k
        second = (owner.F.a_3 as Eg.k).a_3.c(Gg.j_2(0, this, owner))
        val storage = ((fourth as Gg.k).F.a_3 as Eg.k).a_3
        val compute = Bg.g_2(this, 4)
        third = Hg.i_2(storage, compute)
    }

    /**
     * Both derived values are created through storage, and each callback gets this with its own
     * index, 0 or 1.
     */
    constructor(storage: Hg.l, module: Nf.z_2) {
        kind = 13
        first = storage
        second = module
        third = storage.b(Nf.B_2(this, 0))
        fourth = storage.b(Nf.B_2(this, 1))
    }

    constructor(owner: K0.v_2) {
        kind = 6
        fourth = owner
        second = K0.u_2.Unknown
    }

    constructor(config: L1.h0_2, helper: Md.D0_2) {
        kind = 9
        fourth = config
        first = helper
        val registry = config.n as Ld.L_2
        val policy = config.w_3 as String
        val provider = registry.b(policy)
        third = provider
        // Construction fails here when the registry returns no provider, so second is only set
        // from a non-null provider.
        if (provider == null) {
            throw IllegalStateException(
                "Could not find policy '$policy'. Make sure its implementation is either registered to LoadBalancerRegistry or included in META-INF/services/io.grpc.LoadBalancerProvider from your jar files."
            )
        }
        second = provider.b(helper)
    }

    constructor(source: Md.K0_2) {
        kind = 11
        fourth = source
        first = Any()
        second = HashSet<Any?>()
    }

    constructor(builder: Md.b2_2) {
        kind = 10
        second = Md.V1_2.a()
        third = Md.V1_2.a()
        fourth = Md.V1_2.a()
        first = builder
    }

    constructor(source: U1.y_2, steps: List<*>) {
        kind = 18
        fourth = source
        first = Mutex()
        second = CompletableDeferred<Any?>()
        third = nf.o_2.j1(steps)
    }

    constructor(parent: ad.g_2, kind: Int) {
        this.kind = kind
        when (kind) {
            27 -> {
                first = parent
                second = PickerStyles()
                third = ComposeNodeHolder()
                fourth = ComposeNodeHolder()
            }

            else -> {
                first = parent
                second = U9.b_2(20)
                third = Yc.b_2()
                fourth = Ba.f_2(parent)
            }
        }
    }

    constructor(typeface: Typeface, metadataList: c2.b_2) {
        kind = 25
        fourth = typeface
        first = metadataList
        // The lookup root is filled by the entry loop below.
        third = b2.s_2(1024)
        // Length of the vector stored in table slot 6, or 0 when the slot is absent
        val listSlot = metadataList.b(6)
        val charCount: Int
        if (listSlot != 0) {
            val slotPosition = listSlot + metadataList.e
            // Reads the 32-bit offset stored at the slot and adds the slot position, since the
            // stored value is relative; the vector's first int is its element count.
            val vectorPosition = (metadataList.x as ByteBuffer).getInt(slotPosition) + slotPosition
            charCount = (metadataList.x as ByteBuffer).getInt(vectorPosition)
        } else {
            charCount = 0
        }
        // Two chars per entry, so a supplementary code point fits as a surrogate pair; e.g. 3
        // entries give a 6-char array.
        second = CharArray(charCount * 2)
        // Reads slot 6 a second time with the same offset arithmetic as above, so entryCount
        // matches charCount and the loop never writes past the char array.
        val entrySlot = metadataList.b(6)
        val entryCount: Int
        if (entrySlot != 0) {
            val slotPosition = entrySlot + metadataList.e
            val vectorPosition = (metadataList.x as ByteBuffer).getInt(slotPosition) + slotPosition
            entryCount = (metadataList.x as ByteBuffer).getInt(vectorPosition)
        } else {
            entryCount = 0
        }
        for (index in 0 until entryCount) {
            val entry = b2.v_2(this, index)
            val idTable = entry.b()
            val idSlot = idTable.b(4)
            // Writes entry N at index N * 2; a missing id slot writes code point 0.
            Character.toChars(
                if (idSlot != 0) (idTable.x as ByteBuffer).getInt(idSlot + idTable.e) else 0,
                second as CharArray,
                index * 2
            )
            val lengthTable = entry.b()
            val lengthSlot = lengthTable.b(16)
            val codepointLength: Int
            if (lengthSlot != 0) {
                val slotPosition = lengthSlot + lengthTable.e
                val vectorPosition = (lengthTable.x as ByteBuffer).getInt(slotPosition) + slotPosition
                codepointLength = (lengthTable.x as ByteBuffer).getInt(vectorPosition)
            } else {
                codepointLength = 0
            }
            // An entry with no length slot reads as 0 and fails this check before it is added to
            // the lookup root.
            K1.f_2.b(codepointLength > 0, "invalid metadata codepoint length")
            val root = third as b2.s_2
            val sizeTable = entry.b()
            val sizeSlot = sizeTable.b(16)
            val entryLength: Int
            if (sizeSlot != 0) {
                val slotPosition = sizeSlot + sizeTable.e
                val vectorPosition = (sizeTable.x as ByteBuffer).getInt(slotPosition) + slotPosition
                entryLength = (sizeTable.x as ByteBuffer).getInt(vectorPosition)
            } else {
                entryLength = 0
            }
            // The last index is length - 1, so a length of 2 covers positions 0 and 1.
            root.a(entry, 0, entryLength - 1)
        }
    }

    constructor(pager: ViewPager2) {
        kind = 29
        fourth = pager
        first = Se.c_2(this, 20)
        second = U4.c_2(this, 16)
    }

    constructor(api: RetrieveApi, activity: Activity) {
        kind = 12
        first = api
        second = activity
        // Both slots share the same flow
        third = MutableStateFlow(true)
        // Both slots hold the same flow instance; a value set through either one is seen through
        // the other.
        fourth = third
    }

    constructor(components: eg.a_2, typeParameterResolver: eg.e_2, defaults: mf.g_2) {
        kind = 28
        first = components
        second = typeParameterResolver
        third = defaults
        fourth = U9.b_2(this, typeParameterResolver)
    }

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor(screenKey: String, model: ProcessingModel) {
        kind = 8
        first = model
        val session = Ma.d_2(screenKey, model)
        second = session
        third = Ke.c_2(25)
        fourth = Eg.G_2(model, session)
    }

    @Throws(IOException::class)
    constructor(socket: Socket) {
        kind = 4
        first = socket
        second = AtomicInteger()
        third = Hh.e_2(this)
        fourth = Hh.d_2(this)
    }

    constructor(owner: kotlin.jvm.internal.o_2, protoSet: h0.J_2, entries: qf.a_2, items: ArrayList<*>) {
        kind = 22
        first = owner
        second = protoSet
        third = entries
        fourth = items
    }

    constructor(fragment: mg.A_2, resolver: og.h_2, versionInfo: ng.a_2, source: Eg.E_2) {
        kind = 1
        first = resolver
        second = versionInfo
        third = source
        val classes: Iterable<*> = fragment.A
        // Classes keyed by their resolved id
        fourth = classes.associateBy { I0.c_2.o0(first as og.h_2, (it as mg.i_2).y) }
    }

    fun drawItemCard(item: FileItem, label: String, pageHandle: g0.n_2, flags: Int) {
        val composer = pageHandle as g0.r
        composer.Z(10869868)
        // Each parameter contributes a changed/unchanged bit pair: item in bits 1-3, label in bits
        // 4-6, this in bits 7-9. The bits passed in by the caller are kept.
        val dirty = flags or (if (composer.g(item)) 4 else 2) or (if (composer.g(label)) 32 else 16) or
            (if (composer.i(this)) 256 else 128)
        // Skips the body only when nothing changed and the caller allows skipping; otherwise the
        // body is emitted and R() is not called.
        if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
            val thisChanged = composer.i(this)
            val itemBits = dirty and 0xe
            // The click lambda is rebuilt when this or item changed, or when no value is
            // remembered yet; otherwise the cached lambda is reused so the row keeps the same
            // click instance.
            val invalid = thisChanged or (itemBits == 4)
            var onClick = composer.L()
            if (invalid || onClick === g0.m_2.a) {
                onClick = T.l(11, this, item)
                composer.i0(onClick)
            }
            val clickAction = onClick as xf.a_2
            val base = s0.o_2.e
            val rowModifier = PickerStyles.clickableItem(androidx.compose.foundation.layout.c_2.e(base, 1.0f), clickAction)
            val rowPolicy = F.X_2.a(F.k.g(PickerStyles.itemSpacing), s0.c_2.k, composer, 54)
            val rowHash = composer.T.hashCode()
            val rowLocals = composer.m()
            val rowMaterialized = s0.a_2.c(composer, rowModifier)
            val nodeFactory = Q0.i_2.b
            composer.b0()
            // On first composition a new node is created; on recomposition the existing node is
            // reused.
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.l0()
            }
            val setPolicy = Q0.i_2.e
            g0.b_2.h(composer, rowPolicy, setPolicy)
            val setLocals = Q0.i_2.d
            g0.b_2.h(composer, rowLocals, setLocals)
            val setHash = Q0.i_2.f
            // The composite hash is only written when inserting or when it differs from the stored
            // one.
            if (composer.S || composer.L() != rowHash) {
                s2.c_2.t(rowHash, composer, rowHash, setHash)
            }
            val setModifier = Q0.i_2.c
            g0.b_2.h(composer, rowMaterialized, setModifier)
            // Passes only the item, label and this bits (0x3fe) on to the child.
            drawMediaItem(item, label, composer, dirty and 0x3fe)
            val columnPolicy = F.w_2.a(F.k.g(PickerStyles.textSpacing), s0.c_2.m, composer, 6)
            val columnHash = composer.T.hashCode()
            val columnLocals = composer.m()
            val columnMaterialized = s0.a_2.c(composer, base)
            composer.b0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.l0()
            }
            g0.b_2.h(composer, columnPolicy, setPolicy)
            g0.b_2.h(composer, columnLocals, setLocals)
            if (composer.S || composer.L() != columnHash) {
                s2.c_2.t(columnHash, composer, columnHash, setHash)
            }
            g0.b_2.h(composer, columnMaterialized, setModifier)
            val textHolder = third as ComposeNodeHolder
            val title = item.title
            textHolder.drawText(
                title, TextStyles.of(15.0, AppFonts.family, e1.s_2(700), z0.p_2.h), AppColors.current().itemTitle,
                0, 0, null, 0L, null, composer, 0, 248
            )
            // Rebuilds the flags as the item bits plus this's bits shifted down into the second
            // slot, matching drawSizeProgress's (item, this) parameter order.
            drawSizeProgress(item, composer, itemBits or ((dirty shr 3) and 0x70))
            // Closes the column and then the row, in reverse of the order they were opened.
            composer.q(true)
            composer.q(true)
        } else {
            composer.R()
        }
        val scope = composer.s()
        if (scope != null) {
            // Registers a restart lambda with the same arguments so this scope can recompose
            // alone.
            scope.d = ed.e_2(this, item, label, flags, 1)
        }
    }

    fun drawSectionHeader(pageHandle: g0.n_2, flags: Int) {
        val composer = pageHandle as g0.r
        composer.Z(898289785)
        val dirty = flags or (if (composer.i(this)) 4 else 2)
        // Only the bit for this is tracked; with no other parameters, a value of 2 means
        // unchanged.
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val base = s0.o_2.e
            val rowModifier = androidx.compose.foundation.layout.a_2.o(
                androidx.compose.foundation.layout.c_2.e(base, 1.0f), 0.0f,
                minOf(ScreenMetrics.width, ScreenMetrics.height).toFloat() * 16, 0.0f, 0.0f, 13
            )
            val rowPolicy = F.X_2.a(F.k.g, s0.c_2.k, composer, 54)
            val rowHash = composer.T.hashCode()
            val rowLocals = composer.m()
            val rowMaterialized = s0.a_2.c(composer, rowModifier)
            val nodeFactory = Q0.i_2.b
            composer.b0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.l0()
            }
            val setPolicy = Q0.i_2.e
            g0.b_2.h(composer, rowPolicy, setPolicy)
            val setLocals = Q0.i_2.d
            g0.b_2.h(composer, rowLocals, setLocals)
            val setHash = Q0.i_2.f
            if (composer.S || composer.L() != rowHash) {
                s2.c_2.t(rowHash, composer, rowHash, setHash)
            }
            val setModifier = Q0.i_2.c
            g0.b_2.h(composer, rowMaterialized, setModifier)
            val textHolder = third as ComposeNodeHolder
            val title = V4.a_2.Q(composer, 2131952022)
            val family = AppFonts.family
            val weight = e1.s_2(700)
            val color = z0.p_2.h
            textHolder.drawText(
                title, TextStyles.of(13.0, family, weight, color), AppColors.current().sectionTitle,
                0, 0, null, 0L, null, composer, 0, 248
            )
            val thisChanged = composer.i(this)
            var onClick = composer.L()
            // Same memoized click pattern as the item card, keyed only on this.
            if (thisChanged || onClick === g0.m_2.a) {
                onClick = d0.s0_2(this, 12)
                composer.i0(onClick)
            }
            val clickAction = onClick as xf.a_2
            val boxModifier = PickerStyles.clickableItem(base, clickAction)
            val boxPolicy = F.q_2.d(s0.c_2.a, false)
            val boxHash = composer.T.hashCode()
            val boxLocals = composer.m()
            val boxMaterialized = s0.a_2.c(composer, boxModifier)
            composer.b0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.l0()
            }
            g0.b_2.h(composer, boxPolicy, setPolicy)
            g0.b_2.h(composer, boxLocals, setLocals)
            if (composer.S || composer.L() != boxHash) {
                s2.c_2.t(boxHash, composer, boxHash, setHash)
            }
            g0.b_2.h(composer, boxMaterialized, setModifier)
            (third as ComposeNodeHolder).drawText(
                V4.a_2.Q(composer, 2131952017), TextStyles.of(11.5, family, e1.s_2(700), color),
                AppColors.current().sectionAction, 0, 0, null, 0L, null, composer, 0, 248
            )
            // Closes the inner clickable box, then the row.
            composer.q(true)
            composer.q(true)
        } else {
            composer.R()
        }
        val scope = composer.s()
        if (scope != null) {
            scope.d = ed.d_2(this, flags, 2)
        }
    }

    /**
     * Process-wide single instance built lazily under the class lock.
     */
    companion object {
        @JvmField
        var instanceHolder: ComposeIconHolder? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, executor: u4.a_2): ComposeIconHolder {
            // The check runs under @Synchronized, so concurrent callers build the holder only
            // once.
            if (instanceHolder == null) {
                // Uses the marker constructor so none of the kind-based slot defaults are created
                // before the four sources are assigned.
                val holder = ComposeIconHolder(0, false)
                // Only the application context is passed on, so the shared holder does not keep an
                // Activity alive.
                val applicationContext = context.applicationContext
                holder.first = FirstStateSource(applicationContext, executor)
                holder.second = SecondStateSource(applicationContext, executor)
                holder.third = ThirdStateSource(applicationContext, executor)
                holder.fourth = FourthStateSource(applicationContext, executor)
                instanceHolder = holder
            }
            return instanceHolder!!
        }
    }
}
