/*
 * Holds process-wide static layout state and the table of image resources for each screen density.
 * configure uses fixedLayout and the screen dimensions to work out topMargin, scale and narrow. It
 * then chooses one of four image sets by shortSide, and each use method sets imageSet, imageIds
 * and imageSizes together. Each set is a 37-entry id array paired by index with a 37-entry size
 * array, so position k in the 1-based list below is index k − 1 in both arrays. BoardView reads
 * screenWidth, screenHeight, topMargin and imageSet on every frame.
 */
package com.alleto.tsp5inaline;

import android.content.Context;

/**
 * Process-wide layout state. screenWidth, screenHeight and shortSide must be set before configure,
 * which reads them.
 */
public class ScreenConfig {
	public static int defaultLevel = 5;
	public static int screenWidth;
	public static int screenHeight;
	public static int shortSide;
	public static int longSide;
	/**
	 * Stays 1 unless the screen is shorter than 5:3 (height to width), in which case it shrinks in
	 * proportion.
	 */
	public static float scale;
	/**
	 * About 50 dp plus one pixel, or 0 when fixedLayout is set before configure runs.
	 */
	public static int topMargin;

	public static boolean narrow;
	public static boolean fixedLayout;

	/**
	 * 0 for the low set up to 3 for the extra-high set; BoardView adds extra text spacing when
	 * this is 2 or more.
	 */
	public static int imageSet;
	public static int[] imageIds;
	public static float[] imageSizes;

		/*
	Image positions (1-based) in the image arrays:
	1 - back_to_menu
2 - tlo_g
3 - splash_tlo
4 - most
5 - size 11
6 - size 15
7 - cross
8 - splash
9 - lev1
10 - lev2
11 - lev3
12 - lev4
13 - lev5
14 - sugestia
15 - zolta
16 - czerwona
17 - sugestia
18 - zolty_big
19 - przycisk_aktywny
20 - play
21 - about
22 - apps
23 - przycisk_nieaktywny
24 - vol_on
25 - vol_off
26 - no_logo
27 - no_koperta
28 - krab_korpus
29 - krab_oczy1
30 - krab_oczy2
31 - krab_oczy3
32 - krab_szczypce1
33 - krab_szczypce2
34 - krab_szczypce3
35 - krab_szczypcer1
36 - krab_szczypcer2
37 - krab_szczypcer3
	 */

	public  static  float[] sizesLow= new float[] {240f, 240f, 240f, 240f, 240f, 240f, 240f, 240f, 240f, 240f, 240f,
	240f, 240f, 240f, 240f, 240f, 240f, 240f, 240f, 240f, 240f, 240f, 240f, 240f, 240f, 540f, 480f, 240f, 240f, 240f, 240f, 240f, 240f, 240f, 240f, 240f, 240f  };

	/**
	 * Index 6 is 480 in the medium, high and extra-high sets, which all use the same unsuffixed
	 * cross drawable at that index. Indexes 25 and 26 are 540 and 480 in every set, matching the
	 * drawables all sets share there.
	 */
	public  static  float[] sizesMedium= new float[] {320f, 320f, 320f, 320f, 320f, 320f, 480f, 320f, 320f, 320f, 320f,
			320f, 320f, 320f, 320f, 320f, 320f, 320f, 320f, 320f, 320f, 320f, 320f, 320f, 320f, 540f, 480f, 320f, 320f, 320f, 320f, 320f, 320f, 320f, 320f, 320f, 320f  };

	public  static  float[] sizesHigh= new float[] {720f, 720f, 720f, 720f, 720f, 720f, 480f, 720f, 720f, 720f, 720f,
			720f, 720f, 720f, 720f, 720f, 720f, 720f, 720f, 720f, 720f, 720f, 720f, 720f, 720f, 540f, 480f, 720f, 720f, 720f, 720f, 720f, 720f, 720f, 720f, 720f, 720f  };

	public  static  float[] sizesXHigh= new float[] {1080f, 1080f, 1080f, 1080f, 1080f, 1080f, 480f, 1080f, 1080f, 1080f, 1080f,
			1080f, 1080f, 1080f, 1080f, 1080f, 1080f, 1080f, 1080f, 1080f, 1080f, 1080f, 1080f, 1080f, 1080f, 540f, 480f, 1080f, 1080f, 1080f, 1080f, 1080f, 1080f, 1080f, 1080f, 1080f, 1080f  };

