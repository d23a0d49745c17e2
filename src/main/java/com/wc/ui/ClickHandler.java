package com.wc.ui;

/** A click target: ButtonClickListener runs its action. */
public class ClickHandler {
    public Runnable action;

    public static void handleClick(ClickHandler handler) {
        if (handler.action != null) {
            handler.action.run();
        }
    }
}
