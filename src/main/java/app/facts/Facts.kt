package app.facts

/** The lines of a plan card, one fact each. */
typealias Facts = List<String>
