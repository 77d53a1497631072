/*
 * Shows one of eight fixed image sequences as swipeable pages and lets the options menu switch
 * between them. onCreate reads a book number, either from the saved state or from the launching
 * intent, and gives the pager an adapter built from the matching id array. The menu handler
 * replaces that adapter and updates bookindex, and onSaveInstanceState writes bookindex so a
 * recreated screen reopens the book last chosen. TouchImageAdapter turns each resource id into one
 * zoomable image view per page.
 */
package eltc.ser.sandesh;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class BookViewActivity extends Activity 
{
	/**
	 * Book number: values 1 to 8 select imgarr1 to imgarr8. onCreate always overwrites the initial
	 * 1 before it is used, and the menu updates it.
	 */
	public int bookindex=1;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookview);
		
		ActionBar actionBar = getActionBar();		
        // The colour is ARGB, and the leading FF alpha byte makes the bar fully opaque.
        actionBar.setBackgroundDrawable(new ColorDrawable(0xFF0D8C00));
        
        // Expects the launching intent to carry TAG_BOOKINDEX; a recreated screen takes the book it
        // saved instead, which the menu may have changed. getInt returns 0 when the key is absent,
        // and 0 matches no branch below.
        bookindex=(savedInstanceState!=null ? savedInstanceState : getIntent().getExtras())
        		.getInt("TAG_BOOKINDEX");
	    ExtendedViewPager viewPager=findViewById(R.id.view_pager);	    
                
        // The chain maps 1 to 8 onto the eight arrays. Any other value, including a negative or 9,
        // leaves the pager with no adapter and no pages. For example, an intent carrying 4 loads
        // imgarr4, which has 20 pages.
        if(bookindex==1)
        {
        	viewPager.setAdapter(new TouchImageAdapter(imgarr1));        	
        }
        else if(bookindex==2)
        {
        	viewPager.setAdapter(new TouchImageAdapter(imgarr2));        	
        }
        else if(bookindex==3)
        {
        	viewPager.setAdapter(new TouchImageAdapter(imgarr3));        	
        }
        else if(bookindex==4)
        {
        	viewPager.setAdapter(new TouchImageAdapter(imgarr4));        	
        }
        else if(bookindex==5)
        {
        	viewPager.setAdapter(new TouchImageAdapter(imgarr5));        	
        }
        else if(bookindex==6)
        {
        	viewPager.setAdapter(new TouchImageAdapter(imgarr6));        	
        }
        else if(bookindex==7)
        {
        	viewPager.setAdapter(new TouchImageAdapter(imgarr7));        	
        }
        else if(bookindex==8)
        {
        	viewPager.setAdapter(new TouchImageAdapter(imgarr8));        	
        }
	}
		
	@Override 
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// The key must match the one onCreate reads. Without this line, rotating the screen after
		// picking a book from the menu would reopen the book the intent named.
		outState.putInt("TAG_BOOKINDEX", bookindex);
	}

	@Override 
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		// Only delegates, because onCreate already restores bookindex from the same bundle.
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Uses the same menu resource as MainActivity, so both screens offer the same item ids.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Stays true for every item handled here. Only unknown ids take the superclass result.
		boolean result = true;
		
		if (item.getItemId() == R.id.mnuapp2012)
		{
			// Each branch builds a fresh adapter for its array and records the matching number. If
			// bookindex were not set, the next saved state would restore the previous book.
			ExtendedViewPager viewPager=findViewById(R.id.view_pager);
            viewPager.setAdapter(new TouchImageAdapter(imgarr1));
            bookindex=1;
		}
		else if (item.getItemId() == R.id.mnujuly2012)
		{
			ExtendedViewPager viewPager=findViewById(R.id.view_pager);
            viewPager.setAdapter(new TouchImageAdapter(imgarr2));
            bookindex=2;
		}
		else if (item.getItemId() == R.id.mnuoct2012)
		{
			ExtendedViewPager viewPager=findViewById(R.id.view_pager);
            viewPager.setAdapter(new TouchImageAdapter(imgarr3));
            bookindex=3;
		}
		else if (item.getItemId() == R.id.mnujan2013)
		{
			ExtendedViewPager viewPager=findViewById(R.id.view_pager);
            viewPager.setAdapter(new TouchImageAdapter(imgarr4));
            bookindex=4;
		}
		else if (item.getItemId() == R.id.mnuapp2013)
		{
			ExtendedViewPager viewPager=findViewById(R.id.view_pager);
            viewPager.setAdapter(new TouchImageAdapter(imgarr5));
            bookindex=5;
		}
		else if (item.getItemId() == R.id.mnujuly2013)
		{
			ExtendedViewPager viewPager=findViewById(R.id.view_pager);
            viewPager.setAdapter(new TouchImageAdapter(imgarr6));
            bookindex=6;
		}
		else if (item.getItemId() == R.id.mnuapp2014)
		{
			ExtendedViewPager viewPager=findViewById(R.id.view_pager);
            viewPager.setAdapter(new TouchImageAdapter(imgarr7));
            bookindex=7;
		}
		else if (item.getItemId() == R.id.mnujuly2014)
		{
			ExtendedViewPager viewPager=findViewById(R.id.view_pager);
            viewPager.setAdapter(new TouchImageAdapter(imgarr8));
            bookindex=8;
		}
		else if (item.getItemId() == R.id.mnuclose)
		{
			finishAffinity();
            // finishAffinity() also closes the screens below this one, so none is left for the
            // system to recreate once System.exit(0) ends the process.
            System.exit(0);
		}
		else
		{
			// Ids not listed above go to the default handling, and that result is returned.
			result=super.onOptionsItemSelected(item);
		}	        
	    
		return result;
	}
	
	/**
	 * Each array lists drawable resource ids in page order, so its length is the page count: 16
	 * for arrays 1 and 2, 20 for arrays 3 to 5, and 24 for arrays 6 to 8.
	 */
	static public int[] imgarr1= new int[] { 
		R.drawable.img1_1,	
		R.drawable.img1_2,
		R.drawable.img1_3,
		R.drawable.img1_4,
		R.drawable.img1_5,
		R.drawable.img1_6,
		R.drawable.img1_7,	
		R.drawable.img1_8,
		R.drawable.img1_9,
		R.drawable.img1_10,
		R.drawable.img1_11,
		R.drawable.img1_12,
		R.drawable.img1_13,
		R.drawable.img1_14,
		R.drawable.img1_15,
		R.drawable.img1_16
	};
	
	static public int[] imgarr2= new int[] { 
		R.drawable.img2_1,	
		R.drawable.img2_2,
		R.drawable.img2_3,
		R.drawable.img2_4,
		R.drawable.img2_5,
		R.drawable.img2_6,
		R.drawable.img2_7,	
		R.drawable.img2_8,
		R.drawable.img2_9,
		R.drawable.img2_10,
		R.drawable.img2_11,
		R.drawable.img2_12,
		R.drawable.img2_13,
		R.drawable.img2_14,
		R.drawable.img2_15,
		R.drawable.img2_16
	
	};
	
	static public int[] imgarr3= new int[] { 
		R.drawable.img3_1,	
		R.drawable.img3_2,
		R.drawable.img3_3,
		R.drawable.img3_4,
		R.drawable.img3_5,
		R.drawable.img3_6,
		R.drawable.img3_7,	
		R.drawable.img3_8,
		R.drawable.img3_9,
		R.drawable.img3_10,
		R.drawable.img3_11,
		R.drawable.img3_12,
		R.drawable.img3_13,
		R.drawable.img3_14,
		R.drawable.img3_15,
		R.drawable.img3_16,
		R.drawable.img3_17,
		R.drawable.img3_18,
		R.drawable.img3_19,
		R.drawable.img3_20,
	};
	
	static public int[] imgarr4= new int[] { 
		R.drawable.img4_1,	
		R.drawable.img4_2,
		R.drawable.img4_3,
		R.drawable.img4_4,
		R.drawable.img4_5,
		R.drawable.img4_6,
		R.drawable.img4_7,	
		R.drawable.img4_8,
		R.drawable.img4_9,
		R.drawable.img4_10,
		R.drawable.img4_11,
		R.drawable.img4_12,
		R.drawable.img4_13,
		R.drawable.img4_14,
		R.drawable.img4_15,
		R.drawable.img4_16,
		R.drawable.img4_17,
		R.drawable.img4_18,
		R.drawable.img4_19,
		R.drawable.img4_20
	
	};
	
	static public int[] imgarr5= new int[] { 
		R.drawable.img5_1,	
		R.drawable.img5_2,
		R.drawable.img5_3,
		R.drawable.img5_4,
		R.drawable.img5_5,
		R.drawable.img5_6,
		R.drawable.img5_7,	
		R.drawable.img5_8,
		R.drawable.img5_9,
		R.drawable.img5_10,
		R.drawable.img5_11,
		R.drawable.img5_12,
		R.drawable.img5_13,
		R.drawable.img5_14,
		R.drawable.img5_15,
		R.drawable.img5_16,
		R.drawable.img5_17,
		R.drawable.img5_18,
		R.drawable.img5_19,
		R.drawable.img5_20
	};	
	
	static public int[] imgarr6= new int[] { 
		R.drawable.img6_1,	
		R.drawable.img6_2,
		R.drawable.img6_3,
		R.drawable.img6_4,
		R.drawable.img6_5,
		R.drawable.img6_6,
		R.drawable.img6_7,	
		R.drawable.img6_8,
		R.drawable.img6_9,
		R.drawable.img6_10,
		R.drawable.img6_11,
		R.drawable.img6_12,
		R.drawable.img6_13,
		R.drawable.img6_14,
		R.drawable.img6_15,
		R.drawable.img6_16,
		R.drawable.img6_17,
		R.drawable.img6_18,
		R.drawable.img6_19,
		R.drawable.img6_20,
		R.drawable.img6_21,	
		R.drawable.img6_22,
		R.drawable.img6_23,
		R.drawable.img6_24			
	};	
	
	static public int[] imgarr7= new int[] { 
		R.drawable.img7_1,
		R.drawable.img7_2,
		R.drawable.img7_3,
		R.drawable.img7_4,
		R.drawable.img7_5,
		R.drawable.img7_6,
		R.drawable.img7_7,	
		R.drawable.img7_8,
		R.drawable.img7_9,
		R.drawable.img7_10,
		R.drawable.img7_11,
		R.drawable.img7_12,
		R.drawable.img7_13,
		R.drawable.img7_14,
		R.drawable.img7_15,
		R.drawable.img7_16,
		R.drawable.img7_17,
		R.drawable.img7_18,
		R.drawable.img7_19,
		R.drawable.img7_20,
		R.drawable.img7_21,	
		R.drawable.img7_22,
		R.drawable.img7_23,
		R.drawable.img7_24
	};	
	
	static public int[] imgarr8= new int[] { 
		R.drawable.img8_1,
		R.drawable.img8_2,
		R.drawable.img8_3,
		R.drawable.img8_4,
		R.drawable.img8_5,
		R.drawable.img8_6,
		R.drawable.img8_7,	
		R.drawable.img8_8,
		R.drawable.img8_9,
		R.drawable.img8_10,
		R.drawable.img8_11,
		R.drawable.img8_12,
		R.drawable.img8_13,
		R.drawable.img8_14,
		R.drawable.img8_15,
		R.drawable.img8_16,
		R.drawable.img8_17,
		R.drawable.img8_18,
		R.drawable.img8_19,
		R.drawable.img8_20,
		R.drawable.img8_21,	
		R.drawable.img8_22,
		R.drawable.img8_23,
		R.drawable.img8_24
	};	
	
	/**
	 * A pager adapter over one array of drawable resource ids. The pager asks it for the count,
	 * then creates and removes page views by position as the user swipes.
	 */
	static class TouchImageAdapter extends PagerAdapter 
	{
		/**
		 * Resource ids, one per page, indexed directly by the page position.
		 */
		private static int[] images;
		
		TouchImageAdapter(int[] img)
		{
			images = img;
		}
		
		@Override
		public int getCount() 
		{
			// Positions run from 0 to length minus 1. For imgarr1 that is 0 to 15.
			return images.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) 
		{
			// Builds a new view for each page the pager asks for, with no reuse. Position 0 of
			// imgarr3 loads img3_1, and position 19 loads img3_20.
			TouchImageView img = new TouchImageView(container.getContext());
			img.setImageResource(images[position]);
			// The adapter must attach the page itself. The view is also returned as the page's key
			// object, which destroyItem and isViewFromObject rely on.
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			// The object here is the view returned by instantiateItem, so casting and removing it
			// detaches that page.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) 
		{
			// The key object is the view itself, so an identity check is enough to match a page to
			// its view.
			return view == object;
		}
	}
}
