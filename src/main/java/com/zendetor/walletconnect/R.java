package com.zendetor.walletconnect;

/**
 * Class containing references to the application own resources.
 */
public final class R {
	private R() { };


	public static final class color {
		private color() { };
		public static final int black = 2131034146;
		public static final int purple_200 = 2131034789;
		public static final int purple_500 = 2131034790;
		public static final int purple_700 = 2131034791;
		public static final int teal_200 = 2131034809;
		public static final int teal_700 = 2131034810;
		public static final int white = 2131034831;
	}


	public static final class drawable {
		private drawable() { };
		public static final int ic_launcher_background = 2131165301;
		public static final int ic_launcher_foreground = 2131165302;
	}


	public static final class mipmap {
		private mipmap() { };
		public static final int ic_launcher = 2131558402;
		public static final int ic_launcher_round = 2131558403;
	}


	public static final class style {
		private style() { };
		public static final int Theme_Particleandroid = 2131821195;
	}


}
