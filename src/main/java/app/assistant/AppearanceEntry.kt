package app.assistant

/** How the assistant's entry on Home looks to this user: where it sits, what it is, what to tell them. */
data class AppearanceEntry(val where: String, val description: String, val note: String)
