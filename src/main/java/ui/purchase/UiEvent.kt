/*
 * Events are singleton objects, so collectors can compare them by identity.
 */
package ui.purchase

/**
 * What the V2 purchase screen asks its activity to do.
 */
abstract class UiEvent

/** The same events under the name the screen's collector uses. */
typealias UiAction = UiEvent

object CloseScreen : UiEvent()

object RestorePurchase : UiEvent()
