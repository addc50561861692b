/*
 * Binds a list of user names to rows, each with a 1-based number, an editable name and a radio
 * button, and keeps one row selected. Views are identified by id: each row's radio button gets its
 * position as id, and its name field gets position + 10, so the shared listeners recover the row
 * from the view id alone. Checking a radio stores the row index under "userid" through
 * SharedPrefsUtil and fills the static UserNum and UserName. Pressing Done in a name field stores
 * the text under that row's key, in the data vector and in the matching static UserName1 to
 * UserName10.
 */
package Thermometer.Activity;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Vector;

public class UserAdpter extends BaseAdapter{
	/**
	 * One-based number of the current user, set from the checked radio's id plus one; it starts at
	 * 1.
	 */
	public static int UserNum=1;				
	/**
	 * Copied from UserName1 to UserName10 only when a radio is checked, so renaming the current
	 * row leaves it unchanged until that row is checked again.
	 */
	public static String UserName = "UserName";
	/**
	 * UserName1 to UserName10 are written only by the editor listener, for positions 0 to 9; each
	 * starts as "UserName".
	 */
	public static String UserName1 = "UserName";
	public static String UserName2 = "UserName";
	public static String UserName3 = "UserName";
	public static String UserName4 = "UserName";
	public static String UserName5 = "UserName";
	public static String UserName6 = "UserName";
	public static String UserName7 = "UserName";
	public static String UserName8 = "UserName";
	public static String UserName9 = "UserName";
	public static String UserName10 = "UserName";
	private LayoutInflater mInflater;   
	/**
	 * The caller's vector itself, not a copy; the editor listener writes names back into it with
	 * set.
	 */
	private Vector<String> data;
	/**
	 * Id of the checked radio, which equals its row position; the constructor loads it from
	 * "userid", with 0 as the default.
	 */
	private int isSelected=0;			 
	private int pre_userid = 0;
	private Activity activity;
	int cpostion=0;

