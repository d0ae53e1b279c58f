/*
 * Adds two mixed-media module paths, each "attrs/" plus a name, on top of ModuleData.
 */
package com.zenbefen.android.factory.constants;

public class MixMediaModuleData extends ModuleData{


    public static final String ISINTERACT = "attrs/isInteract";//是否和回放显示互动

    public static final String canSeeBack = "attrs/canSeeBack";//是否可以查看回放
}
