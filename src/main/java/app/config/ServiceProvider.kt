/*
 * Maps an integer kind to one produced value or side effect, and the class doubles as a
 * no-argument function returning Any?. Each instance is fixed to one kind at construction, and
 * every call to invoke re-runs that branch. The branches cover a Retrofit service, a tracker stack
 * adjustment, two tool definitions, serializer wrappers, ad view factories, upload module values
 * and a timed build of a shared turn client. Any kind outside 0 to 28 falls to the final timed
 * branch.
 */
package app.config

import app.audio.separation.UploadApiModule
import app.chat.ChatRepository
import app.chat.ItemKindDone
import app.chat.MediaFileInfoSerializer
import app.chat.StateFlowHolders
import app.chat.TurnEventSerializer
import app.chat.TurnItemSerializer
import app.chat.model.BlockSerializer
import app.chat.model.EntrySerializer
import app.chat.model.PartSerializer
import app.chat.model.RecordSerializer
import app.chat.tools.ItemKind
import app.core2.CompositionLocalHolder
import app.core2.DispatchAction
import app.lanvitec.LanviTecViewFactory
import app.assistant.config.ScreenConfigHelpers
import jalleria.ui.initialize.InitializeScreen
import app.tracking.TrackerHolder
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api.FeedbackApiService
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api.FileUploadApi
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api.RetrieveApi
import com.valronia.video_compressor.iva.domain.chat.model.CompressionTargetProfile
import org.draranor.cross_promo.helpers.LanviTecType
import android.util.Log
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import mh.E_2
import mh.c0_2
import mh.r0_2
import mh.d_2

class ServiceProvider(val kind: Int) : () -> Any? {
    /**
     * The first argument is discarded, so this behaves exactly like the primary constructor with
     * the same kind.
     */
    @Suppress("unused")
    constructor(unused: Any?, kind: Int) : this(kind)

    override fun invoke(): Any? = when (kind) {
        // Builds a fresh Retrofit instance on every call, reading the base URL at call time and
        // using Gson for request and response bodies.
        0 -> Retrofit.Builder()
            .baseUrl(AppGlobals.apiConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FeedbackApiService::class.java)
        1 -> {
            val tracker = TrackerHolder.tracker
            // With no tracker this branch does nothing; otherwise it pops the top item, and if
            // InitializeScreen is then on top it pops that too, so [Home, InitializeScreen, X]
            // ends as [Home] while [A, B] ends as [A].
            tracker?.let { t ->
                t.pop()
                val current = t.items.lastOrNull()
                if (current is InitializeScreen) {
                    t.pop()
                }
            }
            Unit
        }
        // Each tool takes its name, its description, its single parameter's name and that
        // parameter's description, in that order, and the text is passed through unchanged.
        2 -> ScreenConfigHelpers.listOf(
            arrayOf(
                ItemKind.singleParamTool(
                    "search_tools",
                    "Search the tool catalog for tools you don't currently have. " +
                        "Call this FIRST whenever the user asks about something not covered by your " +
                        "current tools — app features, subscription, settings, storage, output " +
                        "history, etc. Don't decline before searching. Returns matching tool names + " +
                        "short descriptions; the matched category's tools become invocable on the " +
                        "next turn.\n" +
                        "IF NOTHING HERE IS SATISFACTORY — no match, or a match that would not really " +
                        "do what was asked — the app itself probably can: use app_describe_ui to look " +
                        "up the screen and control that does the job, then talk the user through doing " +
                        "it by hand. No tool for a thing does not mean the app cannot do it — say you " +
                        "cannot do it FOR them, then show them where it is.",
                    "query",
                    "3-4 keywords for the ONE capability you need. Don't pad with synonyms or the names " +
                        "of other features; extra words can match the wrong tool."
                ),
                ItemKind.singleParamTool(
                    "get_tool_details",
                    "Optional: inspect one tool's full schema by name. Tools matched by search_tools " +
                        "are already invocable on the next turn, so you usually don't need this. Only " +
                        "call when you want to preview a tool's parameters before invoking.",
                    "name",
                    "Exact tool name (from a prior search_tools result)."
                )
            )
        )
        // Cases 7, 8, 9, 13, 24 and 25 all make the same call with r0_2.a, so they yield
        // equivalent values.
        3 -> d_2(EntrySerializer, 0)
        4 -> d_2(PartSerializer, 0)
        5 -> d_2(BlockSerializer, 0)
        6 -> d_2(RecordSerializer, 0)
        7 -> d_2(r0_2.a, 0)
        8 -> d_2(r0_2.a, 0)
        9 -> d_2(r0_2.a, 0)
        10 -> CompressionTargetProfile.serializer()
        // The class name is a string literal, so renaming or moving CompressionTargetProfile does
        // not update it; every enum constant is passed with it.
        11 -> c0_2.f(
            "com.valronia.video_compressor.iva.domain.chat.model.CompressionTargetProfile",
            CompressionTargetProfile.values()
        )
        12 -> {
            // The same serializer object fills both arguments.
            val ktSerializer = r0_2.a
            E_2(ktSerializer, ktSerializer, 1)
        }
        13 -> d_2(r0_2.a, 0)
        // Cases 14 and 15 differ only in the ad type handed to the factory.
        14 -> LanviTecViewFactory(LanviTecType.CROSS_BANNER_AD)
        15 -> LanviTecViewFactory(LanviTecType.CROSS_NATIVE_AD)
        // Cases 16 to 18 hand back whatever each UploadApiModule holder currently exposes through
        // value.
        16 -> UploadApiModule.httpClient.value
        17 -> UploadApiModule.fileUploadApi.value
        18 -> UploadApiModule.retrieveApi.value
        19 -> {
            val local = CompositionLocalHolder.local
            null
        }
        20 -> m1.j_2(0L)
        21 -> m1.j_2(0L)
        // Selecting kind 22 always throws instead of returning a value.
        22 -> throw IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present")
        23 -> d_2(TurnItemSerializer, 0)
        24 -> d_2(r0_2.a, 0)
        25 -> d_2(r0_2.a, 0)
        26 -> d_2(TurnEventSerializer, 0)
        27 -> d_2(ItemKindDone, 0)
        28 -> d_2(MediaFileInfoSerializer, 0)
        else -> {
            // Wall-clock timing around the build, converted to whole milliseconds by integer
            // division, so 2,999,999 ns logs as 2ms.
            val t0 = System.nanoTime()
            val client = ChatRepository.instance
            val config = DispatchAction(0L, 2)
            val result = com.bumptech.glide.f_2.a(Yd.a_2.a, config)
            val flows = StateFlowHolders.flows
            val elapsedMs = (System.nanoTime() - t0) / 1_000_000
            Log.i(
                "IVAChat",
                "connect/transport: built shared turn client in ${elapsedMs}ms"
            )
            // Only the Glide call's result is returned.
            result
        }
    }
}
