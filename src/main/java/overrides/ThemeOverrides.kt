package overrides

/** A set override decides the chat palette's dark theme instead of the system setting (ColorPalettes.paletteFor). */
object ThemeOverrides {
    @JvmField
    var darkThemeOverride: (() -> Boolean)? = null
}
