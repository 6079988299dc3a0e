package app.forms

class SimpleSelectOption(val id: Int?, override val value : String, override val title : String, subtitle: String?) : SelectableItem
{

    override val label: String
        get () {
            return title
        }

    override val key: String
        get () {
            return value
        }

    override val text: String
        get () {
            return value
        }

    // Equality and hashCode both depend on value only, so equal options with
    // different titles hash alike.
    override fun equals(other: Any?): Boolean
    {
        if (other !is SimpleSelectOption)
        {
            return false
        }

        return value == other.value
    }

    override fun hashCode(): Int
    {
        // Joins the value hash with itself as text, e.g. "34 34", then hashes that string.
        val l = value.hashCode().toString()
        val r = value.hashCode()

        val result = "${l} ${r}"

        return result.hashCode()
    }
}
