/*
 * Loading states for a request or load, plus unknown and None.
 */
package com.draranor.editor.data.enums

enum class LoadingState {
    loading, success, failed, unknown,None
}
