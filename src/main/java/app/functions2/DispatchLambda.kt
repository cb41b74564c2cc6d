/*
 * Packs thirty unrelated one-argument callbacks into one class, and the kind fixed at construction
 * picks which one runs. invoke casts p0 to the type that branch expects, then either acts on it or
 * returns a value derived from it; branches that produce nothing return Unit. Kinds 19, 20 and 21
 * work together. Kind 19 lists a directory and filters it with a fresh DispatchLambda(20), which
 * keeps non-empty files whose extension maps to a video or audio MIME type. It then sorts them
 * with Comparators(12) and maps each one to a MediaFile through DispatchLambda(21). Kind 27
 * handles back navigation for each screen type.
 */
package app.functions2

import Q0.C0_2
import Q0.f_2
import Y0.t_2
import Y0.v_2
import a1.K_2
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.compose.material3.SheetValue
import androidx.datastore.core.CorruptionException
import app.pipeline.d_2
import app.pipeline.e_2
import ce.o_2
import ce.q_2
import com.google.firebase.sessions.FirebaseSessionsComponent
import com.draranor.mediaPicker.data.enums.AdditionalFeature
import comparators.Comparators
import e0.F_2
import editing.EditingController
import editor.EditorScreen
import eventtypes.ScreenEvent
import history.HistoryScreen
import home.HomeScreen
import hometabs.HomeTabState
import hometabs.HomeTabs
import items.Item
import java.io.File
import java.util.Locale
import mediafiles.MediaFile
import merge.MergeScreen
import navigation.AppNavigator
import navstate.NavigationState
import pending.PendingNavigation
import playback.PlaybackController
import player.PlayerScreen
import premium.PremiumScreen
import preview.PreviewScreen
import processing.ProcessingScreen
import queue.QueueScreen
import result.ResultScreen
import settings.SettingsScreen
import tabs.TabSelector
import theme.AppColors
import trim.TrimScreen
import x.J_2

/**
 * Behaviour depends only on kind, so two instances with the same kind act alike. An argument of
 * the wrong type throws ClassCastException at the first cast in the branch.
 */
