/*
 * Keeps the insertion screen's state in a ViewModel so it outlives configuration changes: an
 * upload listener, a label, the chosen parameters with their values, one selected parameter, an
 * item status and a draft filter, each simply stored and returned without checks.
 */
package app.classifieds.images

import androidx.lifecycle.ViewModel
import app.classified.draft.ClassifiedDraftFactory
import app.classified.draft.ItemState
import app.classified.draft.UploadDraft
import app.parameter.FieldValue
import app.parameter.Parameter

class InsertionViewModel : ViewModel() {

    private var listener: UploadDraft? = null
    private var label: String? = null
    /**
     * A LinkedHashMap, so iteration follows the order in which parameters were put in.
     */
    private var selectedParameters: LinkedHashMap<Parameter, FieldValue>? = null
    private var selectedParameter: Parameter? = null

    private var status: ItemState? = null
    fun clearStatus() {
        status = null
    }

    fun setStatus(status: ItemState?) {
        this.status = status
    }

    /**
     * True only while status is ItemState.UnsetItemState; after clearStatus it is null, which
     * gives false.
     */
    fun isSubmitted(): Boolean = status == ItemState.UnsetItemState

    fun getListener(): UploadDraft? = listener

    fun setListener(listener: UploadDraft?) {
        this.listener = listener
    }


    /**
     * Starts as NewClassifiedState until setFilter replaces it.
     */
    private var filter: ClassifiedDraftFactory =
        ClassifiedDraftFactory.NewClassifiedState

    fun setFilter(filter: ClassifiedDraftFactory) {
        this.filter = filter
    }

    fun getFilter(): ClassifiedDraftFactory = filter

    fun setLabel(label: String?) {
        this.label = label
    }

    fun getLabel(): String? = label

    fun getSelectedParameters(): LinkedHashMap<Parameter, FieldValue>? = selectedParameters

    fun setSelectedParameters(selectedParameters: LinkedHashMap<Parameter, FieldValue>?) {
        this.selectedParameters = selectedParameters
    }

    fun getSelectedParameter(): Parameter? = selectedParameter

    fun setSelectedParameter(selectedParameter: Parameter?) {
        this.selectedParameter = selectedParameter
    }

    fun setPendingIndex(index: Int) {
    }
}
