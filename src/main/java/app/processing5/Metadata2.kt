package app.processing5

/**
 * One of the screens' composable holders (R8 merged several under this name); the home's view
 * model makes kind 26 and calls none of its members, so only the kind is here.
 */
class Metadata2(val kind: Int)
