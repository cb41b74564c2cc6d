/*
 * One method a click handler calls to flip the picker's open state.
 */
package app.fields

/** A picker that a tap on its header opens or closes (ClickHandler kind 4). */
interface PickerFragment {
    fun toggle()
}
