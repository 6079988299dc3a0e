package app.support

import androidx.core.content.ContextCompat
import io.didomi.sdk.e2_2
import io.didomi.sdk.switchlibrary.RMSwitch

/**
 * Colors an RMSwitch with one of two fixed palettes of color resources, resolved through the
 * switch's own context. Each call sets all four colors: the toggle in checked and unchecked state,
 * and the track background in both states.
 */
class SwitchStyler {
    companion object {

        /**
         * Toggle and background keep the same colors whether checked or not, so color alone does
         * not show the switch state.
         */
        fun applyPrimarySwitchColors(switch: RMSwitch) {
            switch.setSwitchToggleCheckedColor(
                ContextCompat.getColor(
                    switch.getContext(), e2_2.g
                )
            )
            switch.setSwitchToggleNotCheckedColor(
                ContextCompat.getColor(
                    switch.getContext(), e2_2.g
                )
            )
            switch.setSwitchBkgNotCheckedColor(
                ContextCompat.getColor(
                    switch.getContext(), e2_2.h
                )
            )
            switch.setSwitchBkgCheckedColor(
                ContextCompat.getColor(
                    switch.getContext(), e2_2.h
                )
            )

        }

        /**
         * The toggle color is shared by both states, while the background uses a different
         * resource for checked and unchecked.
         */
        fun applySecondarySwitchColors(switch: RMSwitch) {
            switch.setSwitchToggleCheckedColor(
                ContextCompat.getColor(
                    switch.getContext(), e2_2.f
                )
            )
            switch.setSwitchToggleNotCheckedColor(
                ContextCompat.getColor(
                    switch.getContext(), e2_2.f
                )
            )
            switch.setSwitchBkgNotCheckedColor(
                ContextCompat.getColor(
                    switch.getContext(), e2_2.c
                )
            )
            switch.setSwitchBkgCheckedColor(
                ContextCompat.getColor(
                    switch.getContext(), e2_2.i
                )
            )
        }
    }
}
