// Stand-in for the Baidu location SDK (com.baidu.location): the request options the app sets.
package com.baidu.location;

public class LocationClientOption {
    boolean needAddress;

    /** The stand-in's set position is already in bd09ll, the type the app asks for. */
    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