	/**
	 * All four id arrays list drawables in the same order, so a given index names the same image
	 * at every density. Indexes 13 and 16 point to the same drawable.
	 */
	public static int[] lowImageIds = {
		 R.drawable.back_to_menu_l, 
		 R.drawable.tlo_g_l, 
		 R.drawable.splash_tlo_l, 
		 R.drawable.most_l, 
		 R.drawable.size_11_l, 
		 R.drawable.size_15_l, 
		 R.drawable.cross_l, 
		 R.drawable.splash_l, 
		 R.drawable.lev1_l, 
		 R.drawable.lev2_l, 
		 R.drawable.lev3_l, 
		 R.drawable.lev4_l, 
		 R.drawable.lev5_l,
		 R.drawable.sugestia_l,
		 R.drawable.zolta_l,
		 R.drawable.czerwona_l,
		 R.drawable.sugestia_l,
		 R.drawable.zolty_big_l,
		 R.drawable.przycisk_aktywny_l,
		 R.drawable.play_l,
		 R.drawable.about_l,
		 R.drawable.apps_l,
		 R.drawable.przycisk_nieaktywny_l,
		 R.drawable.vol_on_l,
		 R.drawable.vol_off_l,
		 R.drawable.no_logo,
		 R.drawable.no_koperta,
		 R.drawable.krab_korpus_l,
		 R.drawable.krab_oczy1_l,
		 R.drawable.krab_oczy2_l,
		 R.drawable.krab_oczy3_l,
		 R.drawable.krab_szczypce1_l,
		 R.drawable.krab_szczypce2_l,
		 R.drawable.krab_szczypce3_l,
		 R.drawable.krab_szczypcer1_l,
		 R.drawable.krab_szczypcer2_l,
		 R.drawable.krab_szczypcer3_l
		 
	};
	/**
	 * Index 6 uses the unsuffixed cross drawable, like the high and extra-high sets, rather than a
	 * medium variant.
	 */
	public static int[] mediumImageIds = {
		 R.drawable.back_to_menu_m, 
		 R.drawable.tlo_g_m, 
		 R.drawable.splash_tlo_m, 
		 R.drawable.most_m, 
		 R.drawable.size_11_m, 
		 R.drawable.size_15_m, 
		 R.drawable.cross,  
		 R.drawable.splash_m, 
		 R.drawable.lev1_m, 
		 R.drawable.lev2_m, 
		 R.drawable.lev3_m, 
		 R.drawable.lev4_m, 
		 R.drawable.lev5_m,
		 R.drawable.sugestia_m,
		 R.drawable.zolta_m,
		 R.drawable.czerwona_m,
		 R.drawable.sugestia_m,
		 R.drawable.zolty_big_m,
		 R.drawable.przycisk_aktywny_m,
		 R.drawable.play_m,
		 R.drawable.about_m,
		 R.drawable.apps_m,
		 R.drawable.przycisk_nieaktywny_m,
		 R.drawable.vol_on_m,
		 R.drawable.vol_off_m,
		 R.drawable.no_logo,
		 R.drawable.no_koperta,
		 R.drawable.krab_korpus_m,
		 R.drawable.krab_oczy1_m,
		 R.drawable.krab_oczy2_m,
		 R.drawable.krab_oczy3_m,
		 R.drawable.krab_szczypce1_m,
		 R.drawable.krab_szczypce2_m,
		 R.drawable.krab_szczypce3_m,
		 R.drawable.krab_szczypcer1_m,
		 R.drawable.krab_szczypcer2_m,
		 R.drawable.krab_szczypcer3_m

	};
	public static int[] highImageIds = {
		 R.drawable.back_to_menu_h, 
		 R.drawable.tlo_g_h, 
		 R.drawable.splash_tlo_h, 
		 R.drawable.most_h, 
		 R.drawable.size_11_h, 
		 R.drawable.size_15_h, 
		 R.drawable.cross, 
		 R.drawable.splash_h, 
		 R.drawable.lev1_h, 
		 R.drawable.lev2_h, 
		 R.drawable.lev3_h, 
		 R.drawable.lev4_h, 
		 R.drawable.lev5_h,
		 R.drawable.sugestia_h,
		 R.drawable.zolta_h,
		 R.drawable.czerwona_h,
		 R.drawable.sugestia_h,
		 R.drawable.zolty_big_h,
		 R.drawable.przycisk_aktywny_h,
		 R.drawable.play_h,
		 R.drawable.about_h,
		 R.drawable.apps_h,
		 R.drawable.przycisk_nieaktywny_h,
		 R.drawable.vol_on_h,
		 R.drawable.vol_off_h,
		 R.drawable.no_logo,
		 R.drawable.no_koperta,
		 R.drawable.krab_korpus_h,
		 R.drawable.krab_oczy1_h,
		 R.drawable.krab_oczy2_h,
		 R.drawable.krab_oczy3_h,
		 R.drawable.krab_szczypce1_h,
		 R.drawable.krab_szczypce2_h,
		 R.drawable.krab_szczypce3_h,
		 R.drawable.krab_szczypcer1_h,
		 R.drawable.krab_szczypcer2_h,
		 R.drawable.krab_szczypcer3_h
	};
	/**
	 * The extra-high set uses the unsuffixed drawable names.
	 */
	public static int[] xHighImageIds = {
		 R.drawable.back_to_menu, 
		 R.drawable.tlo_g, 
		 R.drawable.splash_tlo, 
		 R.drawable.most, 
		 R.drawable.size_11, 
		 R.drawable.size_15, 
		 R.drawable.cross, 
		 R.drawable.splash, 
		 R.drawable.lev1, 
		 R.drawable.lev2, 
		 R.drawable.lev3, 
		 R.drawable.lev4, 
		 R.drawable.lev5,
		 R.drawable.sugestia,
		 R.drawable.zolta,
		 R.drawable.czerwona,
		 R.drawable.sugestia,
		 R.drawable.zolty_big,
		 R.drawable.przycisk_aktywny,
		 R.drawable.play,
		 R.drawable.about,
		 R.drawable.apps,
		 R.drawable.przycisk_nieaktywny,
		 R.drawable.vol_on,
		 R.drawable.vol_off,
		 R.drawable.no_logo,
		R.drawable.no_koperta,
		 R.drawable.krab_korpus,
		 R.drawable.krab_oczy1,
		 R.drawable.krab_oczy2,
		 R.drawable.krab_oczy3,
		 R.drawable.krab_szczypce1,
		 R.drawable.krab_szczypce2,
		 R.drawable.krab_szczypce3,
		 R.drawable.krab_szczypcer1,
		 R.drawable.krab_szczypcer2,
		 R.drawable.krab_szczypcer3
	};

