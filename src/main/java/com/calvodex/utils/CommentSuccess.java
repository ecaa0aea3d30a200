package com.calvodex.utils;

/**
 * Told by SendComment when a comment has been posted, so the host reloads its comment list.
 */
public interface CommentSuccess {
    void success();
}
