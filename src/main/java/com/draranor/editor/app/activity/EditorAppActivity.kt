/*
 * Hosts the editor screen and sets up app-wide state before its UI is shown. onCreate runs in a
 * fixed order: native SDL and the error tracker first, then the preference cache and view-model
 * data load, then Firebase and the analytics clients. After that it opens the shared-preferences
 * store and reads stored directory values, binds to ExportService and registers the
 * activity-result launcher. It ends by starting the remote-config call and setting EditorHostView
 * as the content. onDestroy undoes the binding made in onCreate.
 */
package com.draranor.editor.app.activity

import analytics.AnalyticsRegistry

import appbase.BaseActivity

import callbacks.ActivityResultHandler

import connection.ServiceConnector

import contracts.EditorActivityContract

import errortracking.ErrorTrackerHolder

import helpers.ActivityHelper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import support.EditorContext
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.draranor.editor.data.enums.ActivityDataKeys
import com.draranor.editor.export.service.ExportService
import com.draranor.iPlayer.listeners.ListenerExport
import com.draranor.sdl.SDLUtility

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import primaryclient.PrimaryClient

import androidx.activity.result.ActivityResultLauncher as ResultLauncher

import secondaryclient.SecondaryClient

import store.AppPaths
import store.LocalStorage
import store.UserPreferences
import store.settingsDataStore

import support.ContextProvider
import support.MainThreadSettings

import viewmodel.EditorViewModel

open class EditorAppActivity : BaseActivity(), EditorActivityContract {
    lateinit var activityHelper: ActivityHelper
    lateinit var serviceConnection: ServiceConnector
    lateinit var exportService: ExportService
    var listenerExport: ListenerExport? = null
    lateinit var appMainDirectory: String
    lateinit var appServiceActivity: String
    lateinit var activityResultLauncher: ResultLauncher<Intent>
    var serviceBound = false
    /**
     * Each activity instance constructs its own EditorViewModel directly, so no ViewModelProvider
     * is involved.
     */
    val viewModel = EditorViewModel()
    val mainThreadSettings = MainThreadSettings(15, false)

    companion object {
        const val defaultValue = 0
    }

    /**
     * The isInitialized check keeps this from throwing UninitializedPropertyAccessException when
     * exportService has not been assigned yet; otherwise it cancels notification id 222 through
     * whatever notification manager the service exposes, and does nothing if either is null.
     */
    fun cancelExportNotification() {
        if (::exportService.isInitialized) {
            exportService.notificationFactory?.notificationManager()?.cancel(222)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SDLUtility.initSDL(applicationContext, this)
        EditorContext.contextProvider = ContextProvider(this, 16)
        val errorTracker = ErrorTrackerHolder.jniWrapper
        errorTracker.createErrorTracker(ErrorTrackerHolder.errorTrackerPath)
        val packageName: String = this.packageName
        ErrorTrackerHolder.errorTrackerPath = "/data/data/$packageName/files/error_tracker"
        errorTracker.setAppPackageName(packageName)
        AppPaths.filesDirPath.set(filesDir.absolutePath)
        AppPaths.cacheDirPath.set(cacheDir.absolutePath)

        // The data store must be assigned before the read below, since that read goes through
        // UserPreferences.dataStore.
        UserPreferences.dataStore = settingsDataStore
        try {
            // runBlocking holds the main thread until the first preferences snapshot arrives; each
            // entry is then copied into cachedValues under its key's name. If the read throws, the
            // cache keeps whatever it held before.
            val preferences = runBlocking { UserPreferences.dataStore?.data?.first() }
            if (preferences != null) {
                for ((key, value) in preferences.asMap()) {
                    UserPreferences.cachedValues[key.name] = value
                }
            }
        } catch (e: Exception) {
            // Failures while reading stored preferences are ignored
        }
        // Initial data loads on the IO dispatcher, so the rest of onCreate does not wait for it.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.loadInitialData()
        }

        // Each ready flag is set only after its client is built. If one step throws, the later
        // steps are skipped and the error is only logged.
        try {
            FirebaseApp.initializeApp(this)
            AnalyticsRegistry.primaryClient = PrimaryClient(this)
            AnalyticsRegistry.primaryClientReady.set(true)
            AnalyticsRegistry.secondaryClient = SecondaryClient(this)
            AnalyticsRegistry.secondaryClientReady.set(true)
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true)
        } catch (e: Exception) {
            Log.e("FireBaseError", "initializeFirebase: $e")
        }
        activityHelper = ActivityHelper(3, '\u0000').also { it.activity = this }
        // LocalStorage.storage has to be set here, before the two reads below; a missing key
        // yields an empty string rather than null.
        LocalStorage.storage = getSharedPreferences(
            "EditorLocalStorage",
            Context.MODE_PRIVATE
        )
        appMainDirectory =
            LocalStorage.storage.getString(ActivityDataKeys.appMainDirectory.name, null) ?: ""

        appServiceActivity =
            LocalStorage.storage.getString(ActivityDataKeys.appServiceActivity.name, null) ?: ""
        // BIND_AUTO_CREATE starts ExportService if it is not running, and serviceConnection
        // receives the connect and disconnect callbacks.
        serviceConnection = ServiceConnector(this, 2)
        // bind to Service
        Intent(this, ExportService::class.java).also { intent ->
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }

        // Result launchers must be registered before the activity reaches STARTED, which
        // registering during onCreate satisfies.
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(10))
        // The remote-config call runs in lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            viewModel.callRemoteConfig()
        }
        setContentView(EditorHostView(this))
    }

    // The binding made in onCreate ends with the activity; a started export goes on in the service.
    override fun onDestroy() {
        unbindService(serviceConnection)
        super.onDestroy()
    }
}
