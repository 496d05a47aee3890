package com.galmeto.im;

/**
 * Listener for events of the chat session UI, held by IMUIKit; the app registers none and no event
 * is sent to it yet.
 */
public interface SessionEventListener {
}
