/*
 * A Parcelable holder for two linked lists of DataVO, map and filtermap. Each list starts empty
 * and is returned by reference, so callers edit the lists in place.
 */
package com.ixtera.axis.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;

public class ContentVO implements Parcelable {

    LinkedList<DataVO> filtermap = new LinkedList<DataVO>();
    LinkedList<DataVO> map = new LinkedList<DataVO>();

    public LinkedList<DataVO> getMap() {

        return map;
    }

    public void setMap(LinkedList<DataVO> map) {
        this.map = map;
    }

    public LinkedList<DataVO> getFiltermap() {
        return filtermap;
    }

    public void setFiltermap(LinkedList<DataVO> filtermap) {
        this.filtermap = filtermap;
    }



    @Override
    public int describeContents() {
        // 0 says the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {


    }
}
