package com.brivavan.zuma0;

public final class R {

	public static final class attr {
	}

	public static final class bool {
		public static final int ga_autoActivityTracking = 0x7f050000;
		public static final int ga_reportUncaughtExceptions = 0x7f050001;
	}

	public static final class color {
		public static final int error_message = 0x7f060001;
		public static final int screen_background = 0x7f060000;
	}

	public static final class drawable {
		public static final int ic_pts = 0x7f020000;
		public static final int icon = 0x7f020001;
	}

	public static final class id {
		public static final int button1 = 0x7f070008;
		public static final int gameView = 0x7f070000;
		public static final int icon = 0x7f070005;
		public static final int item_name = 0x7f070003;
		public static final int item_quantity = 0x7f070004;
		public static final int list = 0x7f07000c;
		public static final int relativeLayout1 = 0x7f070006;
		public static final int tapjoyAd = 0x7f070002;
		public static final int title = 0x7f07000b;
		public static final int txtfavname = 0x7f070007;
		public static final int txtfavpath = 0x7f070009;
		public static final int txtstatus = 0x7f07000a;
		public static final int wapsAd = 0x7f070001;
	}

	public static final class layout {
		public static final int game = 0x7f030000;
		public static final int item_row = 0x7f030001;
		public static final int promo_gameitem = 0x7f030002;
		public static final int promo_gamelist = 0x7f030003;
	}

	public static final class string {
		public static final int app_name = 0x7f040001;
		public static final int billing_not_supported_message = 0x7f040009;
		public static final int buy_10000_points = 0x7f040029;
		public static final int buy_20000_points = 0x7f04002a;
		public static final int buy_3000_points = 0x7f040028;
		public static final int buy_45000_points = 0x7f04002b;
		public static final int buy_72000_points = 0x7f04002c;
		public static final int email = 0x7f04000e;
		public static final int ga_trackingId = 0x7f040000;
		public static final int purchasefailed = 0x7f040023;
		public static final int share_email_title = 0x7f04000d;
		public static final int share_game_title = 0x7f04000c;
		public static final int share_title = 0x7f04000b;
		public static final int str_alreadyget = 0x7f040004;
		public static final int str_buypoints = 0x7f040013;
		public static final int str_buypts = 0x7f040026;
		public static final int str_cancel = 0x7f040018;
		public static final int str_cancelled = 0x7f040025;
		public static final int str_confirm = 0x7f040007;
		public static final int str_download0 = 0x7f04001d;
		public static final int str_download1 = 0x7f04001e;
		public static final int str_entername = 0x7f040016;
		public static final int str_feedback = 0x7f040020;
		public static final int str_freePoints = 0x7f04001f;
		public static final int str_get = 0x7f040006;
		public static final int str_getmoney = 0x7f04002e;
		public static final int str_getpptsdescript = 0x7f040008;
		public static final int str_getpts = 0x7f040003;
		public static final int str_gift = 0x7f04002d;
		public static final int str_knowthat = 0x7f040014;
		public static final int str_listtitle = 0x7f040002;
		public static final int str_no = 0x7f040011;
		public static final int str_notget = 0x7f040005;
		public static final int str_ok = 0x7f040017;
		public static final int str_player = 0x7f040015;
		public static final int str_pleasewait = 0x7f040024;
		public static final int str_purchasefinishing = 0x7f040027;
		public static final int str_rate = 0x7f040021;
		public static final int str_share = 0x7f04000a;
		public static final int str_sureexit = 0x7f04000f;
		public static final int str_tips = 0x7f040012;
		public static final int str_tryother = 0x7f040022;
		public static final int str_unlimitcoincontent = 0x7f04001a;
		public static final int str_unlimitcointitle = 0x7f040019;
		public static final int str_writecommentcontent = 0x7f04001c;
		public static final int str_writecommentitle = 0x7f04001b;
		public static final int str_yes = 0x7f040010;
	}
}
