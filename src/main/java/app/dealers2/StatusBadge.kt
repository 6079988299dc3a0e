/*
 * Parcelable sealed badge kind with two singleton cases, Success and Danger. Each case writes a
 * placeholder int that its CREATOR reads back and discards, so unparceling always yields the same
 * singleton. toBadge maps the case to a ButtonStyle with translated text and matching background
 * and pressed colors.
 */
package app.dealers2

import android.os.Parcel
import android.os.Parcelable
import app.codes.FieldCode
import app.root.AppContainer
import app.localization.Localizer
import buttons.ButtonStyle
import com.mbdiffusion.truckscorner.R

sealed class StatusBadge : Parcelable {
    object Success : StatusBadge() {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Success> {
            override fun createFromParcel(parcel: Parcel): Success {
                parcel.readInt()
                return Success
            }

            override fun newArray(size: Int): Array<Success?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Danger : StatusBadge() {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Danger> {
            override fun createFromParcel(parcel: Parcel): Danger {
                parcel.readInt()
                return Danger
            }

            override fun newArray(size: Int): Array<Danger?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun toBadge(): ButtonStyle {
        // The when needs no else because the sealed class has only these two subclasses, so adding
        // a case forces a new branch here; the Triple is destructured into text, background and
        // pressed color.
        val (text, backgroundColor, pressedColor) = when(this) {
            is Danger -> Triple(
                Localizer.translate(AppContainer.container.translationRepository, FieldCode.Code89826.code),
                R.color.mbd_danger_2,
                R.color.mbd_danger_pressed
            )
            is Success -> Triple(
                Localizer.translate(AppContainer.container.translationRepository, FieldCode.Code89777.code),
                R.color.mbd_success_2,
                R.color.mbd_success_pressed
            )
        }

        // The colors are passed as R.color resource ids, not as resolved color values.
        return ButtonStyle(
            text,
            backgroundColor,
            pressedColor
        )
    }
}
