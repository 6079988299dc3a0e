package app.welvanex;

import app.classifieds.state.FilterAction;

public interface MyAdActionsBarListener {
  /**
   * Called with each filter action the bar produces. onReady signals the bar can be used.
   */
  void onUpdate(FilterAction action);

  void onReady();

}