	/**
	 * Each use method assigns all three fields together, so imageIds and imageSizes always come
	 * from the same set; configure calls exactly one of them.
	 */
	public static void useHighSet() {
		imageSet = 2;
		imageIds = highImageIds;
		imageSizes = sizesHigh;	
	}

	public static void useLowSet() {
		imageSet = 0;
		imageIds = lowImageIds;	
		imageSizes = sizesLow;	
	}
	public static void useMediumSet() {
		imageSet = 1;
		imageIds = mediumImageIds;	
		imageSizes = sizesMedium;	
	}

	public static void useXHighSet() {
		imageSet = 3; 
		imageIds = xHighImageIds;	
		imageSizes = sizesXHigh;	
	}

	/**
	 * fixedLayout, screenWidth, screenHeight and shortSide must be set before this runs. For
	 * example, density 2.0 gives topMargin = 100 + 1 = 101 when the layout is not fixed.
	 */
	public static void configure(Context context, float density) {
		// Determine top margin based on layout mode

		if (!(ScreenConfig.fixedLayout)) { 
			topMargin = (int)(50 * density) + 1;
		} 
		else {
			topMargin = 0; 
		}

		ScreenConfig.scale = 1f;

		// For 1280×800, 1280 / 800 = 1.6, which is below 5/3, so scale = 1.6 / 1.667 ≈ 0.96.
		if ((float)screenHeight / screenWidth < (5f/3f)) {
			scale = (float)screenHeight / screenWidth / (5f/3f);
		}

		// Screens whose width is at least 3/4 of their height get adjusted layout
		narrow = false;

		// A 600×800 screen gives exactly 0.75 and counts as narrow, while 720×1280 gives 0.5625
		// and does not.
		if ((float)screenWidth / screenHeight >= 3f/4f) { 
			narrow = true;
		}

		// The thresholds are inclusive. Anything above 720 takes the last set.
		if (ScreenConfig.shortSide <= 240) {
			// For example, a shortSide of 480 selects the high set and a shortSide of 1080 selects
			// the extra-high set.
			ScreenConfig.useLowSet();
		} else if ((ScreenConfig.shortSide <= 320)) {
			ScreenConfig.useMediumSet();
		} else if ((ScreenConfig.shortSide <= 720)) {
			ScreenConfig.useHighSet();
		} else { 
			ScreenConfig.useXHighSet();
		}	
	}
}
