/*
 * Links a holder to an owner whose listener field can be reassigned later and is typed as Any.
 */
package app.service

/** Holds the owner whose listener takes the service's track requests. */
class ServiceHolder(@JvmField val parent: Owner) {
    class Owner(@JvmField var listener: Any?)
}
