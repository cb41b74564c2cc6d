package app.support

/** Created on first use by ComposeContent.serviceBundle and kept in its first field. */
class ServiceBundle(@JvmField val kind: Int)
