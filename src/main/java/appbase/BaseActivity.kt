package appbase

import androidx.appcompat.app.AppCompatActivity

/** Base of the editor's activities. */
open class BaseActivity : AppCompatActivity()
