package com.pkmmte.circularimageview;

public final class R {
	public static final class attr {
		public static final int border=0x7f010000;
		public static final int border_color=0x7f010001;
		public static final int border_width=0x7f010002;
		public static final int selector=0x7f010003;
		public static final int selector_color=0x7f010004;
		public static final int selector_stroke_color=0x7f010005;
		public static final int selector_stroke_width=0x7f010006;
		public static final int shadow=0x7f010007;
		public static final int circularImageViewStyle=0x7f010008;
	}
	public static final class styleable {
		/**
		 * Attributes that can be used with a CircularImageView
		 */
		public static final int[] CircularImageView={
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
		};
		public static final int CircularImageView_border=0;
		public static final int CircularImageView_border_color=1;
		public static final int CircularImageView_border_width=2;
		public static final int CircularImageView_selector=3;
		public static final int CircularImageView_selector_color=4;
		public static final int CircularImageView_selector_stroke_color=5;
		public static final int CircularImageView_selector_stroke_width=6;
		public static final int CircularImageView_shadow=7;
		/**
		 * Attributes that can be used with a CustomCircularImageViewTheme
		 */
		public static final int[] CustomCircularImageViewTheme={
			0x7f010008
		};
		public static final int CustomCircularImageViewTheme_circularImageViewStyle=0;
	}
}
