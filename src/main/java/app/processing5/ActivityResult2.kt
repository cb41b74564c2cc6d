/*
 * Routes many unrelated callback interfaces through one class, holding an integer kind and a
 * mutable, untyped target that each method casts to the type its callback expects. An instance
 * therefore handles only the callbacks that match the object it was built around, and in several
 * methods the kind chooses between two target types. The companion object holds a pair of static
 * helpers for a fixed set of work tables. One writes the tables with SQL, and the other checks an
 * opened database against the same table shapes. Dialog callbacks lead into showStartupPromos, and
 * the processing and download callbacks forward to a response object reached through the target.
 */
package app.processing5

import adevents.AdEventListener
import adloading.AdLoader
import adloading.AdReporter
import analytics.AnalyticsLogger
import appstate.ActivityTracker
import appstate.AppGlobals
import beans.ComponentDefinition
import binaryclass.ArgumentVisitor
import binaryclass.ArrayVisitor
import boundaryutil.BoundaryCasts
import cachekey.DigestUpdater
import classheader.HeaderVisitor
import classheader.StringArrayVisitor
import compatdelegate.CompatDelegate
import constvalues.ClassLiteral
import contextprovider.ContextProvider
import definitions.DefinitionRegistry
import edittext.EditTextHelper
import homeactions.HomeAction
import homescreen.HomeController
import itemselection.ItemClickListener
import itemselection.ItemSelectionDialog
import medialist.MediaListListener
import mediamodels.MediaModel
import mediaselection.MediaSelection
import mediastore.MediaRepository
import menubuilder.CascadingPopup
import menubuilder.MenuCallback
import menubuilder.MenuItemModel
import menubuilder.MenuModel
import menubuilder.PresenterCallback
import menubuilder.ShowingMenuInfo
import menubuilder.SubMenuModel
import menupopup.ActionPresenter
import menupopup.ItemHoverListener
import modelloader.AssetFetcherFactory
import modelloader.AssetLoader
import modelloader.LoaderFactory
import modelloader.LoaderRegistry
import modelloader.ResourceLoader
import names.ClassIdentifier
import names.SimpleName
import offers.OfferManager
import offers.OfferObserver
import preferences.PrefsHelper
import prefstore.PreferenceStore
import app.processing.callbacks.DialogCallback
import processing.ProcessResponse
import resultutil.Results
import roomschema.TableColumn
import roomschema.TableForeignKey
import roomschema.TableIndex
import roomschema.TableSchema
import sessions.SessionTracker
import sqlitedb.SupportDatabase
import uiutils.ViewUtils
import viewcore.DeferredRunnable
import viewcore.MenuProviderEntry
import webviewsupport.ProviderFactoryAdapter
import workdb.ValidationResult

import android.app.Activity
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Region
import android.net.Uri
import android.os.Handler
import android.os.SystemClock
import android.view.MenuItem
import android.webkit.WebView
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.a0_2
import androidx.lifecycle.u_2

import com.draranor.adhelper.util.AdType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.DialogType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.AudioProcessingInfoModel
import com.valronia.video_compressor.model.SelectableOption
import com.valronia.video_compressor.remoteConfig.RemoteConfigHelper
import com.valronia.video_compressor.screens.main.MainActivity

import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface

/**
 * Shared callback implementation; [kind] selects the behaviour and [target] holds the object it acts on.
 */
