/*
 * VisualConfigModel holds an editor project's state: view and canvas sizes, aspect ratios, main
 * and picture-in-picture clip lists, and lists of edit models. It also tracks which kinds of
 * change are pending in configOperationList. Most setters replace a value and record a
 * ConfigOperations flag under OPERATION_LOCK, and the marker methods record a flag without
 * changing data. getApplyConfig drains those flags into a new, partial config that carries copies
 * of just the lists the flags name. getConfigCopy builds a full snapshot, and getConfigOperations
 * diffs this instance against such a snapshot to derive a change set without reading the recorded
 * flags.
 */
package com.draranor.editor.data.models

import presets.AspectRatioPresets
import locks.ConfigLocks
import ratio.AspectRatioModel
import editmodels.BaseEditModel
import editmodels.FilterModel
import editmodels.StickerModel
import editmodels.TextModel
import editmodels.AdjustmentModel
import com.google.gson.annotations.SerializedName
import com.draranor.editor.data.enums.ConfigOperations
import com.draranor.editor.data.enums.EditorViewType
import fileconfig.FileConfigModel
import jsonutil.JsonProvider
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer

@Serializable
class VisualConfigModel {

    /**
     * Player view size is written only by setPlayerViewDimension, and neither getConfigOperations
     * nor getApplyConfig reads it.
     */
    @SerializedName("playerViewWidth")
    private var playerViewWidth: Int = 0

    @SerializedName("playerViewHeight")
    private var playerViewHeight: Int = 0

    /**
     * Canvas size goes into every apply config whatever flags are pending, and getConfigOperations
     * compares it to decide on ScreenDimensions.
     */
    @SerializedName("canvasWidth")
    private var canvasWidth: Int = 0

    @SerializedName("canvasHeight")
    private var canvasHeight: Int = 0

    /**
     * Changing the duration records no operation.
     */
    @SerializedName("projectDuration")
    private var projectDuration: Long = 0

    /**
     * Seeded through AspectRatioModel.copyOf from the preset rather than holding the preset object
     * itself. getConfigOperations does not compare this field.
     */
    @SerializedName("canvasRatioModel")
    private var canvasRatioModel: AspectRatioModel = AspectRatioModel.copyOf(AspectRatioPresets.DEFAULT_CANVAS_RATIO)

    /**
     * setOriginalRatio mutates this object in place instead of replacing it, so any config that
     * shares the reference, such as one from a plain copy(), sees the change.
     */
    @SerializedName("originalRatioIconModel")
    private var originalRatioIconModel: AspectRatioModel = AspectRatioModel.copyOf(AspectRatioPresets.DEFAULT_ORIGINAL_RATIO)

    @SerializedName("versionName")
    private var versionName: String = "-1"

    /**
     * Stays empty until setSelectedCollageLayout is called, and that setter records no operation.
     */
    @SerializedName("selectedCollageLayout")
    private var selectedCollageLayout: String = ""

    /**
     * isCollageMode is true only for COLLAGE. The value is copied into every apply config.
     */
    @SerializedName("editorViewType")
    private var editorViewType: EditorViewType = EditorViewType.UNDEFINED

    /**
     * A one-way flag: collageLayoutInitialized() can set it to true, but no method shown here sets
     * it back except the constructors and copy().
     */
    @SerializedName("collageLayoutInitialized")
    private var collageLayoutInitialized: Boolean = false

    /**
     * Main clips. getConfigOperations matches them by file id. If any of FileModelUpdated,
     * Transform, Volume or FilterAdjust is pending, this list and pipConfigModels are both copied
     * into the apply config.
     */
    @SerializedName("fileConfigModels")
    private var fileConfigModels = ArrayList<FileConfigModel>()

    /**
     * Handled exactly like fileConfigModels by the diff, the setters and getApplyConfig.
     */
    @SerializedName("pipConfigModels")
    private var pipConfigModels = ArrayList<FileConfigModel>()

    /**
     * toDebugMapAsJson treats the entries as FilterModel or AdjustmentModel. Setting this list
     * records FilterAdjust together with FileModelUpdated.
     */
    @SerializedName("filterAdjustList")
    private var filterAdjustList = ArrayList<BaseEditModel>()

    /**
     * toDebugMapAsJson reads StickerModel and TextModel entries out of this list.
     */
    @SerializedName("overlayModels")
    private var overlayModels = ArrayList<BaseEditModel>()

    @SerializedName("effectsModelsList")
    private var effectsModelsList = ArrayList<BaseEditModel>()

