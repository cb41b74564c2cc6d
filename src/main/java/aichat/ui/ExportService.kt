package aichat.ui

/** How an IVA job ended, as the job monitor shows it (EndedPhaseState.kind). */
enum class ExportService { FINISHED, FAILED, CANCELLED }
