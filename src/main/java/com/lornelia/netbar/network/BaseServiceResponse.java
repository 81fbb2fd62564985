/*
 * Adds one int to the BaseResponse envelope; an absent key leaves it 0, so the guide is not shown.
 */
package com.lornelia.netbar.network;

/**
 * Envelope of the service list: besides the data it says whether the novice guide is to be shown
 * (novice_guide == 1).
 */
public class BaseServiceResponse<T> extends BaseResponse<T> {

    private int novice_guide;

    public int getNovice_guide() {
        return novice_guide;
    }

    public void setNovice_guide(int novice_guide) {
        this.novice_guide = novice_guide;
    }
}
