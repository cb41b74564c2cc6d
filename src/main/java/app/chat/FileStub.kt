package app.chat

/** A file of the files_imported event: the id the job manager gave it and its probed details. */
typealias FileStub = MediaFileInfo