	/**
	 * Finds the previously checked radio by id in the activity's views; it is null when that row
	 * is not on screen, and then nothing is unchecked.
	 */
	CompoundButton.OnCheckedChangeListener muOnCheckedChangeListener= new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked)
			{
				if(isSelected!=buttonView.getId())  
				{
					RadioButton tempButton=(RadioButton)activity.findViewById(isSelected);
					if(tempButton!=null)
					  tempButton.setChecked(false);
				}
				isSelected=buttonView.getId(); 
			}			  
		}
		
	};      
	/**
	 * Preference keys indexed by row position, so the editor listener covers rows 0 to 9.
	 */
	private String[] name_items ={"user0","user1","user2","user3","user4","user5","user6","user7","user8","user9"};
	/**
	 * Runs on the Done action that getView sets; returning false leaves the event unconsumed, so
	 * default handling still follows.
	 */
	TextView.OnEditorActionListener myOnEditorActionListener= new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Edit text ids are offset by 10 from the list position
        	SharedPrefsUtil.putValue(activity, name_items[v.getId()-10], v.getText().toString());
        	// Kept in the list data too, so a row bound again shows the stored name.
        	data.set(v.getId()-10, v.getText().toString());
        	System.out.println("v.getId() = "+(v.getId()-10));
        	System.out.println("   activity = "+activity+
        			"   name_items[v.getId()-10 = "+name_items[v.getId()-10]+"   v.getText().toString() = "+v.getText().toString());

			
        	// Example: the field with id 13 is row 3, so its text goes to key "user3", to data[3]
        	// and to UserName4.
        	switch(v.getId()-10){
        	case 0:
            	UserName1 = v.getText().toString();
            	break;
        	case 1:
        		UserName2 = v.getText().toString();
            	break;
        	case 2:
        		UserName3 = v.getText().toString();
            	break;
        	case 3:
        		UserName4 = v.getText().toString();
            	break;
        	case 4:
        		UserName5 = v.getText().toString();
            	break;
        	case 5:
        		UserName6 = v.getText().toString();
            	break;
        	case 6:
        		UserName7 = v.getText().toString();
            	break;
        	case 7:
        		UserName8 = v.getText().toString();
            	break;
        	case 8:
        		UserName9 = v.getText().toString();
            	break;
        	case 9:
        		UserName10 = v.getText().toString();
            	break;
        	}
        	
            return false;
             
		}
		
	};

	/**
	 * The context is cast to Activity, because the check listeners call findViewById on it.
	 */
	public UserAdpter(Context context, Vector<String> data){
		mInflater = LayoutInflater.from(context);
		this.data = data;
		this.activity = (Activity)context;
		
    	isSelected = SharedPrefsUtil.getValue(context, "userid", 0);
	
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    /**
     * Only a check makes a row current; the uncheck triggered below changes nothing. Ids 0 to 9,
     * the row positions, give UserNum 1 to 10 and pick UserName1 to UserName10.
     */
    CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener= new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	if (!isChecked)
        		return;
        	UserNum = buttonView.getId() + 1;
        	switch(UserNum){
        	case 1:
            	UserName = UserName1;
            	break;
        	case 2:
        		UserName = UserName2;
            	break;
        	case 3:
        		UserName = UserName3;
            	break;
        	case 4:
        		UserName = UserName4;
            	break;
        	case 5:
        		UserName = UserName5;
            	break;
        	case 6:
        		UserName = UserName6;
            	break;
        	case 7:
        		UserName = UserName7;
            	break;
        	case 8:
        		UserName = UserName8;
            	break;
        	case 9:
        		UserName = UserName9;
            	break;
        	case 10:
        		UserName = UserName10;
            	break;
        	
        	}
            // After the early return this block always runs. It unchecks the old radio only if it
            // is visible, then records and stores the new id at once, so other screens reading
            // "userid" see it.
            if(isChecked)
            {
                if(isSelected!=buttonView.getId())  
                {
                    RadioButton tempButton=(RadioButton)activity.findViewById(isSelected);
                    if(tempButton!=null)
                      tempButton.setChecked(false);
                }
                isSelected=buttonView.getId(); 
                SharedPrefsUtil.putValue(activity, "userid", isSelected);
            }               
        }
        
    };

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	
		final String dataprofile = data.get(position);
		
		ViewHolder holder;
		
		// Rows are recycled: a new row caches its child views in a ViewHolder tag, and a reused
		// row reads them back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_list_user_item, null);
			
			holder = new ViewHolder();
			holder.idTextView = (TextView) convertView.findViewById(R.id.textViewID);
			holder.nameEditText = (EditText) convertView.findViewById(R.id.editTextName);
			holder.userRadioButton = (RadioButton) convertView.findViewById(R.id.radioButtonUser);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		getItem(position);
		// The label is 1-based: position 0 shows "1".
		holder.idTextView.setText(""+(position+1));
		holder.nameEditText.setText(dataprofile);
		// The id is reset on every bind because a recycled row still carries the id of the
		// position it showed before.
		holder.userRadioButton.setId(position);
		
		// The listener is attached before setChecked below, so when binding changes a radio to
		// checked the listener runs and sets UserNum and UserName; unchecking a row reaches the
		// early return.
		holder.userRadioButton.setOnCheckedChangeListener(myOnCheckedChangeListener);
		holder.nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// With the offset of 10, ten rows give name ids 10 to 19, which do not clash with radio
		// ids 0 to 9.
		holder.nameEditText.setId(position+10);
		holder.nameEditText.setOnEditorActionListener(myOnEditorActionListener);
		
		// "userid" is written only when the selected row differs from the last one written.
		// pre_userid starts at 0, so row 0 is never written from here; a tap stores it above.
		if(position==isSelected)
		{
			if(pre_userid!=isSelected)
			{
				pre_userid = isSelected;
				SharedPrefsUtil.putValue(activity, "userid", isSelected);
			}
			holder.userRadioButton.setChecked(true);
		}
		else
			holder.userRadioButton.setChecked(false);
		    
		return convertView;
	}
	
	/**
	 * Caches a row's child views so a recycled row needs no findViewById lookups.
	 */
	private class ViewHolder {
		TextView idTextView;
		EditText nameEditText;
		RadioButton userRadioButton;
	}
}