    @SerializedName("backgroundModels")
    private var backgroundModels = ArrayList<BaseEditModel>()

    @SerializedName("audioModelList")
    private var audioModelList = ArrayList<BaseEditModel>()

    /**
     * Pending change set in first-recorded order. addConfigOperation keeps it free of duplicates.
     * Adding, copying and draining take OPERATION_LOCK, while setConfigOperationList and
     * getConfigOperationsList do not.
     */
    @SerializedName("configOperationList")
    private var configOperationList = ArrayList<ConfigOperations>()


    /**
     * Produces all defaults, with empty lists. getApplyConfig starts from this and fills in only
     * the pieces the pending flags require.
     */
    constructor()

    /**
     * Stores every argument by reference, lists included. copy() and getConfigCopy rely on this,
     * so any copying has to happen before the values reach here.
     */
    constructor(
        playerViewWidth: Int,
        playerViewHeight: Int,
        canvasWidth: Int,
        canvasHeight: Int,
        projectDuration: Long,
        canvasRatioModel: AspectRatioModel,
        originalRatioIconModel: AspectRatioModel,
        versionName: String,
        selectedCollageLayout: String,
        editorViewType: EditorViewType,
        collageLayoutInitialized: Boolean,
        fileConfigModels: ArrayList<FileConfigModel>,
        pipConfigModels: ArrayList<FileConfigModel>,
        filterAdjustList: ArrayList<BaseEditModel>,
        overlayModels: ArrayList<BaseEditModel>,
        effectsModelsList: ArrayList<BaseEditModel>,
        backgroundModels: ArrayList<BaseEditModel>,
        audioModelList: ArrayList<BaseEditModel>,
        configOperationList: ArrayList<ConfigOperations>
    ) {
        this.playerViewWidth = playerViewWidth
        this.playerViewHeight = playerViewHeight
        this.canvasWidth = canvasWidth
        this.canvasHeight = canvasHeight
        this.projectDuration = projectDuration
        this.canvasRatioModel = canvasRatioModel
        this.originalRatioIconModel = originalRatioIconModel
        this.versionName = versionName
        this.selectedCollageLayout = selectedCollageLayout
        this.editorViewType = editorViewType
        this.collageLayoutInitialized = collageLayoutInitialized
        this.fileConfigModels = fileConfigModels
        this.pipConfigModels = pipConfigModels
        this.filterAdjustList = filterAdjustList
        this.overlayModels = overlayModels
        this.effectsModelsList = effectsModelsList
        this.backgroundModels = backgroundModels
        this.audioModelList = audioModelList
        this.configOperationList = configOperationList
    }

    /**
     * The contains check and the add sit inside one lock, so two threads recording the same flag
     * cannot both insert it. For example, calling setFilterAdjustList twice still leaves
     * [FilterAdjust, FileModelUpdated] with one entry each.
     */
    private fun addConfigOperation(operation: ConfigOperations) {
        synchronized(ConfigLocks.OPERATION_LOCK) {
            if (!configOperationList.contains(operation)) {
                configOperationList.add(operation)
            }
        }
    }

    /**
     * Appends operations once if the sizes differ, or at the first index where isSameAs fails. The
     * comparison is positional, so reordering otherwise identical items counts as a change when
     * isSameAs differs at some index. Two empty lists add nothing. Example: previous [A, B]
     * against current [A, B2], with B2 not the same as B, adds one entry and then breaks.
     */
    private fun checkAndAddConfigOperation(
        previousList: ArrayList<BaseEditModel>,
        currentList: ArrayList<BaseEditModel>,
        configOperations: ArrayList<ConfigOperations>,
        operations: ConfigOperations
    ) {
        if (previousList.size != currentList.size) {
            configOperations.add(operations)
        } else {
            for (i in previousList.indices) {
                if (!previousList[i].isSameAs(currentList[i])) {
                    configOperations.add(operations)
                    break
                }
            }
        }
    }

