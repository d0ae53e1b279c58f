/*
 * Adds further key strings to those inherited from ModuleData, so UserCenterModuleData.Id and the
 * like resolve too; it has no methods or state.
 */
package com.zenbefen.android.factory.constants;

public class UserCenterModuleData extends ModuleData{
    
    public static final String technical_support = "attrs/technical_support";
    public static final String showWeatherDataView = "attrs/showWeatherDataView";
    public static final String hasIntegralExchangeView = "attrs/hasIntegralExchangeView";
    public static final String goToInvitePersonNew = "attrs/goToInvitePersonNew";
    /**
     * Same name as UserInfoConstants.inviterUserUrl but a different value ("attrs/" instead of
     * "userInfo/"), so the class referenced decides the string.
     */
    public static final String inviterUserUrl = "attrs/inviterUserUrl";
    public static final String showCertificationLogo = "attrs/showCertificationLogo";
    public static final String inviterText = "attrs/inviterText";
    public static final String shouldOpenEdit = "attrs/shouldOpenEdit";
    public static final String feedback_mobile = "feedback_mobile";
    
    /**
     * Bare value, while UserInfoConstants.inviterUserUpdateUrl carries the "userInfo/" prefix.
     */
    public static final String inviterUserUpdateUrl = "inviterUserUpdateUrl";
}
