package com.taltalio.yqylib;

/* 自动生成类，不可手动更改！！ */
public final class R {
	public static final class anim {
		public static final int push_left_in = 0x7f040005;
		public static final int push_left_out = 0x7f040006;
		public static final int push_right_in = 0x7f040007;
		public static final int push_right_out = 0x7f040008;
	}
 
	public static final class attr {
		public static final int border_color = 0x7f010015;
		public static final int border_width = 0x7f010014;
		/**
		 *     自定义属性
		 *     Attributes for RoundProgressBar
		 *     实心 和空心
		 *     borderWidth
		 *     borderColor
		 *     圆角...四联圆角
		 *     borderSize
		 *     圆形
		 *     圆圈边框宽度
		 *     圆圈颜色
		 *     圆圈背景颜色
		 *     圆圈宽度
		 *     文本大小
		 *     最大值
		 *     是否显示中间的进度
		 *     设置显示样式,STROKE实心,FILL空心
		 * 
		 */
		public static final int corner_radius = 0x7f010013;
		public static final int max = 0x7f01001c;
		public static final int roundColor = 0x7f010017;
		public static final int roundProgressColor = 0x7f010018;
		public static final int roundWidth = 0x7f010019;
		public static final int round_background = 0x7f010016;
		public static final int style = 0x7f01001e;
		public static final int textColor = 0x7f01001a;
		public static final int textIsDisplayable = 0x7f01001d;
		public static final int textSize = 0x7f01001b;
	}
 
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f080005;
		public static final int activity_vertical_margin = 0x7f080006;
	}
 
	public static final class drawable {
		public static final int 
		ic_launcher = 0x7f020041;
	}
 
	public static final class id {
		public static final int FILL = 0x7f06000d;
		public static final int STROKE = 0x7f06000c;
		public static final int action_settings = 0x7f0600d7;
	}
 
	public static final class menu {
		public static final int main = 0x7f0b0001;
	}
 
	public static final class string {
		public static final int action_settings = 0x7f090008;
		public static final int app_name = 0x7f090006;
		public static final int hello_world = 0x7f090007;
	}
 
	public static final class style {
		public static final int AppBaseTheme = 0x7f0a0000;
		public static final int AppTheme = 0x7f0a0001;
	}
 
	public static final class styleable {
		public static final int[] RoundProgressBar = { 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e };
		/**
		 * 圆角..
		 */
		public static final int[] RoundedImageView = { 0x0101011d, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016 };
		public static final int RoundedImageView_android_scaleType = 0;
		public static final int RoundedImageView_border_color = 3;
		public static final int RoundedImageView_border_width = 2;
		public static final int RoundedImageView_corner_radius = 1;
		public static final int RoundedImageView_round_background = 4;
		public static final int RoundProgressBar_max = 5;
		public static final int RoundProgressBar_roundColor = 0;
		public static final int RoundProgressBar_roundProgressColor = 1;
		public static final int RoundProgressBar_roundWidth = 2;
		public static final int RoundProgressBar_style = 7;
		public static final int RoundProgressBar_textColor = 3;
		public static final int RoundProgressBar_textIsDisplayable = 6;
		public static final int RoundProgressBar_textSize = 4;
	}
 
}
