package com.valnovia.streamsdkconlib;

/** Automatically generated. */
public final class R {
	
	public static final class string {
		public static final int app_name = 0x7f07005d;
	}


	public static final class style {
		public static final int AppBaseTheme = 0x7f09000c;
		public static final int AppTheme = 0x7f0900b1;
	}
}
