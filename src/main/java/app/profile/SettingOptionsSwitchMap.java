/*
 * Empty package-private abstract class with no members or behavior.
 */
package app.profile;

abstract class SettingOptionsSwitchMap {
}
