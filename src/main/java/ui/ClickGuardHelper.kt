package ui

import app.noise.ClickGuard

/** Made by ClickGuard.createHelper over the guard it came from. */
class ClickGuardHelper(val guard: ClickGuard)
