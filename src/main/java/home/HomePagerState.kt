package home

import app.homescreen.PagerController

/** The home pager, under the name the pager screen uses for it. */
typealias HomePagerState = PagerController
