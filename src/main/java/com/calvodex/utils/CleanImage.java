package com.calvodex.utils;

/**
 * A screen with a picture grid (PublicPictureAdapter) whose pictures can be removed.
 */
public interface CleanImage {

    /**
     * Removes the picture at this position of the grid.
     */
    void newList(int position);

}
