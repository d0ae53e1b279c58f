package com.zenbefen.android.factory;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.ValidateHelper;

/**
 * 电话本某一分类的号码列表页。本构建中只有电话本各页共用的接口数据校验；列表页本身
 * 不在本构建中（未在 AndroidManifest 中登记）。
 */
public class ModPhoneNumStyle1ListActivity extends BaseSimpleActivity {

    /**
     * 有内容且不是错误信息时为 true；否则提示接口给的错误信息，没有时提示 errText
     */
    public static boolean isValidData(Context context, String json, String errText) {
        return ValidateHelper.isHogeValidData(context, json, errText);
    }
}
