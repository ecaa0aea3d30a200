/*
 * Declares one callback that hands an int status to its implementer.
 */
package com.calvodex.wdinterface;

/**
 * 实时温度的回调
 */
public interface DealReal {

    void dealReal(int status);

}
