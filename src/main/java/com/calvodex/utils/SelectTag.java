/*
 * Single-method callback that receives an int position from its caller.
 */
package com.calvodex.utils;

public interface SelectTag {

    void selectTag(int position);

}
