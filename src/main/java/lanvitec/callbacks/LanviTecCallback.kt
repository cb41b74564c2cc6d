/*
 * Notified through onClose when a cross-promo card is closed.
 */
package lanvitec.callbacks

/**
 * Hears that the user closed a cross-promo card.
 */
interface LanviTecCallback {
    fun onClose()
}