    /**
     * Does not deduplicate. A size change followed by a missing id adds each of the four
     * operations twice. Only ids in the previous list are looked up, so a newly added file shows
     * up only through the size check. Example: previous ids [1, 2] against current [1, 3] have
     * equal sizes, id 2 is not found, so all four operations are added, and file 3 itself is never
     * inspected.
     */
    private fun checkAndAddFileConfigChanges(
        previousList: ArrayList<FileConfigModel>,
        currentList: ArrayList<FileConfigModel>,
        configOperations: ArrayList<ConfigOperations>
    ) {
        if (previousList.size != currentList.size) {
            configOperations.add(ConfigOperations.FileModelUpdated)
            configOperations.add(ConfigOperations.Transform)
            configOperations.add(ConfigOperations.Volume)
            configOperations.add(ConfigOperations.FilterAdjust)

        }
        // Each previous file is matched with the current file of the same id
        for (i in previousList.indices) {
            // firstOrNull takes the first clip with a matching id, so later clips in the current
            // list that reuse that id are not compared.
            val currentFileConfigModel = currentList.firstOrNull {
                it.getFileId() == previousList[i].getFileId()
            }
            if (currentFileConfigModel == null) {
                configOperations.add(ConfigOperations.FileModelUpdated)
                configOperations.add(ConfigOperations.Transform)
                configOperations.add(ConfigOperations.Volume)
                configOperations.add(ConfigOperations.FilterAdjust)
            } else {
                // Timing, source, speed or trim differences count as a clip content update. The
                // trim uses isSameTrim and the other fields use equals.
                if ((previousList[i].getStartTime() != currentFileConfigModel.getStartTime()) ||
                    (previousList[i].getEndTime() != currentFileConfigModel.getEndTime()) ||
                    (previousList[i].getDuration() != currentFileConfigModel.getDuration()) ||
                    (previousList[i].getSourcePath() != currentFileConfigModel.getSourcePath()) ||
                    (previousList[i].getSpeed() != currentFileConfigModel.getSpeed()) ||
                    !previousList[i].getTrimModel()
                        .isSameTrim(currentFileConfigModel.getTrimModel())
                ) {
                    configOperations.add(ConfigOperations.FileModelUpdated)
                }
                // Any difference in position, scale, rotation, flip or zoom marks a geometry
                // change.
                if (!previousList[i].getPositionModel().isSameAs(currentFileConfigModel.getPositionModel()) ||
                    !previousList[i].getScaleModel().isSameAs(currentFileConfigModel.getScaleModel()) ||
                    !previousList[i].getRotationModel().isSameAs(currentFileConfigModel.getRotationModel()) ||
                    !previousList[i].getFlipModel().isSameAs(currentFileConfigModel.getFlipModel()) ||
                    !previousList[i].getZoomModel().isSameAs(currentFileConfigModel.getZoomModel())
                ) {
                    configOperations.add(ConfigOperations.Transform)
                }
                if (!previousList[i].getVolumeModel().isSameAs(currentFileConfigModel.getVolumeModel())) {
                    configOperations.add(ConfigOperations.Volume)
                }
                // Per-clip filter and adjustment models map to the same FilterAdjust flag as the
                // project-wide filterAdjustList.
                if (!previousList[i].getFilterModel().isSameAs(currentFileConfigModel.getFilterModel()) ||
                    !previousList[i].getAdjustModel().isSameAs(currentFileConfigModel.getAdjustModel())
                ) {
                    configOperations.add(ConfigOperations.FilterAdjust)
                }
            }
        }
    }

    /**
     * Every list copier builds a new ArrayList from per-element deepCopy or duplicate results, so
     * the returned container is not this instance's list.
     */
    private fun getAudioListCopy(): ArrayList<BaseEditModel> {
        return ArrayList(audioModelList.map { it -> it.deepCopy() })
    }

    private fun getBackgroundListCopy(): ArrayList<BaseEditModel> {
        return ArrayList(backgroundModels.map { it -> it.deepCopy() })
    }

    private fun getCanvasRatioModelCopy(): AspectRatioModel {
        return AspectRatioModel.copyOf(canvasRatioModel)
    }

    /**
     * Copies the list under the same lock that guards adds, so a concurrent addConfigOperation
     * cannot change it while it is being read.
     */
    private fun getConfigOperationsListCopy(): ArrayList<ConfigOperations> {
        synchronized(ConfigLocks.OPERATION_LOCK) {
            return ArrayList(configOperationList)
        }
    }

    private fun getEffectsListCopy(): ArrayList<BaseEditModel> {
        return ArrayList(effectsModelsList.map { it -> it.deepCopy() })
    }

    /**
     * FileConfigModel elements go through duplicate() rather than the deepCopy used for
     * BaseEditModel lists.
     */
    private fun getFileConfigListCopy(): ArrayList<FileConfigModel> {
        return ArrayList(fileConfigModels.map { it -> it.duplicate() })
    }

