/*
 * Holds app-wide constants: the API base address, social page identifiers, integer status codes,
 * short storage keys, and the string keys that name game types and leaderboard list types. Most
 * fields are static but not final, so they can be reassigned at runtime.
 */
package com.renrovex.mindlandmath.util;

public class AppData
{
	public static final String AUTH_LOG_PREFIX = "( Sampleapp Auth )";

	/**
	 * Ends with a slash, so relative endpoint paths can be appended directly.
	 */
	public static final String API_URL = "https://app-host.example/api/";
	public static String FACEBOOK_PAGE_ID = "sampleapp";
	public static String FACEBOOK_URL = "https://www.facebook.com/sampleapp";

	/**
	 * Integer status codes; most are non-final and can be changed at runtime.
	 */
	public static int MISSING_FIELDS = 600;
	public static int NO_SUCH_USER = 500;
	public static int INVALID_FACEBOOK_TOKEN = 410;
	public static int LOGGED_IN_SUCCESSFULLY = 400;
	public static int LOGIN_FAILED = 300;
	public static int USER_REGISTERED_SUCCESSFULLY = 200;
	public static int SUCCESS = 1000;
	public static int BAD_FORMAT = 1001;
	public static int AUTH_ERROR = 1002;
	public static int NOT_ENOUGH_COIN = 1003;
	public static int NO_SUCH_ELEMENT = 1004;
	public static int NOT_AVAILABLE_FOR_NOW = 1005;
	public static int NOT_ENOUGH_CORE = 1006;
	public static int ROOM_LIMIT_EXCEEDED = 1007;
	public static int ROOM_IS_LOCKED = 1008;
	public static int NO_DATA = 1009;
	public static int AUTH_FAILED_TO_REFRESH_TOKEN = 1009;

	public static int FAL_SUCCESS = 90000;
	public static int FAL_SUCCESS_NOPIC = 90001;

	public static int FAL_ORDERED_SUCCESSFULLY = 800;
	public static int QUESTION_ORDERED_SUCCESSFULLY = 801;
	public static int NIYET_ORDERED_SUCCESSFULLY = 802;

	public static int FRIEND_REQ_SENT_SUCCESSFULLY = 88182;
	public static int COMMENT_SENT_SUCCESSFULLY = 88181;

	public static int NICK_ALREADY_EXISTS = 1;
	public static int EMAIL_ALERADY_EXISTS = 100;

	public static int UNKNOWN_ERROR = 900;

	public static int FAL_ORDERABLE = 810;
	public static int DAILY_LIMIT_EXCEEDED = 700;

	/**
	 * Short string keys; the names in use are kept compact.
	 */
	public static String CONSENT = "cnsnt";
	public static int commentTimeLimit = 60;
	public static long commentTryLimit = 2;

	/* Math Game Playing Constants */
	public static String MATH_GAME_TYPE_CLASSIC = "clsc";
	/**
	 * Keys naming the classic and multiple-choice game modes.
	 */
	public static String MATH_GAME_TYPE_CHOICES = "chcs";
	
	public static String MATH_GAME_SOUND = "mgamesound";
	public static String MATH_GAME_SHARED_JOKER = "jkr";
	
	/**
	 * List type keys: WeeklyFragment passes the weekly one and SpeedRecordFragment passes the
	 * speed one to both BestPlayersAdapter and GameListManager.getPlayers.
	 */
	public static String MATH_GAME_LIST_TYPE_RECORD = "record";
	public static String MATH_GAME_LIST_TYPE_GENERAL = "general";
	public static String MATH_GAME_LIST_TYPE_DAILY = "daily";
	public static String MATH_GAME_LIST_TYPE_WEEKLY = "weekly";
	public static String MATH_GAME_LIST_TYPE_SPEED = "spd";
}
