package com.zendetor.network;

public final class R {
	private R() {
	}

	public static final class color {
		public static final int black = 2131034146;
		public static final int translucent = 2131034826;
		public static final int white = 2131034831;
		public static final int windowBackground = 2131034832;

		private color() {
		}
	}

	public static final class drawable {
		public static final int loading = 2131165311;
		public static final int loading_blue_0 = 2131165312;
		public static final int loading_blue_1 = 2131165313;
		public static final int loading_blue_10 = 2131165314;
		public static final int loading_blue_11 = 2131165315;
		public static final int loading_blue_12 = 2131165316;
		public static final int loading_blue_13 = 2131165317;
		public static final int loading_blue_14 = 2131165318;
		public static final int loading_blue_15 = 2131165319;
		public static final int loading_blue_16 = 2131165320;
		public static final int loading_blue_17 = 2131165321;
		public static final int loading_blue_18 = 2131165322;
		public static final int loading_blue_19 = 2131165323;
		public static final int loading_blue_2 = 2131165324;
		public static final int loading_blue_20 = 2131165325;
		public static final int loading_blue_21 = 2131165326;
		public static final int loading_blue_22 = 2131165327;
		public static final int loading_blue_23 = 2131165328;
		public static final int loading_blue_3 = 2131165329;
		public static final int loading_blue_4 = 2131165330;
		public static final int loading_blue_5 = 2131165331;
		public static final int loading_blue_6 = 2131165332;
		public static final int loading_blue_7 = 2131165333;
		public static final int loading_blue_8 = 2131165334;
		public static final int loading_blue_9 = 2131165335;

		private drawable() {
		}
	}

	public static final class id {
		public static final int content;
		public static final int ivLoading;
		public static final int rlMain;
		public static final int web_view;

		static {
			content = 2131230946;
			ivLoading = 2131231111;
			rlMain = 2131231397;
			web_view = 2131231748;
		}

		private id() {
		}
	}

	public static final class layout {
		public static final int pn_activity_auth;
		public static final int pn_activity_web;
		public static final int pn_fragment_auth_webview;

		static {
			pn_activity_auth = 2131427433;
			pn_activity_web = 2131427459;
			pn_fragment_auth_webview = 2131427470;
		}

		private layout() {
		}
	}

	public static final class style {
		public static final int ThemeAuthWeb = 2131821196;

		private style() {
		}
	}
}
