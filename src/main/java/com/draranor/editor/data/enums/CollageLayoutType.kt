/*
 * Collage layouts grouped by a leading number word, Two, Three or Four. Each group has six
 * variants, One to Six, giving eighteen constants.
 */
package com.draranor.editor.data.enums

enum class CollageLayoutType{
    LayoutTwoOne, LayoutTwoTwo, LayoutTwoThree,LayoutTwoFour, LayoutTwoFive, LayoutTwoSix,
    LayoutThreeOne, LayoutThreeTwo, LayoutThreeThree, LayoutThreeFour, LayoutThreeFive, LayoutThreeSix,
    LayoutFourOne, LayoutFourTwo, LayoutFourThree, LayoutFourFour, LayoutFourFive, LayoutFourSix
}
