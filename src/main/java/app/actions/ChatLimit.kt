package app.actions

/** The answer to a job request when the user's daily compression quota is used up. */
interface ChatLimit : JobEvent
