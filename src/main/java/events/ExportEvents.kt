package events

/** Events of the export screen; built empty. */
class ExportEvents
