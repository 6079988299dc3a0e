package inputmodel

/** What a text input shows besides its text: an error line and an optional helper text. */
class InputFieldUiModel(
    val errorText: String?,
    val helperText: String?
)
