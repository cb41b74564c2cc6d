package contracts

/** Marks the activity that hosts the editor and its export service. */
interface EditorActivityContract
