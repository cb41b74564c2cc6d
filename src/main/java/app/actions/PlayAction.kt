package app.actions

data class Play(val outputPath: String) : ActionSpec