class ActivityResult2(
    var target: Any?,
    val kind: Int
) : ProcessResponse, ItemClickListener, DialogCallback, MediaListListener, AdEventListener, DigestUpdater,
    PresenterCallback, LoaderFactory, AssetFetcherFactory, ArgumentVisitor, ItemHoverListener, ContextProvider,
    MenuCallback, ProviderFactoryAdapter {

    /**
     * Wraps the field in an EditTextHelper, which becomes the target.
     */
    constructor(text: EditText) : this(EditTextHelper(text), 9)
    /**
     * Copies the options' map into a new HashMap and wraps the copy read-only, so later changes to
     * the source map do not reach the stored target.
     */
    constructor(options: com.bumptech.glide.h_2) : this(Collections.unmodifiableMap(HashMap(options.a)), 8)
    /**
     * Picks a default target from the kind alone. For every kind not listed, the target starts as
     * null.
     */
    constructor(kind: Int) : this(
        when (kind) {
            // Four bytes hold exactly one Int, which is what updateDigest writes into this shared
            // buffer on each call.
            29 -> ByteBuffer.allocate(4)
            5 -> Region()

            // registerDefinition casts the target to this registry type, so instances that use it
            // must be built with kind 14.
            14 -> DefinitionRegistry()

            else -> null
        }, kind
    )
    /**
     * The UUID becomes the target and the kind is fixed at 15.
     */
    constructor(uuid: UUID, version: Int, data: ByteArray?, keyIds: Array<UUID>?) : this(uuid, 15)

    /**
     * Static helpers that build and check the same set of tables; the two methods must change
     * together to stay in agreement.
     */
    companion object {
        // Compares each of seven tables against a hand-built expected TableSchema, in this order:
        // Dependency, WorkSpec, WorkTag, SystemIdInfo, WorkName, WorkProgress and Preference. It
        // returns at the first mismatch with a message that holds both schemas, and returns
        // success only when all seven match.
        @JvmStatic
        fun validateMigrationSchema(database: SupportDatabase): ValidationResult {
            // Comparing with the SQL in createWorkDatabaseTables, the first number is the column's
            // place in the PRIMARY KEY, with 0 for none. Here the key is (work_spec_id,
            // prerequisite_id), so those columns are 1 and 2. The boolean matches NOT NULL.
            val hashMap = HashMap<String, TableColumn>(2)
            hashMap["work_spec_id"] = TableColumn(1, "work_spec_id", "TEXT", null, true, 1)
            hashMap["prerequisite_id"] = TableColumn(2, "prerequisite_id", "TEXT", null, true, 1)
            // Both keys point at WorkSpec.id, and the two CASCADE strings match ON UPDATE CASCADE
            // and ON DELETE CASCADE in the create SQL.
            val hashSet = HashSet<TableForeignKey>(2)
            hashSet.add(
                TableForeignKey(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    listOf("work_spec_id"),
                    listOf("id")
                )
            )
            hashSet.add(
                TableForeignKey(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    listOf("prerequisite_id"),
                    listOf("id")
                )
            )
            // Index names must equal the CREATE INDEX names exactly, or the comparison below fails
            // even when the indexed columns are right.
            val hashSet2 = HashSet<TableIndex>(2)
            hashSet2.add(TableIndex("index_Dependency_work_spec_id", listOf("work_spec_id")))
            hashSet2.add(TableIndex("index_Dependency_prerequisite_id", listOf("prerequisite_id")))
            val expectedDependency = TableSchema("Dependency", hashMap, hashSet, hashSet2)
            // Equality covers columns, foreign keys and indices together, so a single missing
            // index or a nullability change is enough to report a mismatch.
            val foundDependency = TableSchema.read(database, "Dependency")
            if (expectedDependency != foundDependency) {
                return ValidationResult(
                    false,
                    "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n$expectedDependency\n Found:\n$foundDependency"
                )
            }
            // The capacity of 25 equals the number of columns added below. Only id has primary-key
            // position 1, which matches PRIMARY KEY(`id`).
            val hashMap2 = HashMap<String, TableColumn>(25)
            hashMap2["id"] = TableColumn(1, "id", "TEXT", null, true, 1)
            hashMap2["state"] = TableColumn(0, "state", "INTEGER", null, true, 1)
            hashMap2["worker_class_name"] = TableColumn(0, "worker_class_name", "TEXT", null, true, 1)
            // This column, required_network_type and content_uri_triggers are the only WorkSpec
            // columns with false. They match the three columns declared without NOT NULL in the
            // create SQL.
            hashMap2["input_merger_class_name"] =
                TableColumn(0, "input_merger_class_name", "TEXT", null, false, 1)
            hashMap2["input"] = TableColumn(0, "input", "BLOB", null, true, 1)
            hashMap2["output"] = TableColumn(0, "output", "BLOB", null, true, 1)
            hashMap2["initial_delay"] = TableColumn(0, "initial_delay", "INTEGER", null, true, 1)
            hashMap2["interval_duration"] = TableColumn(0, "interval_duration", "INTEGER", null, true, 1)
            hashMap2["flex_duration"] = TableColumn(0, "flex_duration", "INTEGER", null, true, 1)
            hashMap2["run_attempt_count"] = TableColumn(0, "run_attempt_count", "INTEGER", null, true, 1)
            hashMap2["backoff_policy"] = TableColumn(0, "backoff_policy", "INTEGER", null, true, 1)
            hashMap2["backoff_delay_duration"] =
                TableColumn(0, "backoff_delay_duration", "INTEGER", null, true, 1)
            hashMap2["period_start_time"] = TableColumn(0, "period_start_time", "INTEGER", null, true, 1)
            hashMap2["minimum_retention_duration"] =
                TableColumn(0, "minimum_retention_duration", "INTEGER", null, true, 1)
            hashMap2["schedule_requested_at"] =
                TableColumn(0, "schedule_requested_at", "INTEGER", null, true, 1)
            hashMap2["run_in_foreground"] = TableColumn(0, "run_in_foreground", "INTEGER", null, true, 1)
            hashMap2["out_of_quota_policy"] = TableColumn(0, "out_of_quota_policy", "INTEGER", null, true, 1)
            hashMap2["required_network_type"] =
                TableColumn(0, "required_network_type", "INTEGER", null, false, 1)
            hashMap2["requires_charging"] = TableColumn(0, "requires_charging", "INTEGER", null, true, 1)
            hashMap2["requires_device_idle"] = TableColumn(0, "requires_device_idle", "INTEGER", null, true, 1)
            hashMap2["requires_battery_not_low"] =
                TableColumn(0, "requires_battery_not_low", "INTEGER", null, true, 1)
            hashMap2["requires_storage_not_low"] =
                TableColumn(0, "requires_storage_not_low", "INTEGER", null, true, 1)
            hashMap2["trigger_content_update_delay"] =
                TableColumn(0, "trigger_content_update_delay", "INTEGER", null, true, 1)
            hashMap2["trigger_max_content_delay"] =
                TableColumn(0, "trigger_max_content_delay", "INTEGER", null, true, 1)
            hashMap2["content_uri_triggers"] = TableColumn(0, "content_uri_triggers", "BLOB", null, false, 1)
            // WorkSpec declares no foreign keys, because the other tables point at it.
            val hashSet3 = HashSet<TableForeignKey>(0)
            val hashSet4 = HashSet<TableIndex>(2)
            hashSet4.add(TableIndex("index_WorkSpec_schedule_requested_at", listOf("schedule_requested_at")))
            hashSet4.add(TableIndex("index_WorkSpec_period_start_time", listOf("period_start_time")))
            val expectedWorkSpec = TableSchema("WorkSpec", hashMap2, hashSet3, hashSet4)
            val foundWorkSpec = TableSchema.read(database, "WorkSpec")
            if (expectedWorkSpec != foundWorkSpec) {
                return ValidationResult(
                    false,
                    "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n$expectedWorkSpec\n Found:\n$foundWorkSpec"
                )
            }
            // Tag and work_spec_id take key positions 1 and 2, matching the composite PRIMARY
            // KEY(`tag`, `work_spec_id`).
            val hashMap3 = HashMap<String, TableColumn>(2)
            hashMap3["tag"] = TableColumn(1, "tag", "TEXT", null, true, 1)
            hashMap3["work_spec_id"] = TableColumn(2, "work_spec_id", "TEXT", null, true, 1)
            val hashSet5 = HashSet<TableForeignKey>(1)
            hashSet5.add(
                TableForeignKey(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    listOf("work_spec_id"),
                    listOf("id")
                )
            )
            val hashSet6 = HashSet<TableIndex>(1)
            hashSet6.add(TableIndex("index_WorkTag_work_spec_id", listOf("work_spec_id")))
            val expectedWorkTag = TableSchema("WorkTag", hashMap3, hashSet5, hashSet6)
            val foundWorkTag = TableSchema.read(database, "WorkTag")
            if (expectedWorkTag != foundWorkTag) {
                return ValidationResult(
                    false,
                    "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n$expectedWorkTag\n Found:\n$foundWorkTag"
                )
            }
            // Only work_spec_id is in the key (position 1), and system_id is an ordinary column
            // (0).
            val hashMap4 = HashMap<String, TableColumn>(2)
            hashMap4["work_spec_id"] = TableColumn(1, "work_spec_id", "TEXT", null, true, 1)
            hashMap4["system_id"] = TableColumn(0, "system_id", "INTEGER", null, true, 1)
            val hashSet7 = HashSet<TableForeignKey>(1)
            hashSet7.add(
                TableForeignKey(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    listOf("work_spec_id"),
                    listOf("id")
                )
            )
            // Expects no index here because the create SQL makes none for SystemIdInfo. Its
            // work_spec_id is already the whole primary key.
            val expectedSystemIdInfo = TableSchema("SystemIdInfo", hashMap4, hashSet7, HashSet<TableIndex>(0))
            val foundSystemIdInfo = TableSchema.read(database, "SystemIdInfo")
            if (expectedSystemIdInfo != foundSystemIdInfo) {
                return ValidationResult(
                    false,
                    "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n$expectedSystemIdInfo\n Found:\n$foundSystemIdInfo"
                )
            }
            // Same composite-key shape as WorkTag, with name in place of tag.
            val hashMap5 = HashMap<String, TableColumn>(2)
            hashMap5["name"] = TableColumn(1, "name", "TEXT", null, true, 1)
            hashMap5["work_spec_id"] = TableColumn(2, "work_spec_id", "TEXT", null, true, 1)
            val hashSet8 = HashSet<TableForeignKey>(1)
            hashSet8.add(
                TableForeignKey(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    listOf("work_spec_id"),
                    listOf("id")
                )
            )
            val hashSet9 = HashSet<TableIndex>(1)
            hashSet9.add(TableIndex("index_WorkName_work_spec_id", listOf("work_spec_id")))
            val expectedWorkName = TableSchema("WorkName", hashMap5, hashSet8, hashSet9)
            val foundWorkName = TableSchema.read(database, "WorkName")
            if (expectedWorkName != foundWorkName) {
                return ValidationResult(
                    false,
                    "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n$expectedWorkName\n Found:\n$foundWorkName"
                )
            }
            // Same shape as SystemIdInfo: one key column, one payload column and no index.
            val hashMap6 = HashMap<String, TableColumn>(2)
            hashMap6["work_spec_id"] = TableColumn(1, "work_spec_id", "TEXT", null, true, 1)
            hashMap6["progress"] = TableColumn(0, "progress", "BLOB", null, true, 1)
            val hashSet10 = HashSet<TableForeignKey>(1)
            hashSet10.add(
                TableForeignKey(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    listOf("work_spec_id"),
                    listOf("id")
                )
            )
            val expectedWorkProgress = TableSchema("WorkProgress", hashMap6, hashSet10, HashSet<TableIndex>(0))
            val foundWorkProgress = TableSchema.read(database, "WorkProgress")
            if (expectedWorkProgress != foundWorkProgress) {
                return ValidationResult(
                    false,
                    "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n$expectedWorkProgress\n Found:\n$foundWorkProgress"
                )
            }
            // Preference has no foreign keys or indices, and long_value is the one nullable
            // column.
            val hashMap7 = HashMap<String, TableColumn>(2)
            hashMap7["key"] = TableColumn(1, "key", "TEXT", null, true, 1)
            hashMap7["long_value"] = TableColumn(0, "long_value", "INTEGER", null, false, 1)
            val expectedPreference =
                TableSchema("Preference", hashMap7, HashSet<TableForeignKey>(0), HashSet<TableIndex>(0))
            val foundPreference = TableSchema.read(database, "Preference")
            // The success result has a null message; every failure path above carries text.
            return if (expectedPreference == foundPreference) {
                ValidationResult(true, null)
            } else ValidationResult(
                false,
                "Preference(androidx.work.impl.model.Preference).\n Expected:\n$expectedPreference\n Found:\n$foundPreference"
            )
        }

        // Each statement uses IF NOT EXISTS, so calling this on a database that already has these
        // tables leaves them as they are. Dependency can be created before WorkSpec because SQLite
        // checks foreign-key parents when rows change, not at CREATE TABLE.
        @JvmStatic
        fun createWorkDatabaseTables(database: SupportDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)")
            database.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)")
            database.execSQL("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)")
            database.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            database.execSQL("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)")
            database.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            database.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))")
            // Creates the table that holds the stored identity hash if it is missing.
            database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // INSERT OR REPLACE on a fixed id keeps this a single row, and repeat calls overwrite
            // it instead of adding rows.
            database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')")
        }
    }


    /**
     * Clears the new-session flag and, when the home screen has a host activity, decides whether
     * this session shows a purchase prompt. The remote-config frequency sets the spacing: if it is
     * absent the spacing is 3. With a saved count of 6 and spacing 3, 6 % 3 == 0 gives true and
     * the count is stored as 0. With 7, the remainder 1 gives false and 1 is stored. When the
     * prompt is allowed, the offer dialog flag picks between the offer path and the plain purchase
     * screen.
     */
    fun showStartupPromos() {
        val settings = AppGlobals.settings
        PreferenceStore.editor?.putBoolean("open_for_new_session", false)?.apply()
        val home = target as HomeController
        if (home.hostActivity != null) {
            val oldSessionCount =
                PrefsHelper.get(Int::class.javaObjectType, "session_count") as Int
            val firebaseRemoteConfig =
                RemoteConfigHelper.getInstance()
            val numberInt =
                if (firebaseRemoteConfig.firebaseConfig == null) 3 else firebaseRemoteConfig.firebaseConfig.getLong(
                    "show_purchase_screen_frequency"
                ).toInt()
            var mod: Boolean
            // A spacing of 0 skips the modulo, which would otherwise divide by zero, and never
            // triggers the prompt.
            if (numberInt != 0) {
                mod = oldSessionCount % numberInt == 0
                // Stores the remainder, not the raw count, so the saved value always stays below
                // the spacing.
                PrefsHelper.putInt(oldSessionCount % numberInt, "session_count")
            } else {
                mod = false
            }
            if (home.canShowPurchaseScreen(mod)) {
                val firebaseRemoteConfig1 =
                    RemoteConfigHelper.getInstance()
                // With no remote config this reads as false, so the flow falls through to the
                // purchase screen.
                val canShow =
                    if (firebaseRemoteConfig1.firebaseConfig == null) false else firebaseRemoteConfig1.firebaseConfig.getBoolean(
                        "can_show_black_friday_offer_dialog"
                    )
                // The offer path logs its event whenever a current activity exists, even when
                // offerState returns null and no observer is attached.
                if (canShow) {
                    val activity: Activity? = ActivityTracker.currentActivity()
                    if (activity != null) {
                        val viewModel =
                            OfferManager.instance.offerState(activity)
                        if (viewModel != null) {
                            val lifecycleObserver = activity as u_2
                            viewModel.e(
                                lifecycleObserver,
                                OfferObserver(
                                    1,
                                    HomeAction(home, 20)
                                )
                            )
                        }
                        AnalyticsLogger.getInstance()
                        AnalyticsLogger.logEvent(activity, "black_friday_dialog_event", "open")
                    }
                }else{
                 // Used when the offer flag is off; opens the purchase screen from the host
                 // activity with fixed source and event names.
                 ViewUtils.openPurchaseScreen(home.hostActivity, "HomeScreen", "involuntary_open_purchase_screen_event")
                }
            }
        }

        (target as HomeController).downloadHandler?.start()
        // Runs after the download start, whether or not a host activity was present.
        SessionTracker.update()

    }


    /**
     * No-op for this callback.
     */
    override fun onCompleted() {
    }

    override fun onReady(name: SimpleName, classId: ClassIdentifier, entryName: SimpleName) {
    }

    /**
     * Loaded ads need no action here; the failure, click and close callbacks carry the ad logic.
     */
    override fun onAdLoaded(context: Context, message: AdType) {
    }

    /**
     * Does nothing while ads are disabled. Otherwise it cancels the pending job for the failed ad
     * type and nulls the field, so the loader no longer holds the cancelled job.
     */
    override fun onAdFailed(context: Context, message: AdType) {
        if ((target as AdLoader).adsDisabled.get()) return
        if (message == AdType.BANNER_AD) {
            (target as AdLoader).bannerJob?.cancel()
            (target as AdLoader).bannerJob = null
        }
        if (message == AdType.NATIVE_AD) {
            (target as AdLoader).nativeJob?.cancel()
            (target as AdLoader).nativeJob = null
        }
    }

    /**
     * Like onDialogDismissed and onDialogShown, this reruns showStartupPromos. A dialog that is
     * shown and then dismissed therefore runs it twice.
     */
    override fun onDialogConfirmed(dialogType: DialogType) {
        showStartupPromos()
    }
    override fun onDialogDismissed(dialogType: DialogType) {
       showStartupPromos()
    }

    /**
     * Returns early while ads are disabled, and takes no further action either way.
     */
    override fun onAdShown(context: Context, message: AdType) {
        if ((target as AdLoader).adsDisabled.get()) return
    }

    /**
     * A click on a banner or native ad reloads the same type through the loader in the target.
     */
    override fun onAdClicked(context: Context, message: AdType) {
        if ((target as AdLoader).adsDisabled.get()) return
        if (message == AdType.BANNER_AD) (target as AdLoader).loadBanner(context)
        if (message == AdType.NATIVE_AD) (target as AdLoader).loadNative(context)
    }

    /**
     * Reports closed ads unless ads are disabled.
     */
    override fun onAdClosed(context: Context, message: AdType) {
        if ((target as AdLoader).adsDisabled.get()) return
        AdReporter.report(context, message)
    }

    override fun onDialogShown(dialogType: DialogType) {
        showStartupPromos()
    }


    /**
     * Copies recognised header fields into the target. A non-String multifileClassName is stored
     * as null, a non-IntArray version leaves the old value unchanged, and other names are ignored.
     */
    override fun setMetadata(name: SimpleName, value: Any?) {
        val header = target as HeaderVisitor
        when (name.asString()) {
            "multifileClassName" -> {
                header.multifileClassName = if (value is String) value else null
            }

            "version" -> if (value is IntArray) header.version = value
        }
    }

    /**
     * Returns null for every nested annotation.
     */
    override fun createStream(classId: ClassIdentifier, name: SimpleName): ArgumentVisitor? {
        return null
    }

    /**
     * Array names pick a StringArrayVisitor mode: "data" and "filePartClassNames" use 0, "strings"
     * uses 1, and any other name gets null.
     */
    override fun createSubHandler(name: SimpleName): ArrayVisitor? {
        return when (name.asString()) {
            "data", "filePartClassNames" -> StringArrayVisitor(this, 0)
            "strings" -> StringArrayVisitor(this, 1)
            else -> null
        }
    }

    /**
     * Kind 17 lets the CompatDelegate target close its action menu. Every other kind treats the
     * target as an ActionPresenter, closing a submenu's whole chain from its root before
     * forwarding the state change.
     */
    override fun onMenuStateChanged(menu: MenuModel, allMenusAreClosing: Boolean) {
        when (kind) {
            17 -> (target as CompatDelegate).closeActionMenu(menu)

            else -> {
                if (menu is SubMenuModel) {
                    menu.parentMenu.getRootMenu().close(false)
                }
                (target as ActionPresenter).callback?.onMenuStateChanged(menu, allMenusAreClosing)
            }
        }

    }

    /**
     * Clears every pending callback on the popup's handler, since a null token removes all, then
     * finds the menu among the showing menus. For showing menus [A, B], passing A posts with next
     * info B, and passing B posts with null. A menu that is not showing gets nothing posted, but
     * the earlier callbacks are still cleared.
     */
    override fun scheduleNext(menu: MenuModel, item: MenuItemModel) {
        val popup = (target as CascadingPopup)
        val handler: Handler = popup.handler
        handler.removeCallbacksAndMessages(null)
        val list: List<ShowingMenuInfo> = popup.showingMenus
        val size: Int = list.size
        var index = -1
        for (i in 0 until size) {
            if (menu === list[i].menu) {
                index = i
                break
            }
        }
        if (index != -1) {
            val nextInfo = if (index + 1 < list.size) list[index + 1] else null
            // Posting with the menu as the token lets cancelMenuCallbacks remove just this menu's
            // pending runnables, 200 ms after the current uptime.
            handler.postAtTime(DeferredRunnable(this, nextInfo, item, menu, 5), menu, SystemClock.uptimeMillis() + 200L)
        }
    }

    /**
     * Returns false, so the selection is never consumed here.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }

    /**
     * Removes only callbacks whose token is this menu, the token scheduleNext posts with.
     */
    override fun cancelMenuCallbacks(menu: MenuModel, item: MenuItem) {
        (target as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    /**
     * Visits the toolbar's menu provider entries only when there is no presenter or its overflow
     * menu is not showing. The toolbar's own callback, if set, is notified in both cases.
     */
    override fun notifyMenuChanged(menu: MenuModel) {
        val toolbar = target as Toolbar
        val presenter = toolbar.e.N
        if (presenter == null || !presenter.isOverflowMenuShowing()) {
            // A CopyOnWriteArrayList iterator walks a snapshot, so entries added or removed during
            // the loop do not throw.
            for (provider in toolbar.d0.b as CopyOnWriteArrayList<MenuProviderEntry>) {
                (provider as a0_2).a.t(menu)
            }
        }
        val menuCallback = toolbar.l0
        menuCallback?.notifyMenuChanged(menu)

    }

    /**
     * Kind 17 forwards to the window callback when one exists and reports the panel as opened even
     * when none does. Otherwise the presenter's own menu returns false. Any other menu is cast to
     * SubMenuModel and passed to the presenter's callback, with false when no callback is set.
     */
    override fun onPanelOpened(menu: MenuModel): Boolean {
        when (kind) {
            17 -> {
                val delegate = target as CompatDelegate
                val callback = delegate.window.callback
                if (callback != null) {
                    // 108: support action bar feature id
                    callback.onMenuOpened(108, menu)
                }
                return true
            }

            else -> {
                val presenter = target as ActionPresenter
                if (menu !== presenter.menu) {
                    (menu as SubMenuModel).item.javaClass
                    presenter.javaClass
                    return presenter.callback?.onPanelOpened(menu) ?: false
                }
                return false
            }
        }

    }

    /**
     * Prefers the activity that ActivityTracker reports and falls back to the target, cast as
     * MainActivity, when none is current.
     */
    override fun getContext(): Context {

        return ActivityTracker.currentActivity() ?: target as MainActivity

    }

    /**
     * Each WebView method reads from the factory object held in the target and converts the result
     * through BoundaryCasts into the requested boundary interface.
     */
    override fun getProfileStore(): ProfileStoreBoundaryInterface {
        return BoundaryCasts.castTo(
            ProfileStoreBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).profileStore
        ) as ProfileStoreBoundaryInterface
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryCasts.castTo(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun createWebView(view: WebView?): WebViewProviderBoundaryInterface {
        return BoundaryCasts.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * Feature names are returned straight from the factory without conversion.
     */
    override fun getFeatureList(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * Kind 0 forwards both arguments to the ProcessParams response. Every other kind treats the
     * target as a download handler: it forwards progress with a null message and records it in the
     * engine, storing 0.0 when progress is null.
     */
    override fun onProgress(message: String?, progress: Double?) {
        when (kind) {
            0 -> (target as ProcessParams).processResponse.onProgress(message, progress)
            else -> {
                (target as ModelDownloadHandler).params?.processResponse?.onProgress(null, progress)
                (target as ModelDownloadHandler).engine.downloadProgress = (progress ?: 0.0)
            }

        }
    }

    /**
     * For the download handler, success marks the first model titled DE_NOISE_WITH_V2 as
     * downloaded. It then appends a processed record whose input and output paths are both the
     * current output path, saves the same -2 id to preferences and forwards success with a null
     * message.
     */
    override fun onSuccess(message: String?) {
        when (kind) {
            0 -> (target as ProcessParams).processResponse.onSuccess(message)
            else -> {
                val availableMLModels = (target as ModelDownloadHandler).params?.mainProcessInfo?.availableMLModels
                // find returns null when no title matches. The record below is still added, with a
                // null audioModel.
                val audioModel = availableMLModels?.find { it.title == ModelType.DE_NOISE_WITH_V2.value }
                audioModel?.setDownloaded(true)

                val parcelableModel = AudioProcessingInfoModel(
                    noiseReductionInfoId = -2,
                    outputTitle = (target as ModelDownloadHandler).params?.mainProcessInfo?.outputTitle,
                    outputPath = (target as ModelDownloadHandler).params?.mainProcessInfo?.outputPath,
                    isProcessed = true,
                    processType = 3,
                    audioModel = audioModel,
                    inputPath = (target as ModelDownloadHandler).params?.mainProcessInfo?.outputPath
                )
                (target as ModelDownloadHandler).params?.mainProcessInfo?.audioProcessingInfoModels?.add(parcelableModel)
                (target as ModelDownloadHandler).params?.mainProcessInfo?.outputPath = parcelableModel.outputPath
                PreferenceStore.editor?.putInt("noiseReductionInfoId", -2)?.apply()
                (target as ModelDownloadHandler).params?.processResponse?.onSuccess(null)
            }
        }

    }

    /**
     * Kind 0 reports failure through ProcessResponse.notifyFailure without the message. The
     * download path forwards the message, then launches the engine cleanup on a main-thread scope,
     * which it creates first if missing.
     */
    override fun onFailure(s: String?) {
       when(kind){
           0-> ProcessResponse.notifyFailure((target as ProcessParams).processResponse)
           else->{
               (target as ModelDownloadHandler).params?.processResponse?.onFailure(s)
               // Engine, params and flag are read into locals before launch, so the coroutine uses
               // the values present at failure time even if the handler's fields change later.
               val engine = (target as ModelDownloadHandler).engine
               val params = (target as ModelDownloadHandler).params
               if ((target as ModelDownloadHandler).scope == null) {
                   (target as ModelDownloadHandler).scope = CoroutineScope(Dispatchers.Main + Job())
               }
               val cleanupFlag = (target as ModelDownloadHandler).cleanupFlag

               (target as ModelDownloadHandler).scope?.launch {
                   engine.cleanupEngine(cleanupFlag, params)
               }
           }
       }
    }

    /**
     * Cancels the handler's scope and clears it before forwarding onFinish. A cleanup that
     * onFailure launched and that has not yet finished is cancelled with it, so the order of these
     * two callbacks matters.
     */
    override fun onFinish() {
       when(kind){
           0 -> ProcessResponse.notifyFinish((target as ProcessParams).processResponse)
           else -> {
               if ((target as ModelDownloadHandler).scope == null) {
                   (target as ModelDownloadHandler).scope = CoroutineScope(Dispatchers.Main + Job())
               }
               (target as ModelDownloadHandler).scope?.cancel()
               (target as ModelDownloadHandler).scope = null
               (target as ModelDownloadHandler).params?.processResponse?.onFinish()
           }
       }
    }

    /**
     * For each ready model, removes it from the selection, reports the removal and drops it from
     * the repository's item list. The full incoming list is then passed on to the selection's
     * listener, if one is set.
     */
    override fun onListReady(list: ArrayList<*>) {
        val selection = target as MediaSelection
        val list2 = list as ArrayList<MediaModel>
        for (mediaModel in list2) {
            selection.selectedMedia.remove(mediaModel)
            MediaSelection.notifyRemoved(selection, mediaModel)
            val repository = selection.source.repository as MediaRepository
            (repository.items as ArrayList<MediaModel>).remove(mediaModel)
        }
        selection.listener?.onListReady(list)
    }


    /**
     * Kind 0 forwards to the ProcessParams response; other kinds forward through the download
     * handler's params when both params and response exist.
     */
    override fun onStatusChanged(status: Status, s: String?) {
        when (kind) {
            0 -> (target as ProcessParams).processResponse.onStatusChanged(status, s)
            else -> (target as ModelDownloadHandler).params?.processResponse?.onStatusChanged(status, s)
        }
    }


    /**
     * Makes a new fetcher for the given asset path on each call.
     */
    override fun openAssetFetcher(assetManager: AssetManager, str: String): com.bumptech.glide.load.data.d_2 {
        return com.bumptech.glide.load.data.j_2(assetManager, str, 1)
    }

    override fun onStreamOpened(name: SimpleName, value: ClassLiteral) {
    }

    /**
     * Feeds the key bytes, then the Int value as four big-endian bytes (ByteBuffer's default
     * order), into the digest. For example, 1 adds 00 00 00 01.
     */
    override fun updateDigest(
        keyBytes: ByteArray,
        value: Any,
        digest: MessageDigest
    ) {
        val num = value as Int? ?: return
        digest.update(keyBytes)
        // Locks the shared buffer so that concurrent calls cannot interleave the position reset
        // with putInt.
        synchronized(target!!) {
            ((target as ByteBuffer) as Buffer).position(0)
            // putInt advances the position by 4, which is why the reset above is needed. Without
            // it, a second call on the 4-byte buffer would overflow.
            digest.update((target as ByteBuffer).putInt(num).array())
        }
    }

    /**
     * Hides the keyboard and updates the dialog state. Then, for each listener, it moves the
     * single selection to the clicked item, shows that item's title and refreshes the adapter with
     * the items and the listener's enabled flag. The position must be a valid index into items.
     */
    override fun onItemClicked(items: ArrayList<SelectableOption>, position: Int) {
        val dialog = target as ItemSelectionDialog
        ViewUtils.hideKeyboard(dialog.anchorView.windowToken, dialog.hostContext)

        ItemSelectionDialog.updateState(dialog)
        // Iterates a read-only view, so the loop body cannot add or remove listeners through it.
        val iterator = Collections.unmodifiableSet(dialog.listeners).iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next()
            listener.javaClass

            // Clearing every flag first guarantees that exactly one item, the clicked one, ends up
            // selected.
            for (modelInfo in items) {
                if (modelInfo.isSelected) {
                    modelInfo.isSelected = false
                }
            }
            items[position].isSelected = true
            listener.dialog.selectedText.setText(items[position].title)
            val owner: ItemSelectionDialog = listener.dialog
            val enabled = listener.isEnabled()
            owner.adapter.items = items
            owner.adapter.enabled = enabled
            owner.adapter.notifyDataSetChanged()
        }


    }

    /**
     * Kind 22 builds an asset loader over the AssetManager target and passes this object as its
     * AssetFetcherFactory, the role whose method is openAssetFetcher above. Other kinds build from
     * the Resources target with a loader the registry makes for Uri to AssetFileDescriptor.
     */
    override  fun createResourceLoader(registry: LoaderRegistry): ResourceLoader {
        return when(kind){
            22-> AssetLoader(0, (target as AssetManager), this)
            else-> AssetLoader( ( target as Resources), registry.build(Uri::class.java, AssetFileDescriptor::class.java)
            )
        }
    }

    /**
     * Registers into the DefinitionRegistry target, which the kind-only constructor creates for
     * kind 14, and hands the result to Results.consume.
     */
    fun registerDefinition(definition: ComponentDefinition) {
        Results.consume((target as DefinitionRegistry).register(definition))
    }
}
