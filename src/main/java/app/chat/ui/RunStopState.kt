package app.chat.ui

/** The state of a row of the chat's queue dock: compressing ([CompressingState]) or done ([DoneState]). */
interface RunStopState
