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

    // Equality uses value only, while hashCode also mixes in title, so equal options with
    // different titles can hash differently.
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
        // Joins the title hash and value hash as text, e.g. "12 34", then hashes that string.
        val l = title.hashCode().toString()
        val r = value.hashCode()

        val result = "${l} ${r}"

        return result.hashCode()
    }
}
