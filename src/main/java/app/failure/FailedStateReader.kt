/*
 * Reads a failed-state name and error code from XML view attributes and wraps them in a
 * FailedState through build. Both values are read once in init, so every call to build returns the
 * same data.
 */
package app.failure

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.mbdiffusion.truckscorner.R

class FailedStateReader(
    context: Context,
    attributes: AttributeSet?
) {

    private val stateName: String?
    private val errorCode: Int?

    init {
        // With no attribute set, both values stay null.
        if (attributes == null) {
            this.stateName = null
            this.errorCode = null
        } else {
            val typedArray: TypedArray = context.obtainStyledAttributes(
                attributes,
                R.styleable.MBDFailedStateComponent
            )
            this.stateName = typedArray.getString(
                R.styleable.MBDFailedStateComponent_mbdFailedStateName
            )

            // The default is -1 when the attribute is missing, and it becomes null below. An
            // explicit -1 in XML is therefore also read as null.
            val errorCode = typedArray.getInt(
                R.styleable.MBDFailedStateComponent_mbdFailedStateErrorCode,
                -1
            )

            // The typed array is recycled once both reads are done, because the plain values read
            // from it no longer need it.
            typedArray.recycle()
            this.errorCode = if (errorCode == -1) {
                null
            } else {
                errorCode
            }
        }
    }

    fun build(): FailedState {
        return FailedState(this.stateName, this.errorCode)
    }

}
