/*
 * Empty package-private abstract class with no members or behavior.
 */
package compose2;

abstract class PurchaseFeatureSwitchMap {
}
