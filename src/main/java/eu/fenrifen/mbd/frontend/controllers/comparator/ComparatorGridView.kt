/*
 * Shows listings side by side as columns. There is a header row of listing cards, one row of spec
 * cells per parameter and a final row of contact buttons, and every column shares one computed
 * width. render rebuilds all rows from a ComparatorUIModel, while check changes and contact clicks
 * flow back to the Listener through this view. A single touch listener on the root turns finger
 * drags into scrolls on the spec and header scroll views together, so the columns move as one.
 */
package eu.fenrifen.mbd.frontend.controllers.comparator

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.ComparatorGridViewBinding
import buttons.ButtonStyle
import app.codes.FieldCode
import com.mbdiffusion.truckscorner.R
import app.comparator2.ComparatorUIModel
import app.root.AppContainer
import app.support2.delegate
import eu.fenrifen.uicomponents.button.MBDButtonComponent
import ui.helpers.DimensionUtils
import listingcard.ComparatorItemListener
import listingcard.ListingItemUiModel
import listingcard.ListingItemView
import specs.SpecRowView
import specs.SpecUiModel

/**
 * Ids travel as view tags: header cards and contact buttons carry the model id, and each callback
 * casts the tag back to Int before handing it to the Listener.
 */
class ComparatorGridView : ConstraintLayout, ComparatorItemListener {
    interface Listener {
        fun onItemChecked(grid: ComparatorGridView, position: Int)
        fun onButtonClicked(grid: ComparatorGridView, position: Int)
        fun onItemUnchecked(grid: ComparatorGridView, position: Int)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    var listener: Listener? by delegate()

    /**
     * Scaled position of the previous touch event. Each move scrolls by the difference from this
     * point, so ACTION_DOWN must set it before any moves arrive.
     */
    private var lastTouchX: Float = 0f
    private var lastTouchY: Float = 0f
    val binding = ComparatorGridViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        setupScrolling()
    }

