/*
 * Runs the picker flow. onCreate reads the type and multi-pick extras, inflates the layout, and
 * reuses or adds the tabbed picker fragment. It then wires the selected strip, back handling,
 * confirm and search, and asks for permissions when they are missing. Taps reach toggleSelection,
 * which either returns at once or edits the selection LiveData that the strip observes. Confirm
 * and single picks end in returnMedia. Permission results reload the fragment. The system browse
 * path, request 2, returns a single uri without the JSON extra.
 */
package com.brarazo.mediapicker.presentation.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.SearchFragmentBinding
import app.enummap.FolderListFragment
import app.picker.model.MediaModel
import com.brarazo.mediapicker.R
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.serializers.MediaModelSerializerAdapter
import com.brarazo.mediapicker.presentation.common.FragmentTag
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import databinding.NcActivityFilePickerBinding
import mediapicker2.MediaPickerHelpers
import permissions.FloatMath
import picker.TabbedPickerFragment
import picker.ui.ActivityFilePickerInflater
import picker.ui.FilePickerCallbacks
import picker.ui.SelectedFileBinder

/**
 * The media picker library's screen: folders and media of one type (intent extra MEDIA_TYPE: VIDEO, AUDIO or
 * IMAGE; VIDEO when absent) from MediaStore, a search field, and the picked items, which go back to the caller
 * as the result: RESULT_OK with the first item's uri as data, all uris in SELECTED_URIS and the items as JSON in
 * SELECTED_MEDIA. With ALLOW_MULTIPLE false the first tap returns at once.
 */
class MediaFilePickerActivity : AppCompatActivity(), FolderListFragment.Listener {
    lateinit var binding: NcActivityFilePickerBinding
    var pickerFragment: TabbedPickerFragment? = null
    lateinit var selectedAdapter: SelectedFileBinder
    val selection = MutableLiveData<List<MediaModel>>(emptyList())
    private var mediaType = MediaType.VIDEO
    private var multiple = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // valueOf throws on a name that is not a MediaType constant; an absent extra keeps VIDEO.
        intent.getStringExtra("MEDIA_TYPE")?.let { mediaType = MediaType.valueOf(it) }
        multiple = intent.getBooleanExtra("ALLOW_MULTIPLE", true)
        binding = ActivityFilePickerInflater(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = MediaPickerHelpers.getPickerTitle(this, multiple)

        // Looking the fragment up by tag keeps the one restored after recreation instead of adding
        // a second; commitNow attaches a new one before pickerFragment is used.
        val picker = supportFragmentManager.findFragmentByTag(FragmentTag.MEDIA_PICKER_FRAGMENT_TAG.name) as? TabbedPickerFragment
            ?: TabbedPickerFragment().also {
                it.arguments = Bundle().apply { putString("MEDIA_TYPE", mediaType.name) }
                supportFragmentManager.beginTransaction()
                    .replace(binding.contentContainer.id, it, FragmentTag.MEDIA_PICKER_FRAGMENT_TAG.name).commitNow()
            }
        pickerFragment = picker

        selectedAdapter = SelectedFileBinder(this)
        binding.selectedList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.selectedList.adapter = selectedAdapter
        val strip = FilePickerCallbacks(this, 1)
        // The strip is redrawn with the full list each time the selection changes, while the
        // activity is at least started.
        selection.observe(this) { strip(it) }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Each back press builds a new handler object and passes it this callback.
            override fun handleOnBackPressed() = FilePickerCallbacks(this@MediaFilePickerActivity, 0)(this)
        })
        binding.back.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // With nothing picked, confirm does nothing.
        binding.confirm.setOnClickListener { selection.value?.takeIf { it.isNotEmpty() }?.let { returnMedia(it) } }

        // The !! throws if the layout has no search view.
        val search = SearchFragmentBinding.bind(findViewById<android.view.View>(R.id.picker_search_view)!!)
        // Every text change reruns the fragment's search; cancel clears the field, which sends an
        // empty query.
        search.etInput.doAfterTextChanged { pickerFragment?.search(it?.toString().orEmpty()) }
        search.btnCancel.setOnClickListener { search.etInput.setText("") }

        // first tells whether access is granted; when it is not, the permission request starts
        // right away.
        if (!FloatMath.checkPermission(this, mediaType).first) onActionClick()
    }

    /** Adds [media] to the picked items, or takes it out when it is there; without multiple picks it returns at once. */
    fun toggleSelection(media: MediaModel) {
        if (!multiple) return returnMedia(listOf(media))
        val current = selection.value.orEmpty()
        // Items are matched by uri, so a second tap on the same media removes it: [a, b] tapped on
        // b gives [a], tapped on c gives [a, b, c].
        selection.value = if (current.any { it.getUri() == media.getUri() }) current.filter { it.getUri() != media.getUri() } else current + media
    }

    private fun returnMedia(picked: List<MediaModel>) {
        val gson = GsonBuilder().registerTypeAdapter(MediaModel::class.java, MediaModelSerializerAdapter()).create()
        // picked must not be empty, since its first uri becomes the result data; callers pass one
        // item or a non-empty selection.
        val result = Intent().setData(Uri.parse(picked[0].getUri()))
            .putStringArrayListExtra("SELECTED_URIS", ArrayList(picked.map { it.getUri() }))
            .putExtra("SELECTED_MEDIA", gson.toJson(picked, object : TypeToken<List<MediaModel>>() {}.type))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onActionClick() {
        // Request code 1 tags this request, but the result handler reloads whatever the code or
        // the outcome.
        ActivityCompat.requestPermissions(this, FloatMath.permissionsFor(mediaType), 1)
    }

    override fun onBrowseClick() {
        @Suppress("DEPRECATION")
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType(mediaType.name.lowercase() + "/*")
            .addCategory(Intent.CATEGORY_OPENABLE), 2)
    }

    override fun onSelectClick() = onBrowseClick()

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        pickerFragment?.reload()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the browse request is handled; if it is cancelled or returns no uri, the picker
        // stays open.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data?.data != null) {
            setResult(Activity.RESULT_OK, Intent().setData(data.data).putStringArrayListExtra("SELECTED_URIS", arrayListOf(data.data.toString())))
            finish()
        }
    }
}
