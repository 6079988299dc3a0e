/*
 * Maps container names to view ids. Several names share one id, so placing a screen under either
 * name targets the same container, and changing one id leaves its twin pointing elsewhere.
 */
package app.resources;

import com.mbdiffusion.truckscorner.R;

/** Ids of the containers that screens are placed in: the activity root, the navigation host, the split panes and the modal wrapper. */
public final class ContainerIds {
  public static final int DETAIL_CONTAINER = R.id.detail_container;
  public static final int MAIN_CONTAINER = R.id.rootContainer;
  public static final int MASTER_CONTAINER = R.id.host_master_container;
  public static final int SPLIT_CONTAINER = R.id.splitContainer;
  public static final int contentContainer = R.id.nav_container;
  public static final int modalContainer = R.id.general_container_modal;
  /**
   * Same id as DETAIL_CONTAINER.
   */
  public static final int pairPrimaryFrame = R.id.detail_container;
  /**
   * Same id as SPLIT_CONTAINER.
   */
  public static final int pairSecondaryFrame = R.id.splitContainer;
  /**
   * Same id as toolbarContainer below.
   */
  public static final int primaryFrame = R.id.nav_toolbar_container;
  /**
   * Same id as contentContainer above.
   */
  public static final int secondaryFrame = R.id.nav_container;
  public static final int toolbarContainer = R.id.nav_toolbar_container;

  private ContainerIds() {
  }
}
