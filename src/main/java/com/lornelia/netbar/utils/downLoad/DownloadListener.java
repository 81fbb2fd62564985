package com.lornelia.netbar.utils.downLoad;

/**
 * 下载状态接口
 *
 */
public interface DownloadListener {

    /**
     * Nothing is -1 while the others run 1 to 4, so 0 is not a state.
     */
    int State_Nothing = -1;
    int State_Ready = 1;
    int State_Downloading = 2;
    int State_Complete = 3;
    int State_Error = 4;

    /**
     *
     * @param downloadSize 已下载大小
     * @param size 文件长度
     * @param state 下载状态 { { State_Nothing , State_Ready , State_Downloading , State_Complete , State_Error } }
     */
    void downloadState(long downloadSize,long size,int state);

}