    /**
     * Before the first layout the root width is 0, so the device screen width is used. Large
     * screens fit three columns, each capped at 166dp and reduced by 5dp: a 900px container at
     * density 2 gives 300px, under the 332px cap, so the result is 290px. Other screens fit two
     * columns minus 10dp: 1080px at density 3 gives 540 - 30 = 510px.
     */
    private fun calculateItemWidth(): Int {
        val containerWidth = binding.root.width.takeIf { it != 0 } ?: Resources.getSystem().displayMetrics.widthPixels

        return if (AppContainer.settings().appConfig().isLargeScreen()) {
            val maxItemWidth = DimensionUtils.dpToPx(context, 166f).toInt()
            val itemWidth = containerWidth / 3
            if (itemWidth > maxItemWidth) (maxItemWidth - DimensionUtils.dpToPx(context, 5f).toInt()) else (itemWidth - DimensionUtils.dpToPx(context, 5f).toInt())
        } else {
            ((containerWidth / 2) - DimensionUtils.dpToPx(context, 10f)).toInt()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupScrolling() {
        binding.adComparatorScroll.isHorizontalScrollBarEnabled = false
        binding.specsScrollVertical.isVerticalScrollBarEnabled = false
        binding.root.setOnTouchListener { _, event -> handleTouch(event) }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun handleTouch(event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x * 1.2f
                lastTouchY = event.y * 1.2f
            }
            MotionEvent.ACTION_MOVE -> {
                val currentX = event.x * 1.2f
                val currentY = event.y * 1.2f
                // The same delta goes to the spec scroll views and to the header scroll, which
                // keeps each header over its spec column. Storing the current point makes the next
                // move scroll only by its own delta.
                binding.specsScrollVertical.scrollBy((lastTouchX - currentX).toInt(), (lastTouchY - currentY).toInt())
                binding.specsScrollHorizontal.scrollBy((lastTouchX - currentX).toInt(), (lastTouchY - currentY).toInt())
                binding.adComparatorScroll.scrollBy((lastTouchX - currentX).toInt(), (lastTouchY - currentY).toInt())
                lastTouchX = currentX
                lastTouchY = currentY
            }
            // On release, the final delta scrolls only the two spec scroll views, and the stored
            // point is not updated because the next ACTION_DOWN resets it.
            MotionEvent.ACTION_UP -> {
                val currentX = event.x * 1.2f
                val currentY = event.y * 1.2f
                binding.specsScrollVertical.scrollBy((lastTouchX - currentX).toInt(), (lastTouchY - currentY).toInt())
                binding.specsScrollHorizontal.scrollBy((lastTouchX - currentX).toInt(), (lastTouchY - currentY).toInt())
            }
        }
        return true
    }

    /**
     * Clearing both containers first makes repeated calls replace the content instead of appending
     * to it. Columns line up only because cards, cells and buttons all take the single itemWidth
     * computed here.
     */
    fun render(model: ComparatorUIModel) {
        val itemWidth = calculateItemWidth()

        binding.adComparatorLayout.removeAllViews()
        binding.specsComparator.removeAllViews()

        // Add headers
        model.headers.forEach { header ->
            ListingItemView(context).also { itemView ->
                itemView.bind(ListingItemUiModel(
                    title = header.title,
                    price = header.price,
                    image = header.image,
                    isAvailable = header.isFavorite
                ), this)
                // The header id becomes the tag that onItemChecked and onItemUnchecked read back.
                // Passing this as the card's listener routes its check events here.
                itemView.tag = header.id
                itemView.layoutParams = ConstraintLayout.LayoutParams(itemWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                binding.adComparatorLayout.addView(itemView)
            }
        }

        // Add parameters
        model.parameters.forEach { parameter ->
            LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )

                // Builds one cell per header, in header order. Each parameter therefore needs at
                // least headers.size values, and each used value must be a String or the cast
                // throws. With no headers, the row stays empty.
                for (i in 0..model.headers.size - 1) {
                    SpecRowView(context).also { spec ->
                        spec.bind(SpecUiModel(parameter.values[i] as String, parameter.type))
                        spec.layoutParams = ConstraintLayout.LayoutParams(itemWidth, ConstraintLayout.LayoutParams.MATCH_PARENT)
                        addView(spec)
                    }
                }
            }.also { row ->
                binding.specsComparator.addView(row)
            }
        }

        // Add contact row
        LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setBackgroundColor(ContextCompat.getColor(context, R.color.mbd_grey_3))

            model.contacts.forEach { contact ->
                MBDButtonComponent(context).also { button ->
                    button.bindModel(
                        ButtonStyle(
                            text = AppContainer.services().localizer().get(FieldCode.ContactButton.key),
                            backgroundColor = R.color.colorPrimary,
                            variant = R.color.colorPrimary_alpha_50
                        )
                    )

                    // Each button fills its column minus 30dp on each side: at density 3, 510px -
                    // 2 × 90px = 330px.
                    val margin = DimensionUtils.dpToPx(context, 30f).toInt()
                    val verticalMargin = DimensionUtils.dpToPx(context, 15f).toInt()
                    button.layoutParams = LinearLayout.LayoutParams(
                        itemWidth - margin * 2,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(margin, verticalMargin, margin, verticalMargin)
                    }

                    button.maxLines = 2
                    button.ellipsize = TextUtils.TruncateAt.END

                    button.tag = contact.id
                    button.setOnClickListener { view ->
                        handleItemClick(view)
                    }
                    addView(button)
                }
            }
        }.also { row ->
            binding.specsComparator.addView(row)
        }
    }

    /**
     * The cast throws if the tag isn't an Int. With no listener set, the click is dropped.
     */
    private fun handleItemClick(view: View) {
        listener?.onButtonClicked(this, view.tag as Int)
    }

    override fun onItemChecked(view: ListingItemView) {
        listener?.onItemChecked(this, view.tag as Int)
    }

    override fun onItemUnchecked(view: ListingItemView) {
        listener?.onItemUnchecked(this, view.tag as Int)
    }
}
