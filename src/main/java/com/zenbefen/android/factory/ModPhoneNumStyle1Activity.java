package com.zenbefen.android.factory;

import com.zenbefen.android.factory.base.ModuleActivity;

/**
 * 电话本的下级分类页（外链 "<sign>/ModPhoneNumStyle1?id=…&name=…"）：在单独页面中打开该模块，
 * 参数（分类 id）交给 ModPhoneNumStyle1Fragment
 */
public class ModPhoneNumStyle1Activity extends ModuleActivity {
}