    private fun getFilterAdjustListCopy(): ArrayList<BaseEditModel> {
        return ArrayList(filterAdjustList.map { it -> it.deepCopy() })
    }

    private fun getOriginalRatioModelCopy(): AspectRatioModel {
        return AspectRatioModel.copyOf(originalRatioIconModel)
    }

    private fun getOverlayListCopy(): ArrayList<BaseEditModel> {
        return ArrayList(overlayModels.map { it -> it.deepCopy() })
    }

    private fun getPipConfigListCopy(): ArrayList<FileConfigModel> {
        return ArrayList(pipConfigModels.map { it -> it.duplicate() })
    }

    /**
     * Sets the flag without recording an operation, so no apply config is triggered by this call
     * alone.
     */
    fun collageLayoutInitialized() {
        collageLayoutInitialized = true

    }

    /**
     * Every default is this instance's own reference. Calling copy() with no arguments therefore
     * shares all lists and ratio objects with the original, and a mutation through either one
     * shows in both.
     */
    fun copy(
        playerViewWidth: Int = this.playerViewWidth,
        playerViewHeight: Int = this.playerViewHeight,
        canvasWidth: Int = this.canvasWidth,
        canvasHeight: Int = this.canvasHeight,
        projectDuration: Long = this.projectDuration,
        canvasRatioModel: AspectRatioModel = this.canvasRatioModel,
        originalRatioIconModel: AspectRatioModel = this.originalRatioIconModel,
        versionName: String = this.versionName,
        selectedCollageLayout: String = this.selectedCollageLayout,
        editorViewType: EditorViewType = this.editorViewType,
        collageLayoutInitialized: Boolean = this.collageLayoutInitialized,
        fileConfigModels: ArrayList<FileConfigModel> = this.fileConfigModels,
        pipConfigModels: ArrayList<FileConfigModel> = this.pipConfigModels,
        filterAdjustList: ArrayList<BaseEditModel> = this.filterAdjustList,
        overlayModels: ArrayList<BaseEditModel> = this.overlayModels,
        effectsModelsList: ArrayList<BaseEditModel> = this.effectsModelsList,
        backgroundModels: ArrayList<BaseEditModel> = this.backgroundModels,
        audioModelList: ArrayList<BaseEditModel> = this.audioModelList,
        configOperationList: ArrayList<ConfigOperations> = this.configOperationList
    ): VisualConfigModel {
        return VisualConfigModel(
            playerViewWidth,
            playerViewHeight,
            canvasWidth,
            canvasHeight,
            projectDuration,
            canvasRatioModel,
            originalRatioIconModel,
            versionName,
            selectedCollageLayout,
            editorViewType,
            collageLayoutInitialized,
            fileConfigModels,
            pipConfigModels,
            filterAdjustList,
            overlayModels,
            effectsModelsList,
            backgroundModels,
            audioModelList,
            configOperationList
        )
    }

    /**
     * Compares all nineteen fields, including the pending configOperationList. Two configs with
     * identical content but different pending flags are therefore unequal. List fields compare
     * element by element with each element's equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VisualConfigModel) return false

        if (playerViewWidth != other.playerViewWidth) return false
        if (playerViewHeight != other.playerViewHeight) return false
        if (canvasWidth != other.canvasWidth) return false
        if (canvasHeight != other.canvasHeight) return false
        if (projectDuration != other.projectDuration) return false
        if (canvasRatioModel != other.canvasRatioModel) return false
        if (originalRatioIconModel != other.originalRatioIconModel) return false
        if (versionName != other.versionName) return false
        if (selectedCollageLayout != other.selectedCollageLayout) return false
        if (editorViewType != other.editorViewType) return false
        if (collageLayoutInitialized != other.collageLayoutInitialized) return false
        if (fileConfigModels != other.fileConfigModels) return false
        if (pipConfigModels != other.pipConfigModels) return false
        if (filterAdjustList != other.filterAdjustList) return false
        if (overlayModels != other.overlayModels) return false
        if (effectsModelsList != other.effectsModelsList) return false
        if (backgroundModels != other.backgroundModels) return false
        if (audioModelList != other.audioModelList) return false
        if (configOperationList != other.configOperationList) return false

        return true
    }

    /**
     * Records Audio without touching data, so in-place edits made through getAudioList are picked
     * up by the next getApplyConfig.
     */
    fun externalAudioModified() {
        addConfigOperation(ConfigOperations.Audio)
    }

    /**
     * Marks clip content changed for edits made directly on clip objects from getFileConfigList or
     * getPipConfigList.
     */
    fun fileConfigModified() {
        addConfigOperation(ConfigOperations.FileModelUpdated)
    }

