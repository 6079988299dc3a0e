package app.tordanex.ui;

public interface ButtonClickListener {

    /**
     * Its only callback reports the current text as a String.
     */
    void onTextChanged(String text);
}
