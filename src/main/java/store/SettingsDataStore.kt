package store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The editor's settings, one DataStore file per process. */
val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "editor_settings")
