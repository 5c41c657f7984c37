package com.zendetor.unity;

/**
 * Class containing references to the application own resources.
 */
public final class R {
	private R() { };


	public static final class color {
		private color() { };
		public static final int transparent = 2131034829;
	}


	public static final class drawable {
		private drawable() { };
		public static final int bg_grey_rect_r8 = 2131165272;
	}


	public static final class id {
		private id() { };
		public static final int rlMain;

		static {
			rlMain = 2131231397;
		}
	}


	public static final class layout {
		private layout() { };
		public static final int pn_activity_unity_login_opt;

		static {
			pn_activity_unity_login_opt = 2131427450;
		}
	}


	public static final class style {
		private style() { };
		public static final int UnityBridgeThemeLoginOpt = 2131821297;
	}


}
