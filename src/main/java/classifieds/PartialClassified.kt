package classifieds

/**
 * An ad known only by its list data (id, title, photo...): the ad screen loads its details before
 * showing them.
 */
interface PartialClassified