class DispatchLambda(
    val kind: Int
) : (Any?) -> Any? {

    /**
     * The owner argument is dropped, and only kind is kept.
     */
    constructor(owner: Any?, kind: Int) : this(kind)

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                // ComposeLambda kind 0 uses this branch as its view update callback.
                val api: View = p0 as LinearLayout
                api.requestLayout()
            }
            1 -> {
                val scope = p0 as ae.b_2
                val config = scope.b as be.b_2
                val fd = config.b
                val dd = config.a
                // Builds two producers from the same scope, fd and dd, with a null last argument.
                // They are registered under ae.g_2.y and ae.g_2.z respectively.
                val producer = d_2(scope, fd, dd, null)
                scope.a(ae.g_2.y, producer)
                val producer2 = e_2(scope, fd, dd, null)
                scope.a(ae.g_2.z, producer2)
            }
            2 -> {
                val param = p0 as be.a_2
                return param.a.toString()
            }
            3 -> {
                val scope = p0 as ae.b_2
                val config = scope.b as o_2
                val fd = config.a
                val cd = config.b
                val producer = q_2(scope, fd, cd, null)
                scope.a(ce.a_2.e, producer)
                scope.a.y.g(fe.b_2.l, ce.r(3, null))
            }
            4 -> return FirebaseSessionsComponent.MainModule.Companion.c(p0 as CorruptionException)
            5 -> {
                val api = p0 as Resources
                // Masking uiMode with 0x30 isolates the Android night-mode bits, and 32 is
                // UI_MODE_NIGHT_YES. For example, uiMode 0x21 masks to 0x20 and gives true, while
                // 0x11 masks to 0x10 and gives false.
                val format = api.configuration.uiMode and 0x30
                return format == 32
            }
            6 -> v_2.c(p0 as Y0.k, 0)
            7 -> {
                p0 as SheetValue
                d0.q0_2.a
                // Returns true for every SheetValue.
                return true
            }
            8 -> v_2.d(p0 as Y0.k)
            9 -> {
                val context = p0 as Y0.k
                context.g(t_2.w, Unit)
            }
            10 -> {
                val api = p0 as J_2
                // Sets a to 6000, then adds eight value/time pairs in rising time order, with each
                // value appearing twice. The pairs are 90 at 300 and 1500, 180 at 1800 and 3000,
                // 270 at 3300 and 4500, and 360 at 4800 and 6000. Each value starts 300 after the
                // previous one ends and repeats 1200 later, and the last time equals the 6000 set
                // first. Only the first pair has its b set, to f0.m_2.b.
                api.a = 6000
                api.a(90.0f, 300).b = f0.m_2.b
                api.a(90.0f, 1500)
                api.a(180.0f, 1800)
                api.a(180.0f, 3000)
                api.a(270.0f, 3300)
                api.a(270.0f, 4500)
                api.a(360.0f, 4800)
                api.a(360.0f, 6000)
            }
            11 -> {
                val asset = t_2.l
                asset.a(p0 as Y0.k, true)
            }
            12 -> {
                p0 as K_2
                app.tasks4.I1_2.a
            }
            13 -> {
                p0 as Y0.k
                e0.b_2.a
            }
            14 -> {
                p0 as Y0.k
            }
            15 -> {
                val node = p0 as C0_2
                val parent = node as F_2
                parent.J = false
                f_2.n(parent)
                return false
            }
            // This branch never returns; it throws whatever s2.c_2.h builds from the argument.
            16 -> throw s2.c_2.h(p0)
            17 -> {
                val selector = p0 as com.bumptech.glide.k
                val config = o5.F_2.d
                val frameTime = 1000000L
                // The request is configured with o5.F_2.d and the constant 1000000. The result is
                // cast back to com.bumptech.glide.k, so p must return that type.
                val framed: x5.a_2 = selector.p(config, frameTime)
                return framed as com.bumptech.glide.k
            }
            18 -> {
                val dialog = p0 as MediaFile
                return dialog.path
            }
            19 -> {
                // Media files of the given directory, or an empty list when it cannot be read.
                val source = p0 as String
                // When F1 reports the path as blank, no File is created and the default list
                // nf.t_2.e is passed to nf.o_2.v0 at the end.
                val blank = Vg.m_2.F1(source)
                var listFiles: List<*> = nf.t_2.e
                if (!blank) {
                    try {
                        val dir = File(source)
                        // A path that is not a directory, a null result from listFiles (which
                        // java.io.File returns on an I/O error) and any thrown exception all leave
                        // the default list. An unreadable directory therefore yields the same
                        // result as an empty one.
                        if (dir.isDirectory) {
                            val files = dir.listFiles()
                            if (files != null) {
                                val files2 = nf.n_2.F(files)
                                val predicate = DispatchLambda(20)
                                val selected = Ug.i_2(files2, true, predicate)
                                // Sorting runs after filtering, so Comparators(12) only ever
                                // compares files that kind 20 accepted.
                                val sorted = Ug.c_2(2, selected, Comparators(12))
                                // A sorted value that is a Ug.f_2 is narrowed with its own take.
                                // Anything else is wrapped by Ug.v_2, and the result is then
                                // mapped through kind 21 and collected.
                                val limited: Ug.l = if ((sorted as Any) is Ug.f_2) {
                                    ((sorted as Any) as Ug.f_2).take()
                                } else {
                                    Ug.v_2(sorted)
                                }
                                val transformed = Ug.o_2.f0(limited, DispatchLambda(21))
                                listFiles = Ug.o_2.h0(transformed)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                return nf.o_2.v0(listFiles)
            }
            20 -> {
                val file = p0 as File
                // Directories, other non-files and zero-length files are rejected before the
                // extension is read.
                if (!file.isFile || file.length() <= 0L) {
                    return false
                } else {
                    val extension = uf.g_2.J(file)
                    val locale = Locale.US
                    // Lowercasing with Locale.US keeps the lookup independent of the device
                    // locale, so MP4 becomes mp4. An empty extension is rejected before
                    // MimeTypeMap is consulted.
                    val lowercase = extension.lowercase(locale)
                    if (lowercase.isEmpty()) {
                        return false
                    } else {
                        val mime = MimeTypeMap.getSingleton()
                        val type = mime.getMimeTypeFromExtension(lowercase)
                        if (type == null) {
                            return false
                        } else {
                            // Accepts the file when r1 returns true for either "video/" or
                            // "audio/". Any other type returns false, and so does the null
                            // MimeTypeMap gives for an unknown extension.
                            if (!Vg.t_2.r1(type, "video/", false)) {
                                if (!Vg.t_2.r1(type, "audio/", false)) {
                                    return false
                                }
                            }
                            return true
                        }
                    }
                }
            }
            21 -> {
                val dir = p0 as File
                val path = dir.absolutePath
                val name = dir.name
                val length = dir.length()
                val modified = dir.lastModified()
                // Builds MediaFile from the absolute path, the name, the constant 0, the size in
                // bytes and the last-modified time in milliseconds since the epoch.
                return MediaFile(path, name, 0L, length, modified)
            }
            22 -> {
                val feature = p0 as AdditionalFeature
                return s2.c_2.j("feature_", feature.name)
            }
            23 -> {
                p0 as AdditionalFeature
                // Every feature maps to this same string, whichever constant it is.
                return "additional_feature"
            }
            24 -> {
                val provider = p0 as Item
                return provider.id
            }
            25 -> {
                val provider = p0 as Item
                return provider.groupId
            }
            26 -> {
                val scope = p0 as B0.d_2
                // Passes AppColors.backgroundColor() along with 0, 0.0f, null and 126 for the
                // remaining parameters.
                B0.d_2.Q(scope, AppColors.backgroundColor(), 0L, 0.0f, null, 126)
            }
            27 -> {
                // Back handling for the current screen; always reports the event as not consumed.
                val screen = p0 as z4.a_2
                if (screen is HomeScreen) {
                    // On the home screen, a tab other than 0 is switched back to tab 0 first. Only
                    // when tab 0 is already showing does back move the task to the background.
                    if ((HomeTabs.tabState.value as HomeTabState).currentTab() == 0) {
                        val current: ComponentActivity? = try {
                            val context: Context? = AppNavigator.holder?.activity
                            if (context != null) {
                                val activity: Activity? = try {
                                    var strongRef2: Context = context
                                    // Unwraps ContextWrapper layers until an Activity is found or
                                    // the chain ends. A base that is not an Activity makes the as?
                                    // cast yield null.
                                    while (strongRef2 !is Activity && strongRef2 is ContextWrapper) {
                                        strongRef2 = (strongRef2 as ContextWrapper).baseContext
                                    }
                                    strongRef2 as? Activity
                                } catch (e: Exception) {
                                    null
                                }
                                // A finishing or destroyed activity counts as absent. If the held
                                // activity is not a ComponentActivity, the cast throws and the
                                // outer catch turns it into null.
                                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                                    AppNavigator.holder?.activity as ComponentActivity
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        } catch (e: Exception) {
                            null
                        }
                        // The lookup is repeated to get the activity that moveTaskToBack is called
                        // on. With false, Android moves the task only when that activity is the
                        // root of its task.
                        if (current != null) {
                            var activeActivity: ComponentActivity? = null
                            try {
                                val context: Context? = AppNavigator.holder?.activity
                                if (context != null) {
                                    val activity: Activity? = try {
                                        var strongRef2: Context = context
                                        while (strongRef2 !is Activity && strongRef2 is ContextWrapper) {
                                            strongRef2 = (strongRef2 as ContextWrapper).baseContext
                                        }
                                        strongRef2 as? Activity
                                    } catch (e: Exception) {
                                        null
                                    }
                                    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                                        activeActivity = AppNavigator.holder?.activity as ComponentActivity
                                    }
                                }
                            } catch (e: Exception) {
                            }
                            if (activeActivity != null) {
                                activeActivity.moveTaskToBack(false)
                            }
                        }
                    } else {
                        TabSelector.select(0)
                    }
                } else if (screen is ResultScreen) {
                    // The result screen returns to the start destination rather than going back
                    // one step.
                    AppNavigator.goBackToStart()
                } else if (screen is SettingsScreen) {
                    AppNavigator.goBack()
                } else if (screen is HistoryScreen) {
                    AppNavigator.goBack()
                } else if (screen is PreviewScreen) {
                    AppNavigator.goBack()
                } else if (screen is PremiumScreen) {
                    AppNavigator.goBack()
                }
                // This second chain runs after the navigation chain above and covers a separate
                // set of screen types. The player releases playback and the editor cancels
                // editing. Processing, trim and merge each call com.bumptech.glide.e_2.m, then go
                // back to start if a navigator exists.
                if (screen is PlayerScreen) {
                    val controller2 = PlaybackController.instance
                    if (controller2 != null) {
                        controller2.release()
                    }
                } else if (screen is ProcessingScreen) {
                    com.bumptech.glide.e_2.m()
                    if (NavigationState.navigator != null) {
                        AppNavigator.goBackToStart()
                    }
                } else if (screen is QueueScreen) {
                    // The queue screen first offers a ScreenEvent for the pending target to the
                    // dispatcher. It falls back to goBackToStart only when there is no target or
                    // dispatcher, or when dispatch returns false.
                    var handled = false
                    val processingState = PendingNavigation.target
                    if (processingState != null) {
                        val host = NavigationState.dispatcher
                        if (host != null) {
                            handled = host.dispatch(ScreenEvent(processingState, 0))
                        }
                    }
                    if (!handled && NavigationState.navigator != null) {
                        AppNavigator.goBackToStart()
                    }
                } else if (screen is EditorScreen) {
                    val controller5 = EditingController.instance
                    if (controller5 != null) {
                        controller5.cancel()
                    }
                } else if (screen is TrimScreen) {
                    com.bumptech.glide.e_2.m()
                    if (NavigationState.navigator != null) {
                        AppNavigator.goBackToStart()
                    }
                } else if (screen is MergeScreen) {
                    com.bumptech.glide.e_2.m()
                    if (NavigationState.navigator != null) {
                        AppNavigator.goBackToStart()
                    }
                }
                return false
            }
            28 -> {
                val pair = p0 as Pair<*, *>
                val first = pair.first as String
                val second = pair.second
                // Formats a pair as first=second, or as just first when second is null. For
                // example, ("a", 1) gives "a=1" and ("flag", null) gives "flag".
                if (second == null) {
                    return first
                } else {
                    val join = "="
                    return first + join + second
                }
            }
            else -> {
                // Handles kind 29 and above. It returns what com.bumptech.glide.c_2.E finds for
                // the class. If nothing is found, it builds ih.c_2 when mh.c0_2.i accepts the
                // class, and otherwise returns null.
                val kClass = p0 as Ef.d_2
                val found = com.bumptech.glide.c_2.E(kClass)
                if (found == null) {
                    if (mh.c0_2.i(kClass)) {
                        return ih.c_2(kClass)
                    }
                    return null
                }
                return found
            }
        }
        return Unit
    }
}
