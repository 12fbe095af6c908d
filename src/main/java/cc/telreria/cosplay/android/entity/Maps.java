/*
 * Holds private name and path strings with no accessors or constructor to set them.
 */
package cc.telreria.cosplay.android.entity;

public class Maps {
	private String name,path;
}
