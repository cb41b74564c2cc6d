/*
 * Empty package-private abstract class with no members or behavior.
 */
package metadata2;

abstract class RecordOperationSwitchMap {
}
