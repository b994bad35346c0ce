/*
 * Builds the manage-data screen, where the user chooses whether to delete from the whole content
 * list or from videos, then picks an item. Two checkboxes drive loading through their listeners,
 * each of which replaces loadTask with a new LoadContentTask. ContentAdapter and the row listeners
 * read this screen's fields, such as content, items, typeface and selectedIndex. After a deletion,
 * onContentDeleted sets the loaded flag, notifies observers registered for the cid and closes the
 * progress dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.ManageDataActivity;
import com.ixtera.axis.vo.ContentVO;
import com.ixtera.axis.vo.DataVO;

import java.util.LinkedList;
import java.util.Observable;

public final class ManageDataScreen extends Observable implements View.OnClickListener
{
    private ImageView backButton;
    private View rootView;
    private TextView fromListLabel;
    private TextView fromVideosLabel;
    CheckBox fromListCheck;
    CheckBox fromVideosCheck;
    ManageDataActivity activity;
    private String folder;

    ServerRequest dataAdapter;
    
    ContentVO content;
    Typeface typeface;
	/**
	 * -1 means no row shows its delete button. RowClickListener sets the value, and ContentAdapter
	 * compares each row's position to it.
	 */
	int selectedIndex = -1;
	
	ListView contentList;
	
	String query;
	
	LoadContentTask loadTask;
	
	/**
	 * Backing list for filtered views; ContentAdapter uses it whenever its filter is not empty.
	 */
	LinkedList<DataVO> items;
	
	/**
	 * The content being deleted, set by DeleteConfirmListener.
	 */
	String selectedCid;
	
	private Dialog progressDialog;
	
	private boolean loaded;
	
    public ManageDataScreen(ManageDataActivity manageDataActivity) 
    {
		activity = manageDataActivity;
	}

	public final void build() 
	{
		// A task and an empty items list exist before any checkbox listener runs.
		loadTask = new LoadContentTask(this, (byte) 0);
		items = new LinkedList<DataVO>();
		
		typeface = Typeface.createFromAsset(activity.getAssets(), "myriad.otf");

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        rootView = (RelativeLayout) inflater.inflate(R.layout.managedatalayout, null);
        
    	folder = AppState.getInstance().getDeviceIdentifier(activity);
    	
    	fromListLabel = (TextView) rootView.findViewById(R.id.fromlist);
    	fromVideosLabel = (TextView) rootView.findViewById(R.id.fromvideos);
        
    	fromListCheck = (CheckBox) rootView.findViewById(R.id.fromlistcheck);
    	fromVideosCheck = (CheckBox) rootView.findViewById(R.id.fromVideosCheck);
    	
        backButton = (ImageView) rootView.findViewById(R.id.back);
        
        contentList = (ListView) rootView.findViewById(R.id.contentlist);

        RelativeLayout topBar = (RelativeLayout) rootView.findViewById(R.id.topBar);
        TextView categoryName = (TextView) rootView.findViewById(R.id.categoryname);
        TextView deleteFromText = (TextView) rootView.findViewById(R.id.deleteFromtext);
        TextView selectDeleteText = (TextView) rootView.findViewById(R.id.selectdeletetext);
     
        backButton.setScaleType(ImageView.ScaleType.FIT_START);
        
        AppUtils.syncLayoutHeight(topBar, activity);
        
        backButton.setOnClickListener(this);
        fromListLabel.setOnClickListener(this);
        fromVideosLabel.setOnClickListener(this);
        
        categoryName.setTypeface(typeface);
        fromListLabel.setTypeface(typeface);
        fromVideosLabel.setTypeface(typeface);
        deleteFromText.setTypeface(typeface);
        selectDeleteText.setTypeface(typeface);
        
        // The listeners are attached before the list box is checked, so setChecked starts the
        // first load through FromListCheckListener whenever it changes the box's state.
        fromListCheck.setOnCheckedChangeListener(new FromListCheckListener(this));
        fromVideosCheck.setOnCheckedChangeListener(new FromVideosCheckListener(this));
               
   	 	fromListCheck.setChecked(true);

        dataAdapter = new ServerRequest(activity);
	}

	public final View getView() 
	{
		return rootView;
	}


	@Override
	public final void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.back:
			activity.finishWithResult();
			break;
		}
	}
	
	public final void notifyLoaded(String key)
	{
		// Only observers registered for this key receive the notice, and Observable ignores
		// notifyObservers unless setChanged ran first.
		this.deleteObservers();
		AppUtils.registerObserversFor(this, key);
		this.setChanged();
		if(this.hasChanged())
		{
			this.notifyObservers(true);
		}
	}

	public final boolean isLoaded() 
	{
		return loaded;
	}

	/**
	 * The flag only ever goes from false to true; nothing here resets it.
	 */
	public final void setLoaded()
	{
		this.loaded = true;
	}

	/**
	 * Shows a spinner while content is being deleted; onContentDeleted dismisses it.
	 */
	final void showProgress()
	{
		// A new dialog is made on each call, and the field keeps the last one so that
		// onContentDeleted can close it.
		progressDialog = new Dialog(activity);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setCancelable(false);
		progressDialog.setContentView(new ProgressBar(activity));
		progressDialog.show();
	}

	/**
	 * Marks the screen as changed and stops the transfers of the deleted content.
	 */
	final void onContentDeleted(String cid)
	{
		setLoaded();
		notifyLoaded(cid);
		// The field is null when showProgress was never called.
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
