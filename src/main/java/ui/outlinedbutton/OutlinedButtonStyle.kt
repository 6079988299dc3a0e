package ui.outlinedbutton

import androidx.annotation.ColorRes

/**
 * An outlined button: its text, the colour of its outline, the text colour at rest and the colour
 * the text takes while the button is pressed (colour resources).
 */
class OutlinedButtonStyle(
    val text: String,
    @ColorRes val outlineColor: Int,
    @ColorRes val textColor: Int,
    @ColorRes val backgroundColor: Int
)
