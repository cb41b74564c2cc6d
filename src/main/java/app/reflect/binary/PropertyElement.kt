/*
 * Three constants and no fields or methods; their ordinals follow declaration order, with PROPERTY
 * first.
 */
package app.reflect.binary

/**
 * Which part of a property a set of annotations belongs to. kotlin-reflect keeps its own copy of
 * this enum out of reach (package-private), so the loader code in ComposeContent uses this one.
 */
enum class PropertyElement {
    PROPERTY, BACKING_FIELD, DELEGATE_FIELD
}
