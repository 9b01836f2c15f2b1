/*
 * Application subclass whose static fields act as app-wide shared state for selected images,
 * positions and temporary values.
 */
package com.selrador.PLSHOROT.Util;

import android.app.Application;

import java.util.ArrayList;

public class PLSHOROT_Extend extends Application {

	public static ArrayList<String> Final_Selected_Image = new ArrayList<>();
	public static ArrayList<String> Final_POS = new ArrayList<>();

	public static boolean updateOnGrid;
	public static String Temp_URL;
	public static int Temp_Position, count;
}
