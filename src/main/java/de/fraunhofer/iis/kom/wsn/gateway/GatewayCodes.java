/*
 * Holds five public mutable int codes and an enabled flag as static fields, with no logic of its
 * own.
 */
package de.fraunhofer.iis.kom.wsn.gateway;

public class GatewayCodes {
	
	public static int firstCode = 3;
	
	public static int secondCode = 174;
	
	public static int thirdCode = 175;
	
	public static int fourthCode = 176;
	
	public static int fifthCode = 177;
	
	public static boolean enabled = false;

}
