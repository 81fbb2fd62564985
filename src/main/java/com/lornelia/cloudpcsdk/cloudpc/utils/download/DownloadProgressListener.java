/*
 * Single callback through which a download reports its progress; the interface keeps no state of
 * its own.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils.download;

/**
 * Progress of a download: bytes read so far, the total (-1 when unknown) and the state type.
 */
public interface DownloadProgressListener {
    void onProgress(long progress, long total, int type);
}