    fun filterAdjustModified() {
        addConfigOperation(ConfigOperations.FilterAdjust)
    }

    // Builds a config holding only the parts touched by the pending operations, then clears them
    fun getApplyConfig(): VisualConfigModel {
        // Lists and ratio models that no flag selects keep the defaults of the no-arg constructor,
        // so an empty list in the result means "not sent" rather than "cleared".
        val config = VisualConfigModel()

        config.canvasWidth = canvasWidth
        config.canvasHeight = canvasHeight
        config.editorViewType = editorViewType
        // The copy is taken before the clear, so the returned config holds the drained flags and
        // the next call sees only flags recorded afterwards.
        config.configOperationList = getConfigOperationsListCopy()
        synchronized(ConfigLocks.OPERATION_LOCK) {
            configOperationList.clear()
        }

        // Any clip-level flag ships both clip lists. Example: with only Volume pending,
        // fileConfigModels and pipConfigModels are copied while filterAdjustList stays empty.
        if (config.configOperationList.contains(ConfigOperations.FileModelUpdated) ||
            config.configOperationList.contains(ConfigOperations.Transform) ||
            config.configOperationList.contains(ConfigOperations.Volume) ||
            config.configOperationList.contains(ConfigOperations.FilterAdjust)
        ) {
            config.fileConfigModels = getFileConfigListCopy()
            config.pipConfigModels = getPipConfigListCopy()
        }
        if (config.configOperationList.contains(ConfigOperations.Background)) {
            config.backgroundModels = getBackgroundListCopy()
        }
        if (config.configOperationList.contains(ConfigOperations.Overlay)) {
            config.overlayModels = getOverlayListCopy()
        }
        // FilterAdjust has already caused both clip lists to be copied above, and it also brings
        // the project-wide filter and adjustment list.
        if (config.configOperationList.contains(ConfigOperations.FilterAdjust)) {
            config.filterAdjustList = getFilterAdjustListCopy()
        }
        if (config.configOperationList.contains(ConfigOperations.Audio)) {
            config.audioModelList = getAudioListCopy()
        }
        if (config.configOperationList.contains(ConfigOperations.Effects)) {
            config.effectsModelsList = getEffectsListCopy()
        }
        return config
    }

    /**
     * Returns the live list, not a copy. Edits made through it record no flag unless one of the
     * marker methods is called afterwards.
     */
    fun getAudioList(): ArrayList<BaseEditModel> {
        return audioModelList
    }

    fun getBackgroundList(): ArrayList<BaseEditModel> {
        return backgroundModels
    }

    fun getCanvasHeight(): Int {
        return canvasHeight
    }

    fun getCanvasRatioModel(): AspectRatioModel {
        return canvasRatioModel
    }

    fun getCanvasWidth(): Int {
        return canvasWidth
    }

    /**
     * Replaces each mutable member with a copy and passes Int, Long, String, Boolean and enum
     * fields through as they are. COPY_LOCK is taken before the OPERATION_LOCK used inside
     * getConfigOperationsListCopy.
     */
    fun getConfigCopy(): VisualConfigModel {
        synchronized(ConfigLocks.COPY_LOCK) {
            return copy(
                canvasRatioModel = getCanvasRatioModelCopy(),
                originalRatioIconModel = getOriginalRatioModelCopy(),
                fileConfigModels = getFileConfigListCopy(),
                pipConfigModels = getPipConfigListCopy(),
                filterAdjustList = getFilterAdjustListCopy(),
                overlayModels = getOverlayListCopy(),
                effectsModelsList = getEffectsListCopy(),
                backgroundModels = getBackgroundListCopy(),
                audioModelList = getAudioListCopy(),
                configOperationList = getConfigOperationsListCopy()
            )
        }
    }

