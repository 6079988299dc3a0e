/*
 * Builds a parameter table with one row of two text cells and a fixed 0.4 left-column ratio. It
 * writes the table to a Parcel, rewinds, and rebuilds it through CREATOR. Then it checks that the
 * cells' code, property type and text, and the layout ratio, come back unchanged. The plain
 * Application in @Config keeps the program's own application class from starting for this test.
 */
package search

import android.os.Parcel
import app.forms.Ratio
import app.parameter.ParameterCell
import app.parameter.ParameterItemTableAttributes
import app.parameter.ParameterItemTableLayout
import app.parameter.ParameterItemTableRow
import eu.fenrifen.core.models.parameters.FontWeight
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.core.models.parameters.TextAlignment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Search parameters as the filter and detail screens pass them on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchParametersTest {

    @Test
    fun parameterTableComesBackFromAParcelWithItsCellsAndLayout() {
        val row = ParameterItemTableRow(
            ParameterCell.createText("Power", FontWeight.Bold, TextAlignment.Left),
            ParameterCell.createText("420 hp", FontWeight.Normal, TextAlignment.Right),
            isHeader = false
        )
        // The layout's left column takes a fixed ratio of 0.4 of the row.
        val table = ParameterItemTableAttributes(listOf(row), ParameterItemTableLayout(Ratio.Fixed(0.4f)))

        val parcel = Parcel.obtain()
        table.writeToParcel(parcel, 0)
        // Writing leaves the data position at the end, so it is reset to 0; otherwise
        // createFromParcel would read past the written data.
        parcel.setDataPosition(0)
        val back = ParameterItemTableAttributes.CREATOR.createFromParcel(parcel)
        // Recycling is done only after the table has been read back in full.
        parcel.recycle()

        assertEquals(1, back.rows.size)
        // createText produces a ParameterCellValue whose parameter carries the "text" code, the
        // LABEL type and the given string as content, as the asserts below require.
        val left = (back.rows[0].leftCell as ParameterCell.ParameterCellValue).parameter
        val right = (back.rows[0].rightCell as ParameterCell.ParameterCellValue).parameter
        assertEquals("text", left.code)
        assertEquals(PropertyType.LABEL, left.propertyType)
        assertEquals("Power", left.itemProperties?.content)
        assertEquals("420 hp", right.itemProperties?.content)
        // A delta of 0 demands exact float equality for the restored ratio.
        assertEquals(0.4f, (back.layout.leftColumnWidth as Ratio.Fixed).ratio, 0f)
    }
}
