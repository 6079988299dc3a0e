// Stand-in for the consent SDK's notice and preferences screens (io.didomi.sdk, not served by any
// registry): views built in code, so the stand-in needs no resources of its own.
package io.didomi.sdk

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView

internal object NoticeViews {
    const val NOTICE_TEXT = "We and our partners store and access information on your device and " +
        "process personal data, such as your use of the app, to measure audience and improve the " +
        "service. You can accept, refuse or choose which purposes and partners you allow."

    fun column(context: Context): LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun text(context: Context, value: String): TextView = TextView(context).apply { text = value }

    fun button(context: Context, label: String, tag: String, onClick: () -> Unit): Button =
        Button(context).apply {
            text = label
            this.tag = tag
            setOnClickListener { onClick() }
        }

    fun switch(context: Context, label: String, checked: Boolean, tag: String): Switch =
        Switch(context).apply {
            text = label
            isChecked = checked
            this.tag = tag
        }

    fun scroll(context: Context, content: View): ScrollView = ScrollView(context).apply { addView(content) }
}
