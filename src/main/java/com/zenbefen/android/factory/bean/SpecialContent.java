/*
 * Extends ItemBaseBean with a column number and a grouping label, and supplies the Parcel creator
 * that rebuilds an instance from a JSON string.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * 专题中的一条内容，按 specialContentColumn 分组（无分组或“默认栏目”时为 "null"）
 */
public class SpecialContent extends ItemBaseBean {
    /**
     * Android looks up CREATOR on the concrete class, so unparcelling yields a SpecialContent. The
     * parcel must hold the whole object as one JSON string at the read position, and fastjson
     * fills the fields it can match by name.
     */
    public static final Parcelable.Creator<SpecialContent> CREATOR = new Parcelable.Creator<SpecialContent>() {
        @Override
        public SpecialContent createFromParcel(Parcel source) {
            return JSON.parseObject(source.readString(), SpecialContent.class);
        }

        @Override
        public SpecialContent[] newArray(int size) {
            return new SpecialContent[size];
        }
    };

    private String column_num;
    private String specialContentColumn;

    /**
     * Alias that forwards to the inherited setColumn_id, so both names set the same value.
     */
    public void setColumnId(String columnId) {
        setColumn_id(columnId);
    }

    public String getColumn_num() {
        return column_num;
    }

    public void setColumn_num(String column_num) {
        this.column_num = column_num;
    }

    public String getSpecialContentColumn() {
        return specialContentColumn;
    }

    public void setSpecialContentColumn(String specialContentColumn) {
        this.specialContentColumn = specialContentColumn;
    }
}
