package com.syvero.forum.content.content.listener;

/**
 * A dragged row moved from one position to another.
 */
public interface CallbackItemTouch {
    void itemTouchOnMove(int oldPosition, int newPosition);
}
