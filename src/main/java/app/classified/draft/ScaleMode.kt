package app.classified.draft

/**
 * ScaleFactor carries a numeric factor; saved images here always use ScaleFactor(0f).
 */
sealed class ScaleMode {
    class ScaleFactor(val value: Float) : ScaleMode()
    object ScaleFill : ScaleMode()
    object ScaleFit : ScaleMode()
}
