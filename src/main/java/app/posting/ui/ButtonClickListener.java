package app.posting.ui;

public interface ButtonClickListener {

    /**
     * Its only callback reports the id of the tapped button as a String.
     */
    void onClick(String id);
}
