package com.sylafen.electricdrumsfree;

public class Constants {
	//This is the number of events before we offer the upgrade
	public static final Integer ShowUpgradeAfter = 8;
	
	//These is the number of times an event must occur before we show an ad
	public static final Integer ShowAdAfterEvents = 10;
	
	//Upgrade messages - can be editted if needed
	public static String UPGRADE_URL = "market://details?id=com.example.drumspro";
	public static String UPGRADE_CANCEL_BUTTON = "No Thanks";
	public static String UPGRADE_BUTTON = "Upgrade Now";
	/**
	 * Title, body and button labels of the upgrade prompt; UPGRADE_URL is the market link it
	 * opens.
	 */
	public static String UPGRADE_TITLE = "Purchase Pro Version";
	public static String UPGRADE_TEXT = "Do you want to upgrade to Electric Drums Pro to remove ads, improve performance and get access to future updates and features?";
}
