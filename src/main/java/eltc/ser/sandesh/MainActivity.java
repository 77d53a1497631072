/*
 * Opening screen with the same options menu as the book viewer. Each book item starts
 * BookViewActivity with a TAG_BOOKINDEX extra from 1 to 8, and the close item ends this screen and
 * then the process.
 */
package eltc.ser.sandesh;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends Activity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		ActionBar actionBar = getActionBar();		
        // The same opaque colour that the book view uses for its bar.
        actionBar.setBackgroundDrawable(new ColorDrawable(0xFF0D8C00));
	}
		
	@Override 
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
	}

	@Override 
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		if (item.getItemId() == R.id.mnuapp2012)
		{
			// The number put below must match the branch chain in BookViewActivity.onCreate. For
			// example, mnujan2013 sends 4, which selects imgarr4. Each branch differs only in that
			// number.
			Intent myIntent = new Intent(getApplicationContext(), BookViewActivity.class); 
			myIntent.putExtra("TAG_BOOKINDEX", 1);
	        startActivity(myIntent);
		}
		else if (item.getItemId() == R.id.mnujuly2012)
		{
			Intent myIntent = new Intent(getApplicationContext(), BookViewActivity.class); 
			myIntent.putExtra("TAG_BOOKINDEX", 2);
	        startActivity(myIntent);
		}
		else if (item.getItemId() == R.id.mnuoct2012)
		{
			Intent myIntent = new Intent(getApplicationContext(), BookViewActivity.class); 
			myIntent.putExtra("TAG_BOOKINDEX", 3);
	        startActivity(myIntent);
		}
		else if (item.getItemId() == R.id.mnujan2013)
		{
			Intent myIntent = new Intent(getApplicationContext(), BookViewActivity.class); 
			myIntent.putExtra("TAG_BOOKINDEX", 4);
	        startActivity(myIntent);
		}
		else if (item.getItemId() == R.id.mnuapp2013)
		{
			Intent myIntent = new Intent(getApplicationContext(), BookViewActivity.class); 
			myIntent.putExtra("TAG_BOOKINDEX", 5);
	        startActivity(myIntent);
		}
		else if (item.getItemId() == R.id.mnujuly2013)
		{
			Intent myIntent = new Intent(getApplicationContext(), BookViewActivity.class); 
			myIntent.putExtra("TAG_BOOKINDEX", 6);
	        startActivity(myIntent);
		}
		else if (item.getItemId() == R.id.mnuapp2014)
		{
			Intent myIntent = new Intent(getApplicationContext(), BookViewActivity.class); 
			myIntent.putExtra("TAG_BOOKINDEX", 7);
	        startActivity(myIntent);
		}
		else if (item.getItemId() == R.id.mnujuly2014)
		{
			Intent myIntent = new Intent(getApplicationContext(), BookViewActivity.class); 
			myIntent.putExtra("TAG_BOOKINDEX", 8);
	        startActivity(myIntent);
		}
		else if (item.getItemId() == R.id.mnuclose)
		{
			// finish closes only this screen before System.exit(0) ends the process.
			finish();
            System.exit(0);
		}
		else
		{
			// Unhandled ids return the superclass result. Handled ones fall through to return
			// true.
			return super.onOptionsItemSelected(item);
		}	        
	    
		return true;
	}
}
