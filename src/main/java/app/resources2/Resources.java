/*
 * Holds integer resource identifiers for an error dialog's message, title, OK button and cancel
 * button, each assigned once in the static initializer.
 */
package app.resources2;

/**
 * 资源
 */
public final class Resources {

    // 错误消息ID
    public static final int ERROR_MESSAGE_ID;

    // 错误标题ID
    public static final int ERROR_TITLE_ID;

    // 确定按钮ID
    public static final int OK_BUTTON_ID;

    // 取消按钮ID
    public static final int CANCEL_BUTTON_ID;

    static {
        ERROR_MESSAGE_ID = 2131820549;
        ERROR_TITLE_ID = 2131821010;
        OK_BUTTON_ID = 2131821022;
        CANCEL_BUTTON_ID = 2131821023;
    }
}
