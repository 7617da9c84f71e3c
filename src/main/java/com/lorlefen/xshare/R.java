package com.lorlefen.xshare;

public final class R {
	public static final class dimen {
		public static final int activity_horizontal_margin;
		public static final int activity_vertical_margin;
		static {
			activity_horizontal_margin=2131165200;
			activity_vertical_margin=2131165249;
		}
		public dimen() {
		}
	}

	public static final class string {
		public static final int action_settings;
		public static final int app_name;
		public static final int hello_world;
		public static final int title_activity_my_activity2;
		static {
			action_settings=2131099671;
			app_name=2131099672;
			hello_world=2131099673;
			title_activity_my_activity2=2131099675;
		}
	}

	public static final class drawable {
		public static final int ic_launcher;
		static {
			ic_launcher=2130837692;
		}
	}

	public static final class style {
		public static final int AppTheme;
		static {
			AppTheme=2131230745;
		}
		public style() {
		}
	}

	public static final class layout {
		public static final int activity_my;
		static {
			activity_my=2130968607;
		}
		public layout() {
		}
	}

	public static final class id {
		public static final int action_settings;
		static {
			action_settings=2131493526;
		}
		public id() {
		}
	}

	public static final class menu {
		public static final int my;
		public static final int my_activity2;
		static {
			my=2131558400;
			my_activity2=2131558401;
		}
		public menu() {
		}
	}

	public R() {
	}
}
