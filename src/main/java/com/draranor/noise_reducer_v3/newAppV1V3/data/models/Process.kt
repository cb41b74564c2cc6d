/*
 * Represents a processing step that may hold child steps, forming a tree of Process objects that
 * can only be made through Builder because the constructor is private. The builder starts from
 * defaults (a ProcessInfo from its own builder, IDLE status, index -1 and an empty error message),
 * and each setter returns the builder for chaining. Most fields stay mutable after build, so
 * callers update a step in place.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.models

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status

import java.util.ArrayList

class Process private constructor(
    val processInfo: ProcessInfo?,
    var status: Status?,
    var processorType: ProcessorType?,
    var processType: ProcessType?,
    var subProcesslist: ArrayList<Process>?,
    var processIndex: Int,
    var errorMessage: String? = "",
    var processingModel: ProcessingModel? = null,
) {
    class Builder {
        private var processType: ProcessType? = null
        private var processorType: ProcessorType? = null

        private var subProcesslist: ArrayList<Process>? = null

        private var processInfo: ProcessInfo? = ProcessInfo.Builder().build()
        private var status = Status.IDLE
        private var processIndex: Int = -1
        private var errorMessage: String? = ""

        /**
         * processingModel is not passed here, so every built Process starts with it null; it can
         * only be set afterwards through its var.
         */
        fun build(): Process {
            return Process(
                processInfo,
                status,
                processorType,
                processType,
                subProcesslist,
                processIndex,
                errorMessage
            )
        }

        fun setErrorMessage(errorMessage: String?): Builder {
            this.errorMessage = errorMessage
            return this
        }

        fun setProcessIndex(processIndex: Int): Builder {
            this.processIndex = processIndex
            return this
        }

        fun setProcessInfo(processInfo: ProcessInfo?): Builder {
            this.processInfo = processInfo
            return this
        }

        fun setProcessType(processType: ProcessType?): Builder {
            this.processType = processType
            return this
        }

        fun setProcessorType(processorType: ProcessorType?): Builder {
            this.processorType = processorType
            return this
        }

        /**
         * Unlike the other setters this takes a non-null Status, so a built Process always starts
         * with a status even though the field is nullable.
         */
        fun setStatus(status: Status): Builder {
            this.status = status
            return this
        }

        fun setSubProcessList(subProcesslist: ArrayList<Process>?): Builder {
            this.subProcesslist = subProcesslist
            return this
        }

    }
}
