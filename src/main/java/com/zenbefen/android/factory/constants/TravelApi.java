/*
 * Holds four bare snake_case key strings, each value being its constant name in lowercase.
 */
package com.zenbefen.android.factory.constants;

public class TravelApi {
	public static final String TRAVEL_AREA = "travel_area";
	public static final String TRAVEL_SPOT = "travel_spot";
	public static final String TRAVEL_AREA_COLUMN = "travel_area_column";
	public static final String TRAVEL_DETAIL = "travel_detail";
}
