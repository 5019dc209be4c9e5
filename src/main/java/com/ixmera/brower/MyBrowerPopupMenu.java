/*
 * Builds a full-width popup menu whose content is a vertical layout. The layout holds a list of
 * actions and, below it, a strip for a sliding white indicator. The constructor fills the list
 * from the first inner list of item names and maps each row position to a static call on
 * BrowerActivity or to finishing the activity. It also makes the popup focusable so the menu key
 * can dismiss it. divisionTran can be called after construction to redraw the indicator in one of
 * three slots, using the screen width captured in the constructor.
 */
package com.ixmera.brower;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.chinamobile.uc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class MyBrowerPopupMenu extends PopupWindow {
	private BrowerTitleAdapter titleAdapter;
	private BrowerBodyAdapter bodyAdapter[];
	private RelativeLayout divisionLayout ;
	private LinearLayout linearLayout;
	private GridView gv_title;
	private GridView gv_body;
	private ListView lv_body;
	/**
	 * Slot indexes that set the start offset of the indicator slide in divisionTran; both start at
	 * 0, which gives a zero offset.
	 */
	private int currentIndex=0;
	private int preIndex=0;
	/**
	 * Display width in pixels, read once in the constructor; divisionTran splits it into thirds
	 * for the bar width and slide distance.
	 */
	private int screenWidth=0;
	private Context context;

	@SuppressLint("NewApi")
	public MyBrowerPopupMenu(final Context context, List<String> titles,List<List<String>> item_names,List<List<Integer>> item_images) {
		
		super(context);
        this.context = context;

		linearLayout=new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		android.widget.LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(20, 20, 20, 20);
		linearLayout.setLayoutParams(layoutParams);
		 
		
		WindowManager window=(WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
		screenWidth =window.getDefaultDisplay().getWidth();


		List<Map<String, Object>> listems = new ArrayList<Map<String,Object>>();
		// Only item_names.get(0) supplies rows, so an empty outer list throws
		// IndexOutOfBoundsException here; each row becomes a map with the single key "name", which
		// the adapter below binds to the row's text view.
		for(int i=0;i<item_names.get(0).size();i++){
			Map<String, Object> listem = new HashMap<String, Object>();   
		    listem.put("name", item_names.get(0).get(i));
			listems.add(listem);
		}

		lv_body = new ListView(context);
		lv_body.setAdapter(new SimpleAdapter(context, listems, R.layout.activity_main_listview_item, new String[]{"name"}, new int[]{R.id.main_brower_listview_name}));
		lv_body.setDivider(new ColorDrawable(Color.BLACK));
		lv_body.setDividerHeight(1);
		lv_body.setPadding(1, 1, 1, 1);
		
		lv_body.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 calls BrowerActivity.browerReflesh, row 1 calls
				// BrowerActivity.browerMenuClose, row 2 finishes the hosting activity, and any
				// other row does nothing.
				switch (position) {
				case 0:
					BrowerActivity.browerReflesh();
					break;
				case 1:
					BrowerActivity.browerMenuClose();
					break;
				case 2:
					// The cast needs the constructor's context to be an Activity; otherwise
					// tapping row 2 throws ClassCastException.
					Activity activity = (Activity)context;
					activity.finish();
				default:
					break;
				}
			}
		});
		
        linearLayout.addView(lv_body);  

		divisionLayout=new RelativeLayout(context);
		linearLayout.addView(divisionLayout);

		setContentView(linearLayout);

		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Focus on both the window and the layout lets the key listener below receive KEYCODE_MENU
		// while the popup is shown.
		setFocusable(true);
		linearLayout.setFocusableInTouchMode(true);
		linearLayout.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
   			 	boolean result=false;
				// Returns true only when the menu key closed a visible popup, so every other key
				// is left for other handlers.
				if (keyCode==KeyEvent.KEYCODE_MENU) {
					if(isShowing()){
						dismiss();
					    result=true;
					}
				}
				return result;
			}
		});
	}
	
	/**
	 * Removes any previous bar and adds a new white bar a third of the screen wide. The bar is
	 * placed left for 0, centre for 1 and right for any other value. It then slides in over 200 ms
	 * from an x offset of (preIndex - currentIndex) * screenWidth / 3 to 0. For example, with
	 * screenWidth 1080, preIndex 2 and currentIndex 0, the bar starts 720 px right of its slot.
	 */
	public void divisionTran(int position){
		divisionLayout.removeAllViews();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth/3, RelativeLayout.LayoutParams.MATCH_PARENT);  
		Animation translateAnimation= new TranslateAnimation( (preIndex-currentIndex) *screenWidth/3, 0, 0, 0);	
		if(position==0){
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		}else if(position==1){
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		}else{
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		}		
		TextView line=new TextView(context);
		line.setBackgroundColor(Color.WHITE);
		divisionLayout.addView(line, lp);
		translateAnimation.setDuration(200);
		line.startAnimation(translateAnimation);
	}

	
}
