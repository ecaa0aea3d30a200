package com.calvodex.api;

/**
 * http 上传监听器
 */

public interface OnUploadListener {

    /**
     * @param total     总的数据量
     * @param current   当前已上传的数据量
     * @param progress  当前进度
     */
    void onUploadProgress(long total, long current, double progress);

}
