package dialog

import app.profile.SettingsViewModel

/** The settings screen's sign-in dialog holder; it keeps the screen's view model it reports to. */
class DialogManager(val owner: SettingsViewModel)