    /**
     * Returns a fresh list and leaves configOperationList untouched. Entries appear in this order:
     * ScreenDimensions, main-clip flags, pip flags, FilterAdjust, Background, Audio, Effects,
     * Overlay. Duplicates are possible. Player view size, duration, canvas ratio, version, collage
     * fields and view type are not compared.
     */
    fun getConfigOperations(previousConfig: VisualConfigModel): ArrayList<ConfigOperations> {

        val configOperations = ArrayList<ConfigOperations>()

        // Example: previous canvas 1080x1920 against current 1080x1080 adds ScreenDimensions. The
        // original ratio models are compared with AspectRatioModel equals.
        if (previousConfig.canvasWidth != canvasWidth
            || previousConfig.canvasHeight != canvasHeight
            || previousConfig.getOriginalRatioModel() != getOriginalRatioModel()
        ) {
            configOperations.add(ConfigOperations.ScreenDimensions)
        }

        checkAndAddFileConfigChanges(
            previousConfig.fileConfigModels,
            fileConfigModels,
            configOperations
        )
        checkAndAddFileConfigChanges(
            previousConfig.pipConfigModels,
            pipConfigModels,
            configOperations
        )

        checkAndAddConfigOperation(
            previousConfig.filterAdjustList,
            filterAdjustList,
            configOperations,
            ConfigOperations.FilterAdjust
        )
        checkAndAddConfigOperation(
            previousConfig.backgroundModels,
            backgroundModels,
            configOperations,
            ConfigOperations.Background
        )
        checkAndAddConfigOperation(
            previousConfig.audioModelList,
            audioModelList,
            configOperations,
            ConfigOperations.Audio
        )
        checkAndAddConfigOperation(
            previousConfig.effectsModelsList,
            effectsModelsList,
            configOperations,
            ConfigOperations.Effects
        )
        checkAndAddConfigOperation(
            previousConfig.overlayModels,
            overlayModels,
            configOperations,
            ConfigOperations.Overlay
        )
        return configOperations
    }


    /**
     * Hands out the live list with no lock, unlike the copy taken inside getConfigCopy and
     * getApplyConfig.
     */
    fun getConfigOperationsList(): ArrayList<ConfigOperations> {
        return configOperationList
    }

    fun getEditorViewType(): EditorViewType {
        return editorViewType
    }

    fun getEffectsList(): ArrayList<BaseEditModel> {
        return effectsModelsList
    }

    fun getFileConfigList(): ArrayList<FileConfigModel> {
        return fileConfigModels
    }

    fun getFilterAdjustList(): ArrayList<BaseEditModel> {
        return filterAdjustList
    }

    fun getOriginalRatioModel(): AspectRatioModel {
        return originalRatioIconModel
    }

    fun getOverlayList(): ArrayList<BaseEditModel> {
        return overlayModels
    }

    fun getPipConfigList(): ArrayList<FileConfigModel> {
        return pipConfigModels
    }

    fun getPlayerViewHeight(): Int {
        return playerViewHeight
    }

    fun getPlayerViewWidth(): Int {
        return playerViewWidth
    }

    fun getProjectDuration(): Long {
        return projectDuration
    }

    fun getSelectedCollageLayout(): String {
        return selectedCollageLayout
    }

    fun getVersionName(): String {
        return versionName
    }

    /**
     * Mirrors equals field for field with the usual 31 multiplier. The lists are included, so the
     * hash changes whenever their contents change.
     */
    override fun hashCode(): Int {
        var result = playerViewWidth
        result = 31 * result + playerViewHeight
        result = 31 * result + canvasWidth
        result = 31 * result + canvasHeight
        result = 31 * result + projectDuration.hashCode()
        result = 31 * result + canvasRatioModel.hashCode()
        result = 31 * result + originalRatioIconModel.hashCode()
        result = 31 * result + versionName.hashCode()
        result = 31 * result + selectedCollageLayout.hashCode()
        result = 31 * result + editorViewType.hashCode()
        result = 31 * result + collageLayoutInitialized.hashCode()
        result = 31 * result + fileConfigModels.hashCode()
        result = 31 * result + pipConfigModels.hashCode()
        result = 31 * result + filterAdjustList.hashCode()
        result = 31 * result + overlayModels.hashCode()
        result = 31 * result + effectsModelsList.hashCode()
        result = 31 * result + backgroundModels.hashCode()
        result = 31 * result + audioModelList.hashCode()
        result = 31 * result + configOperationList.hashCode()
        return result
    }

    fun isCollageLayoutInitialized(): Boolean {
        return collageLayoutInitialized
    }

    fun isCollageMode(): Boolean {
        return editorViewType == EditorViewType.COLLAGE
    }

    /**
     * Stores the caller's list by reference, so later edits to that list need a marker call such
     * as externalAudioModified to be flagged.
     */
    fun setAudioList(list: ArrayList<BaseEditModel>) {
        this.audioModelList = list
        addConfigOperation(ConfigOperations.Audio)
    }

    fun setBackgroundList(list: ArrayList<BaseEditModel>) {
        this.backgroundModels = list
        addConfigOperation(ConfigOperations.Background)
    }

