package app.adactionsbar;

import app.classifieds.state.FilterAction;

public interface MyAdActionsBarListener {
  /**
   * Called with each filter action the bar produces. onCancel signals the selection was cancelled.
   */
  void onOptionSelected(FilterAction action);

  default void onCancel() {}

}
