package rows

import android.content.Context

/** An attribute row whose value is refreshed while it shows (the auction countdown). */
class LiveValueRowView(context: Context) : AttributeRowView(context)
