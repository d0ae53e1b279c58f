/*
 * Builds UI style components by reflection, naming the class with Variable.COMP_PACKAGE_NAME and a
 * style id read from the module's configuration. Each factory asks ReflectUtil for an instance,
 * giving a Context constructor and a "getInstance" method, and casts the result to the expected
 * base type. A null result means the style could not be built. In debug builds a toast then names
 * the style number, and the null is returned to the caller.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ReflectUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.Map;

/*激活使用UI样式*/
public class CompUtil {

    /**
     * With no module data the fixed default class "CompColumnBarBaseViewOfTabLayout" is used;
     * otherwise the configured style id selects the class.
     */
    public static CompColumnBarBaseOfTabLayout getColumnBarOfTabLayout(Context mContext, Map<String, String> module_data) {
        CompColumnBarBaseOfTabLayout mCompColumnBarBase = null;
        if (module_data == null) {
            mCompColumnBarBase = (CompColumnBarBaseOfTabLayout) ReflectUtil
                    .invokeByConstructor(Variable.COMP_PACKAGE_NAME
                                    + "CompColumnBarBaseViewOfTabLayout",
                            new Class[]{Context.class}, new Object[]{mContext},
                            "getInstance", new Class[]{Context.class},
                            new Object[]{mContext});
        } else {
            String compUIStyleUniqueid = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/compUIStyleUniqueid", "CompColumnBarStyle1");
            // The default id "CompColumnBarStyle1" gives class "CompColumnBarStyle1OfTabLayout".
            String classStr = compUIStyleUniqueid + "OfTabLayout";
            mCompColumnBarBase = (CompColumnBarBaseOfTabLayout) ReflectUtil
                    .invokeByConstructor(Variable.COMP_PACKAGE_NAME
                                    + classStr,
                            new Class[]{Context.class}, new Object[]{mContext},
                            "getInstance", new Class[]{Context.class},
                            new Object[]{mContext});
            if (mCompColumnBarBase == null) {
                // Removes the prefix to get the style number: "CompColumnBarStyle3" gives "3", and
                // an id without the prefix gives an empty label.
                String style = compUIStyleUniqueid.contains("CompColumnBarStyle") ? compUIStyleUniqueid.replace("CompColumnBarStyle", "") : "";
                if (Variable.IS_DEBUG) {
                    CustomToast.showToast(mContext, Util.getString(R.string.add_column_style) + style + Util.getString(R.string.assemble), 0, 0);
                }
            }
        }
        return mCompColumnBarBase;
    }

    public static CompColumnBarBase getColumnBar(Context mContext, Map<String, String> module_data) {
        CompColumnBarBase mCompColumnBarBase = null;
        // Same as getColumnBarOfTabLayout, but the style id is the class name itself, with no
        // suffix.
        if (module_data == null) {
            mCompColumnBarBase = (CompColumnBarBase) ReflectUtil
                    .invokeByConstructor(Variable.COMP_PACKAGE_NAME
                                    + "CompColumnBarBaseView",
                            new Class[]{Context.class}, new Object[]{mContext},
                            "getInstance", new Class[]{Context.class},
                            new Object[]{mContext});
        } else {
            String compUIStyleUniqueid = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/compUIStyleUniqueid", "CompColumnBarStyle1");
            mCompColumnBarBase = (CompColumnBarBase) ReflectUtil
                    .invokeByConstructor(Variable.COMP_PACKAGE_NAME
                                    + compUIStyleUniqueid,
                            new Class[]{Context.class}, new Object[]{mContext},
                            "getInstance", new Class[]{Context.class},
                            new Object[]{mContext});
            if (mCompColumnBarBase == null) {
                String style = compUIStyleUniqueid.contains("CompColumnBarStyle") ? compUIStyleUniqueid.replace("CompColumnBarStyle", "") : "";
                if (Variable.IS_DEBUG) {
                    CustomToast.showToast(mContext, Util.getString(R.string.add_column_style) + style + Util.getString(R.string.assemble), 0, 0);
                }
            }
        }
        return mCompColumnBarBase;
    }

    public static CompModuleBase getCompModule(Context mContext,
                                               Map<String, String> module_data) {
        CompModuleBase mCompModuleBase = null;
        // Unlike the column-bar factories, module_data is passed to getMultiValue even when it is
        // null.
        String compUIStyleUniqueid = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/compUIStyleUniqueid", "CompModuleStyle1");

        mCompModuleBase = (CompModuleBase) ReflectUtil
                .invokeByConstructor(Variable.COMP_PACKAGE_NAME
                                + compUIStyleUniqueid, new Class[]{Context.class},
                        new Object[]{mContext}, "getInstance",
                        new Class[]{Context.class}, new Object[]{mContext});
        if (mCompModuleBase == null) {
            String style = compUIStyleUniqueid.contains("CompModuleStyle") ? compUIStyleUniqueid.replace("CompModuleStyle", "") : "";
            if (Variable.IS_DEBUG) {
                CustomToast.showToast(mContext,
                        Util.getString(R.string.add_nine_gongge_style) + style + Util.getString(R.string.assemble), 0, 0);
            }
        } else {
            // Only a successfully built module gets the configuration it came from.
            mCompModuleBase.setModule_data(module_data);
        }
        return mCompModuleBase;
    }

    public static SliderImageViewBase getSliderImage(Context mContext, Map<String, String> module_data) {
        SliderImageViewBase sliderImageViewBase = null;
        String compUIStyleUniqueid = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/compUIStyleUniqueid", "CompSliderStyle1");
        // Slider classes take a "View" suffix: the default id gives "CompSliderStyle1View".
        String classStr = compUIStyleUniqueid + "View";
        sliderImageViewBase = (SliderImageViewBase) ReflectUtil
                .invokeByConstructor(Variable.COMP_PACKAGE_NAME
                                + classStr, new Class[]{Context.class},
                        new Object[]{mContext}, "getInstance",
                        new Class[]{Context.class}, new Object[]{mContext});

        if (sliderImageViewBase == null) {
            String style = compUIStyleUniqueid.contains("CompSliderStyle") ? compUIStyleUniqueid.replace("CompSliderStyle", "") : "";
            if (Variable.IS_DEBUG)
                CustomToast.showToast(mContext, Util.getString(R.string.add_lunzhuan_style) + style + Util.getString(R.string.assemble), 0, 0);
        }
        return sliderImageViewBase;

    }
}
