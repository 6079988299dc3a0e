/*
 * Read-only extension properties that return the binding's views under other names; each getter
 * reads the generated field on every access and caches nothing.
 */
package eu.fenrifen.mbd.components.select

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ComponentSelectBinding

// The names the select component gives the views of its layout's binding.
val ComponentSelectBinding.selectableLayout: ConstraintLayout get() = layoutSelectable
val ComponentSelectBinding.titleText: TextView get() = titleTextView
val ComponentSelectBinding.mandatoryText: TextView get() = mandatoryTextView
val ComponentSelectBinding.selectableValueText: TextView get() = selectableValueTextView