    /**
     * Canvas size is carried in every apply config, and the ScreenDimensions flag tells the
     * receiver to act on it.
     */
    fun setCanvasDimension(width: Int, height: Int) {
        this.canvasWidth = width
        this.canvasHeight = height
        addConfigOperation(ConfigOperations.ScreenDimensions)
    }

    /**
     * Unlike the list setters, this stores the result of AspectRatioModel.copyOf rather than the
     * caller's object.
     */
    fun setCanvasRatio(model: AspectRatioModel) {
        this.canvasRatioModel = AspectRatioModel.copyOf(model)
        addConfigOperation(ConfigOperations.ScreenDimensions)
    }

    /**
     * Builds a new ArrayList, so later changes to the caller's list do not reach this config.
     * There is no lock and no deduplication, so repeated entries in the input are kept.
     */
    fun setConfigOperationList(list: ArrayList<ConfigOperations>) {
        this.configOperationList = list.map { it -> it }.toCollection(ArrayList())
    }

    /**
     * Records no operation, even though getApplyConfig copies this value.
     */
    fun setEditorViewType(editorViewType: EditorViewType) {
        this.editorViewType = editorViewType
    }

    fun setEffectsList(list: ArrayList<BaseEditModel>) {
        this.effectsModelsList = list
        addConfigOperation(ConfigOperations.Effects)
    }

    fun setFileConfigList(list: ArrayList<FileConfigModel>) {
        this.fileConfigModels = list
        addConfigOperation(ConfigOperations.FileModelUpdated)
    }

    /**
     * Records two flags, so the next apply config carries both clip lists as well as
     * filterAdjustList.
     */
    fun setFilterAdjustList(list: ArrayList<BaseEditModel>) {
        this.filterAdjustList = list
        addConfigOperation(ConfigOperations.FilterAdjust)
        addConfigOperation(ConfigOperations.FileModelUpdated)
    }

    /**
     * Mutates the existing ratio object rather than replacing it, so any config sharing that
     * reference through a plain copy() also sees the new values.
     */
    fun setOriginalRatio(ratioWidth: Float, ratioHeight: Float) {
        originalRatioIconModel.setRatioWidth(ratioWidth)
        originalRatioIconModel.setRatioHeight(ratioHeight)
        addConfigOperation(ConfigOperations.ScreenDimensions)
    }

    fun setOverlayList(list: ArrayList<BaseEditModel>) {
        this.overlayModels = list
        addConfigOperation(ConfigOperations.Overlay)
    }

    /**
     * Records the same FileModelUpdated flag as the main clip list, because getApplyConfig ships
     * both clip lists together.
     */
    fun setPipConfigList(list: ArrayList<FileConfigModel>) {
        this.pipConfigModels = list
        addConfigOperation(ConfigOperations.FileModelUpdated)
    }

    /**
     * Records ScreenDimensions even though the apply config does not include player view sizes.
     */
    fun setPlayerViewDimension(displayWidth: Int, displayHeight: Int) {
        this.playerViewWidth = displayWidth
        this.playerViewHeight = displayHeight
        addConfigOperation(ConfigOperations.ScreenDimensions)
    }

    fun setProjectDuration(duration: Long) {
        this.projectDuration = duration
    }

    fun setSelectedCollageLayout(layout: String) {
        this.selectedCollageLayout = layout
    }

    fun setVersionName(versionName: String) {
        this.versionName = versionName
    }

