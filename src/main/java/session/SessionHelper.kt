package session

/** Session of the export service. */
class SessionHelper
