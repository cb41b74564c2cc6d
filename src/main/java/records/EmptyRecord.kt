package records

/** Handed to a ComposeContent constructor and kept there; nothing reads it back. */
class EmptyRecord