    /**
     * Builds a map of kotlinx JsonElements. Each list becomes a nested map keyed by type and
     * index. Ratio models and collageLayoutInitialized are left out, and isCollageMode is added as
     * a derived value. The view type is encoded by its enum name.
     */
    fun toDebugMapAsJson(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        val json = JsonProvider.getJson()
        map["playerViewWidth"] = json.encodeToJsonElement(Int.serializer(), playerViewWidth)
        map["playerViewHeight"] = json.encodeToJsonElement(Int.serializer(), playerViewHeight)
        map["canvasWidth"] = json.encodeToJsonElement(Int.serializer(), canvasWidth)
        map["canvasHeight"] = json.encodeToJsonElement(Int.serializer(), canvasHeight)
        map["projectDuration"] = json.encodeToJsonElement(Long.serializer(), projectDuration)
        map["versionName"] = json.encodeToJsonElement(String.serializer(), versionName)
        map["editorViewType"] = json.encodeToJsonElement(String.serializer(), editorViewType.name)
        map["isCollageMode"] = json.encodeToJsonElement(Boolean.serializer(), isCollageMode())
        map["selectedCollageLayout"] = json.encodeToJsonElement(String.serializer(), selectedCollageLayout)
        map["fileConfigModels"] = fileConfigModels.withIndex().associate { (index, model) ->
            "fileConfig_$index" to json.encodeToJsonElement(FileConfigModel.serializer(), model)
        }
        map["pipConfigModels"] = pipConfigModels.withIndex().associate { (index, model) ->
            "pipConfig_$index" to json.encodeToJsonElement(FileConfigModel.serializer(), model)
        }
        // Entries are split by type and renumbered within each type. Example: [Filter, Adjust,
        // Filter] gives filters {filter_0, filter_1} and adjustments {adjustment_0}. Entries of
        // other types are not included.
        val filterList = filterAdjustList
            .filterIsInstance<FilterModel>()
            .map { it.deepCopy() }
        val adjustList = filterAdjustList
            .filterIsInstance<AdjustmentModel>()
            .map { it.deepCopy() }
        map["filterAdjustList"] = mapOf(
            "filters" to filterList.withIndex().associate { (idx , filter) ->
                "filter_$idx" to json.encodeToJsonElement(BaseEditModel.serializer(), filter)
            },
            "adjustments" to adjustList.withIndex().associate { (idx , filter) ->
                "adjustment_$idx" to json.encodeToJsonElement(BaseEditModel.serializer(), filter)
            }
        )
        // Only StickerModel and TextModel entries appear in the overlay output, and any other type
        // in overlayModels is skipped.
        val stickerList = overlayModels
            .filterIsInstance<StickerModel>()
        val textList = overlayModels
            .filterIsInstance<TextModel>()
        map["overlayModels"] = mapOf(
            "stickers" to stickerList.withIndex().associate { (idx , sticker)->
                "sticker_$idx" to json.encodeToJsonElement(StickerModel.serializer(), sticker)
            },
            "texts" to textList.withIndex().associate { (idx , text)->
                "text_$idx" to json.encodeToJsonElement(TextModel.serializer(), text)
            }
        )
        map["effectsModelsList"] = effectsModelsList.withIndex().associate { (idx , effect)->
            "effect_$idx" to json.encodeToJsonElement(BaseEditModel.serializer(), effect)
        }
        map["backgroundModels"] = backgroundModels.withIndex().associate { (idx ,background)->
            "background_$idx" to json.encodeToJsonElement(BaseEditModel.serializer(), background)
        }
        map["audioModelList"] = audioModelList.withIndex().associate { (idx ,audio)->
            "audio_$idx" to json.encodeToJsonElement(BaseEditModel.serializer(), audio)
        }
        // Operations are encoded by enum name, indexed in list order.
        map["configOperationList"] = configOperationList.map { it.name }
            .withIndex().associate { (idx,config)->
                "operation_$idx" to json.encodeToJsonElement(String.serializer(), config)
            }
        return map
    }

    /**
     * Lists and models print through their own toString.
     */
    override fun toString(): String {
        return "VisualConfigModel(" +
                "playerViewWidth=$playerViewWidth," +
                " playerViewHeight=$playerViewHeight," +
                " canvasWidth=$canvasWidth," +
                " canvasHeight=$canvasHeight," +
                " projectDuration=$projectDuration," +
                " canvasRatioModel=$canvasRatioModel," +
                " originalRatioIconModel=$originalRatioIconModel," +
                " versionName=$versionName," +
                " selectedCollageLayout=$selectedCollageLayout," +
                " editorViewType=$editorViewType," +
                " collageLayoutInitialized=$collageLayoutInitialized," +
                " fileConfigModels=$fileConfigModels," +
                " pipConfigModels=$pipConfigModels," +
                " filterAdjustList=$filterAdjustList," +
                " overlayModels=$overlayModels," +
                " effectsModelsList=$effectsModelsList," +
                " backgroundModels=$backgroundModels," +
                " audioModelList=$audioModelList," +
                " configOperationList=$configOperationList" +
                ")"
    }

    /**
     * Records Transform for geometry edits made directly on clip models, which leads to both clip
     * lists being copied into the apply config.
     */
    fun transformationModified() {
        addConfigOperation(ConfigOperations.Transform)
    }

    /**
     * Records Volume without touching data. Like Transform, it leads to both clip lists being
     * copied into the next apply config.
     */
    fun volumeModified() {
        addConfigOperation(ConfigOperations.Volume)
    }
}
