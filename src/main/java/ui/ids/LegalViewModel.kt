/*
 * Holds the legal title and body and turns the body into clickable rich text whose link taps
 * become events. Placeholders are substituted first, the result is parsed as HTML, and each
 * URLSpan is swapped for a ClickableSpan that emits OpenUrl. That event goes on the same shared
 * flow as Close from emitClose.
 */
package ui.ids

import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class LegalViewModel(
  titleLabel: String,
  content: String,
  urlMap: Map<String, String>,
) : ViewModel() {
  val title: String = titleLabel

  // Content with the URL placeholders filled in, parsed as HTML, with links routed through the event flow
  val description: SpannableStringBuilder by lazy {
    var replacedDescription = content
    // Only the first occurrence of each placeholder is replaced, so a body with "%url%" twice
    // keeps the second one as written.
    for ((placeholder, url) in urlMap) {
      replacedDescription = replacedDescription.replaceFirst(placeholder, url)
    }
    val sequence = HtmlCompat.fromHtml(replacedDescription, HtmlCompat.FROM_HTML_MODE_LEGACY)
    SpannableStringBuilder(sequence).apply {
      getSpans(
        0,
        sequence.length,
        URLSpan::class.java,
      ).forEach { span -> makeLinksClickable(this, span) }
    }
  }

  /**
   * No replay or buffer is set, so an event emitted while no collector is subscribed is not kept.
   */
  private val events = MutableSharedFlow<Event>()
  val eventFlow: Flow<Event> = events.asSharedFlow()

  fun emitClose() {
    viewModelScope.launch { events.emit(Event.Close) }
  }

  class ViewModelFactory(
    private val titleLabel: String,
    private val content: String,
    private val urlMap: Map<String, String>,
    owner: SavedStateRegistryOwner,
  ) : AbstractSavedStateViewModelFactory(owner, null) {
    override fun <T : ViewModel> create(
      key: String,
      modelClass: Class<T>,
      handle: SavedStateHandle,
    ): T {
      // The saved-state handle is not used, and the unchecked cast assumes only LegalViewModel is
      // requested.
      return LegalViewModel(titleLabel, content, urlMap) as T
    }
  }

  sealed class Event {
    object Close : Event()
    class OpenUrl(val url: String) : Event()
  }

  private fun makeLinksClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
    val start = strBuilder.getSpanStart(span)
    val end = strBuilder.getSpanEnd(span)
    val flags = strBuilder.getSpanFlags(span)
    val clickable = object : ClickableSpan() {
      override fun onClick(view: View) {
        emitOpenUrl(span.url)
      }
    }

    // The clickable span takes the URLSpan's range and flags. The URLSpan is then removed so that
    // a tap does not also trigger its own default open.
    strBuilder.setSpan(clickable, start, end, flags)
    strBuilder.removeSpan(span)
  }

  private fun emitOpenUrl(url: String) {
    viewModelScope.launch { events.emit(Event.OpenUrl(url)) }
  }
}
