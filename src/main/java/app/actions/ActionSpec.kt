package app.actions

/** Something the chat asks its host screen to do with a result file (play, compare, delete). */
interface ActionSpec
