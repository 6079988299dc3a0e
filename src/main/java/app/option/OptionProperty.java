/*
 * Parcelable description of an option: its type, key, title, flags and selectable choices, with
 * clear and copy each returning an OptionProperty.
 */
package app.option;

import android.os.Parcelable;

import app.parameter.OptionItem;

import eu.fenrifen.mbd.backend.models.OptionPropertyType;

import java.util.List;

public interface OptionProperty extends Parcelable {
    OptionProperty clear();
    OptionProperty copy();
    OptionPropertyType getType();
    String getKey();
    String getTitle();
    /**
     * The flags are boxed Booleans, so callers must allow for null.
     */
    Boolean isEditable();
    Boolean isHidden();
    Boolean isRequired();
    List<OptionItem> getChoices();
}
