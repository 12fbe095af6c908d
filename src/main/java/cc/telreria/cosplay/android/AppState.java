/*
 * Has only static fields, so each value lasts for the whole process and starts at zero.
 */
package cc.telreria.cosplay.android;

/**
 * State shared between screens: the change in a photo's comment count made on ReviewActivity,
 * applied by PhotoActivity when it resumes.
 */
public class AppState {

	public static int commentDelta;
	public static int flag;
}
