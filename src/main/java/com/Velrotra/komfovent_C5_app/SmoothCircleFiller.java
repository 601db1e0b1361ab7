/*
 * Picks a pair of indicator drawables for a percentage and a colour name, and returns them in a
 * two-slot array for the caller to display. The single static method compares the colour string
 * against "BLUE", "YELLOW" and "GREEN", then switches on the percentage in steps of five, loading
 * each image through the fragment's resources. BLUE and YELLOW use one image family each and
 * usually fill only the first slot. GREEN fills both slots and splits the percentage across two
 * images. For percentages 0 to 4 in BLUE and YELLOW, the result also depends on the shared
 * ControlPanelData_1.CurrentStatusAndMode value.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Fragment;
import android.graphics.drawable.Drawable;

import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_1;

/**
 * Holds no state. Every call builds a fresh array and reads the shared mode value only at the
 * moment of the call.
 */
public class SmoothCircleFiller
{
	/**
	 * Returns a length-2 array whose slots may be null. A percentage that matches no case (for
	 * example 7, 96, 101 or any negative value) leaves both slots null, and so does any colour
	 * string other than the three exact names, so callers must check before use. The fragment must
	 * be attached to its host for getResources() to resolve, and a null colour string throws
	 * NullPointerException at the first matches call.
	 */
	public static Drawable[] getImage(Fragment FragmetContext,int AngleInPersents, String ImageColor)
	{
		// Both slots start null, and the null test on slot 0 in each case decides whether an image
		// goes into slot 0 or slot 1.
		Drawable[] ReturnImageArray = new Drawable[2];
		
		// matches() tests the whole string as a regular expression, so only the exact upper-case
		// text "BLUE" selects this branch; "blue" or " BLUE" go on to the other checks.
		if(ImageColor.matches("BLUE"))
		{
			// The cases cover 0 to 4, every multiple of five from 5 to 95, and 99 and 100. Values
			// in between are not rounded and give an empty result.
			switch(AngleInPersents)
			{
			case 0: case 1: case 2: case 3: case 4:
				// Slot 0 is always still null on entry here, so this test always passes; the real
				// choice is made by the mode check below.
				if(ReturnImageArray[0]==null)
				{
					// Only the bits above the low byte are compared; for a non-negative value, 512
					// to 767 shift down to 2 and skip the zero image. For example, percentage 3
					// with a mode that shifts to 1 sets both slots to the 0 image, then the
					// fall-through into case 5 overwrites slot 1 with the 5 image, giving {0
					// image, 5 image}. With a mode that shifts to 2, nothing is set here, and case
					// 5 puts the 5 image in slot 0 alone, giving {5 image, null}.
					if((ControlPanelData_1.CurrentStatusAndMode >>8)!=2)
					{
						// Both slots get the same image, but slot 1 holds it only briefly because
						// case 5 replaces it right after.
						ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_0);
						ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_0);
					}
				}
				//без break: дальше как для 5
			case 5:
				// The else branch runs only when entering by fall-through from 0 to 4 with slot 0
				// already set, since a direct case 5 always finds slot 0 empty. This break ends
				// the fall-through.
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_5);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_5);
				break;
			// From here on each case finds slot 0 empty, sets only slot 0 and leaves slot 1 null,
			// so the else lines in these cases are not reached on the fresh array.
			case 10:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_10);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_10);
				break;
			case 15:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_15);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_15);
				break;
			case 20:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_20);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_20);
				break;
			case 25:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_25);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_25);
				break;
			case 30:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_30);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_30);
				break;
			case 35:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_35);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_35);
				break;
			case 40:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_40);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_40);
				break;
			case 45:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_45);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_45);
				break;
			case 50:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_50);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_50);
				break;
			case 55:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_55);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_55);
				break;
			case 60:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_60);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_60);
				break;
			case 65:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_65);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_65);
				break;
			case 70:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_70);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_70);
				break;
			case 75:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_75);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_75);
				break;
			case 80:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_80);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_80);
				break;
			case 85:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_85);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_85);
				break;
			case 90:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_90);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_90);
				break;
			case 95:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_95);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_95);
				break;
			// 99 is grouped with 100, so a value just under full still shows the 100 image; 96 to
			// 98 have no case and return both slots null.
			case 100: case 99:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_100);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_100);
				break;
			}
		}else
		if(ImageColor.matches("YELLOW"))
		{
			// Mirrors the BLUE branch case for case, with the downside image family in place of
			// the upside one, including the mode test for 0 to 4 and the mapping of 99 to 100.
			switch(AngleInPersents)
			{
			case 0: case 1: case 2: case 3: case 4:
				if(ReturnImageArray[0]==null)
				{
					// Same shared-mode check as in BLUE. When the shifted value equals 2, only the
					// case 5 image is returned, in slot 0; otherwise slot 0 holds the 0 image and
					// slot 1 the 5 image.
					if((ControlPanelData_1.CurrentStatusAndMode >>8)!=2)
					{
						ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_0);
						ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_0);
					}
				}
				//без break: дальше как для 5
			case 5:
				// As in BLUE, the else line is reached only by fall-through from 0 to 4 after the
				// mode check filled slot 0.
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_5);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_5);
				break;
			case 10:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_10);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_10);
				break;
			case 15:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_15);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_15);
				break;
			case 20:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_20);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_20);
				break;
			case 25:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_25);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_25);
				break;
			case 30:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_30);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_30);
				break;
			case 35:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_35);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_35);
				break;
			case 40:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_40);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_40);
				break;
			case 45:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_45);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_45);
				break;
			case 50:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_50);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_50);
				break;
			case 55:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_55);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_55);
				break;
			case 60:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_60);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_60);
				break;
			case 65:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_65);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_65);
				break;
			case 70:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_70);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_70);
				break;
			case 75:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_75);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_75);
				break;
			case 80:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_80);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_80);
				break;
			case 85:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_85);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_85);
				break;
			case 90:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_90);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_90);
				break;
			case 95:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_95);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_95);
				break;
			// 99 and 100 both return the downside 100 image in slot 0 with slot 1 null.
			case 100: case 99:
				if(ReturnImageArray[0]==null) ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_100);
				else ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_100);
				break;
			}
		}else
		if(ImageColor.matches("GREEN"))
		{
			// GREEN splits one percentage over two images. Slot 0 (upside) advances from 0 to 50
			// while slot 1 (downside) stays on its 0 image, then slot 0 holds at 50 and slot 1
			// advances from 55 to 100. For example, 30 gives {upside 30, downside 0} and 70 gives
			// {upside 50, downside 70}.
			switch(AngleInPersents)
			{
			// There is no mode check here, unlike BLUE and YELLOW, so 0 to 4 always return the two
			// green 0 images.
			case 0: case 1: case 2: case 3: case 4:
				if(ReturnImageArray[0]==null)
				{
					ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_0);
					ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_0);
				}
				//без break: дальше как для 5
			case 5:
				// Entered directly, this block sets both slots. Entered by fall-through from 0 to
				// 4, slot 0 is already filled, so the block is skipped and the 0 images from above
				// are kept.
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_5);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_0);}
				break;
			case 10:
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_10);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_0);}
				break;
			case 15:
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_15);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_0);}
				break;
			case 20:
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_20);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_0);}
				break;
			case 25:
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_25);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_0);}
				break;
			case 30:
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_30);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_0);}
				break;
			case 35:
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_35);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_0);}
				break;
			case 40:
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_40);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_0);}
				break;
			case 45:
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_45);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_0);}
				break;
			case 50:
				// At exactly 50 the downside slot switches to its 50 image instead of the 0 image
				// used for 5 to 45, so 50 is where both halves change together.
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_50);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_50);}
				break;
			case 55:
				// From 55 upward slot 0 stays on the upside 50 image, and only the downside image
				// follows the percentage.
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_50);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_55);}
				break;
			case 60:
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_50);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_60);}
				break;
			case 65:
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_50);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_65);}
				break;
			case 70:
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_50);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_70);}
				break;
			case 75:
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_50);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_75);}
				break;
			case 80:
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_50);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_80);}
				break;
			case 85:
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_50);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_85);}
				break;
			case 90:
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_50);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_90);}
				break;
			case 95:
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_50);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_95);}
				break;
			case 100:case 99:
				// 99 and 100 both give {upside 50, downside 100}.
				if(ReturnImageArray[0]==null) {ReturnImageArray[0] = FragmetContext.getResources().getDrawable(R.drawable.pic_upside_indicator_green_50);ReturnImageArray[1] = FragmetContext.getResources().getDrawable(R.drawable.pic_downside_indicator_green_100);}
				break;
			}
		}
		// An unmatched colour or percentage returns both slots still null; BLUE and YELLOW results
		// usually have slot 1 null as well.
		return ReturnImageArray;
	}
}
