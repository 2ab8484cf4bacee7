/*
 * Shows the result screen of a nine-type body-constitution questionnaire. onCreate reads nine
 * space-separated scores from the launching intent, turns each into a star rating, and marks the
 * highest type in blinking red and the runner-up in yellow, with a sentence naming both. Tapping
 * any row, label or star bar opens TypeInfo for that type. The options menu is built by creatMenu
 * and dispatched by title in onMenuItemSelected; it closes the screen, mails feedback, saves a
 * screenshot, shows an about box or confirms exit. Screenshots pass through the saveBmp field:
 * saveAction fills it from the window and saveDoing writes it as a PNG.
 */
package pt.jlt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quametra.sdk.QuameTra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One onClick serves every result view and one onMenuItemClick serves every menu item, because the
 * activity registers itself as the listener for all of them.
 */
public class BodyType extends Activity implements View.OnClickListener , MenuItem.OnMenuItemClickListener {
	
	/**
	 * Divisor for each type, in the same order as typeName, the star bars and typeRid in onCreate.
	 * For example, a 平和质 score of 20 becomes 20*5*1.2/53 ≈ 2.26 stars.
	 */
	int[] typeTotal = {53,30,26,30,33,23,20,19,11};
	/**
	 * Display names indexed like typeTotal; onCreate picks two of them by index for the result
	 * sentence.
	 */
	String [] typeName = {"平和质"   ,"气虚质"   ,"阳虚质"   ,"阴虚质"   ,"痰湿质"    ,"湿热质"     ,"血瘀质"     ,"气郁质"   ,"特禀质"}; 
//=============================================================================================	

	int[] typeScore;
	/**
	 * Star values derived from typeScore. Both arrays are created only when the score extra is
	 * non-empty, so otherwise they stay null.
	 */
	float[] typeWeight;
	
	/**
	 * Window snapshot passed from saveAction to saveDoing. saveDoing uses it without a check, so
	 * it must be set before any write.
	 */
	Bitmap saveBmp ;
	
	
	//=============================================================================================
	
	private int menuItemId = Menu.FIRST;
	
	/**
	 * Ids come from the menuItemId field and continue from where the previous call stopped. From
	 * Menu.FIRST (1), the items get ids 2, 3, 4, 5 and 7. The post-increments make the last two
	 * orders 6 and 8. Because ids vary, handlers match items by title, not by id.
	 */
	void creatMenu(android.view.Menu menu) {      
	    menuItemId++;
	    MenuItem homeMenuItem	= menu.add(Menu.FIRST, menuItemId,menuItemId,"返回");     //first:组别 
	    homeMenuItem.setIcon(R.drawable.home);
	    
	    menuItemId++;
	    MenuItem mailMenuItem	= menu.add(Menu.FIRST, menuItemId,menuItemId,"反馈");     //first:组别
	    mailMenuItem.setIcon(R.drawable.mail);
	    
	    menuItemId++;
	    MenuItem saveMenuItem	= menu.add(Menu.FIRST, menuItemId,menuItemId,"快照");   
	    saveMenuItem.setIcon(R.drawable.save);
	    
	    menuItemId++;
	    MenuItem aboutMenuItem	= menu.add(Menu.FIRST, menuItemId++,menuItemId,"关于"); 
	    aboutMenuItem.setIcon(R.drawable.about);
	    
	    menuItemId++;
	    MenuItem exitMenuItem	= menu.add(Menu.FIRST, menuItemId++,menuItemId,"退出");     //FIRST:组别
	    exitMenuItem.setIcon(R.drawable.exit);
	    
	    homeMenuItem.setOnMenuItemClickListener(this);
	    saveMenuItem.setOnMenuItemClickListener(this);
	    mailMenuItem.setOnMenuItemClickListener(this);
	    aboutMenuItem.setOnMenuItemClickListener(this);
	    exitMenuItem.setOnMenuItemClickListener(this);
	}
	

	
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Adds the five items to the menu before the default menu handling runs.
		creatMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(android.view.Menu menu) {
		Log.d("onPrepareOptionsMenu", "true");
		return super.onPrepareOptionsMenu(menu);
    }
	
	@Override
	public void onContextMenuClosed(android.view.Menu menu) {
		Log.d("onContextMenuClosed", "true");
		super.onContextMenuClosed(menu);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Returning false leaves the click unhandled here, so the activity's onMenuItemSelected
		// receives the item and does the actual dispatch.
		return false;
	}
	
	@Override
	public boolean onMenuOpened(int featureId, android.view.Menu menu) {
		Log.d("onMenuOpened", "true");
		return super.onMenuOpened(featureId, menu);
    }
	
	@Override
	public void onOptionsMenuClosed(android.view.Menu menu) {
		Log.d("onOptionsMenuClosed", "true");
		super.onOptionsMenuClosed(menu);
    }
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The super call's result is ignored; the action is chosen below by comparing the item's
		// title with the same literals creatMenu used.
		super.onMenuItemSelected(featureId, item);
		
		Log.d("onMenuItemSelected:itemId=", String.valueOf(item.getItemId()));
		
		if("反馈".equals( item.getTitle()) ){
			mailAction();
		}else if("快照".equals( item.getTitle()) ){
			try {
				saveAction();
			} catch (IOException e) {
				e.printStackTrace();
				// A failed screenshot save ends here, including a failure rethrown by saveAction
				// or saveDoing.
				Toast.makeText(this, "保存图片失败！",Toast.LENGTH_SHORT).show();
			}
		}else if("返回".equals( item.getTitle()) ){		
			homeAction();
		
		}else if("关于".equals( item.getTitle()) ){
			aboutAction();
		}else if("退出".equals( item.getTitle()) ){
			exitAction();
		}
		// Returns false whichever branch ran.
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected( MenuItem item) {
		Log.d("onOptionsItemSelected:itemid=", String.valueOf(item.getItemId()));
		// Logs the id and reports the item handled without acting; the actions live in
		// onMenuItemSelected.
		return true;
	}
	
	void homeAction(){
		// Closing this activity returns to whatever screen is beneath it.
		finish();
	}
	void aboutAction(){
		aboutDialog();
	}
	void mailAction(){
		// Builds a plain-text send intent with the feedback address from resources, then lets the
		// user choose the sending app through a chooser.
		Intent email = new Intent(android.content.Intent.ACTION_SEND);  
        email.setType("text/plain");//设置邮件格式  
          
        //设置邮件地址 
        String[] emailReciver = {getString(R.string.email)};  
        String emailSubject = "【中医体质测试】反馈建议";  
        String  emailBody = "试用反馈建议如下：";  
                                                                          
        email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);  
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);  
        email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);  
          
        //调用系统的邮件系统  
        startActivity(Intent.createChooser(email, "请选择邮件发送软件"));  
	}
	void exitAction() {	
		dialog();	
	}
//=============================================================================================
	void saveAction() throws IOException {
		 // The decor view spans the whole window, so the snapshot includes everything drawn on
		 // screen.
		 View view = getWindow().getDecorView();
	     if (!view.isDrawingCacheEnabled()) {
	       view.setDrawingCacheEnabled(true);
	     }
	     
	     // Returns the cached rendering of the view as a bitmap, which saveDoing then compresses.
	     saveBmp = view.getDrawingCache();

	     ImageView imageCover = (ImageView)findViewById(R.id.imageCover);
	     // Alpha 220 of 255 leaves the cover image mostly opaque.
	     imageCover.setAlpha(220);
	     
	        String fName ;
	        
	        Time now ;
	    	
	    	TimeZone tz;
	    	
			tz = TimeZone.getDefault();  
			
			now = new Time(tz.getID());  
			
			now.setToNow();  

			// Name is "BT" followed by the four-digit year and two-digit month, day, hour, minute
			// and second. Time.month starts at 0, so it gets +1. Two saves within the same second
			// produce the same name.
			fName=   "BT"
	        + Integer.toString(now.year)
	        + String.format("%02d",now.month+1)
	        + String.format("%02d",now.monthDay)
	        + String.format("%02d",now.hour)
	        + String.format("%02d",now.minute)
	        + String.format("%02d",now.second)  ;
	        
	
	     try {
	    	 saveDoing(fName);
		} catch (IOException e) {
			// Handed on, so the menu shows 保存图片失败！.
			throw e;
		}
	     // Reached only when saveDoing returns normally. A thrown exception skips this line, so
	     // saveBmp keeps the snapshot.
	     saveBmp = null;
	}
	/**
	 * Delays saveDoing by 200 ms. A TimerTask posts message 1 to a Handler, which runs the save on
	 * the thread that called this method. Because it reuses saveBmp, a snapshot must already be
	 * stored.
	 */
	public void  saveMyBitmap(final String  bitName )  throws IOException  {	  
		
		timerMove = new Timer();
		handlerMove =  new Handler (){
			@Override  
	        public void handleMessage(Message msg) {  
			
			switch (msg.what)   
	        {  
	        case 1:

        		// Cancels and drops the task and timer before saving, so this one-shot save cannot
        		// fire again and the shared fields are cleared for the next call.
        		if(taskMove != null)
    	     	{
        			taskMove.cancel();
    	     		taskMove = null;
    	     	}
        		
        		if(timerMove != null )
        		{      		
        			timerMove.cancel();
        			timerMove.purge();
        			timerMove =  null;
        		}   		     		

        		try {
        			saveDoing(bitName);
				} catch (IOException e) {
					// Failures here are only printed; no failure message is shown to the user.
					e.printStackTrace();
				}
        		
	        	break; 
	           }; 
	           super.handleMessage(msg);
			}
		};
		
	     taskMove = new TimerTask(){
	        	 public void run() {
	                  // run executes on the Timer's own thread, so it only sends a message and
	                  // leaves the file work to handleMessage.
	                  Message message = new Message();  
	                  message.what = 1;  
	                  handlerMove.sendMessage(message);
	              } 		  
	         };

	     // Single run 200 ms after scheduling; no repeat period is given.
	     timerMove.schedule(taskMove, 200);
	}

	public void  saveDoing(String  bitName)  throws IOException  {	  
		String dir="/sdcard/609";
		File file = new File(dir);
		  if (!file.exists()) {
			   // mkdir creates only the last directory level, and its result is not checked; a
			   // failure surfaces in createNewFile or when the stream is opened.
			   file.mkdir();
		  }

		File f = new File(dir + "/" + bitName + ".png");
		
		// If the file already exists, createNewFile returns false and the stream below truncates
		// the file, so the new image replaces the old one.
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			// Handed on, so the menu shows 保存图片失败！ instead of compressing into no stream.
			throw e;
		}
		try {
			// PNG is lossless, so the quality value 100 has no effect on the output.
			saveBmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		} catch (RuntimeException e) {
			// Closed before handing on, so a failed compression doesn't leave the file open.
			fOut.close();
			throw e;
		}
	    try {
			// A flush failure is only printed; the stream is still closed below.
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    try {
			fOut.close();
			// The saved-path toast appears only after close succeeds.
			Toast.makeText(this, "保存" + dir + "/" + bitName , Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
		}

	    
    }	
	
	protected void aboutDialog() {

			  AlertDialog.Builder builder = new AlertDialog.Builder(this);
			  // The about text and blog address come from string resources and are joined by a
			  // newline.
			  builder.setMessage(getString(R.string.about)+"\n"+"博客："+getString(R.string.blog));
			  builder.setTitle("中医体质测试");
			  builder.setIcon(R.drawable.icon);
			  builder.setPositiveButton("返回", new android.content.DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			   }
			  });

			  
			  builder.create().show();
			
			
		}
	protected void dialog() {

		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  builder.setMessage("确定退出中医体质测试吗?");
		  builder.setTitle("退出程序确认");
		  builder.setIcon(R.drawable.icon);
		  builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
		   @Override
		   public void onClick(DialogInterface dialog, int which) {
			   // Records the app close first, then returns to PhysiqueTestActivity.
			   // FLAG_ACTIVITY_CLEAR_TOP removes the activities above it in the task if it is
			   // already there.
			   QuameTra.getInstance(BodyType.this).recordAppClose();
				Intent in = new Intent(BodyType.this, PhysiqueTestActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				BodyType.this.startActivity(in);
		   }
		  });

		  builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
		   @Override
		   public void onClick(DialogInterface dialog, int which) {
		    dialog.dismiss();
		   }
		  });
		  builder.create().show();
	}
	
//=============================================================================================
	
	String score;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Window features must be requested before setContentView, which is why these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
		Intent intent = getIntent();  
		// Expected to hold nine whitespace-separated integers in typeName order.
		String type = intent.getStringExtra("score");
		
		int cancel = intent.getIntExtra("cancel", 0);
		setContentView(R.layout.type_list);
		
    	TextView textPinghe = (TextView) findViewById(R.id.textPinghe);
    	TextView textQixu = (TextView) findViewById(R.id.textQixu);
    	TextView textYangxu = (TextView) findViewById(R.id.textYangxu);
    	TextView textYinxu = (TextView) findViewById(R.id.textYinxu);
    	TextView textTanshi = (TextView) findViewById(R.id.textTanshi);
    	TextView textShire = (TextView) findViewById(R.id.textShire);
    	TextView textXueyu = (TextView) findViewById(R.id.textXueyu);
    	TextView textQiyu = (TextView) findViewById(R.id.textQiyu);
    	TextView textTebing = (TextView) findViewById(R.id.textTebing);
    	
    	textPinghe.setOnClickListener(this);
    	textQixu.setOnClickListener(this);
    	textYangxu.setOnClickListener(this);
    	textYinxu.setOnClickListener(this);
    	textTanshi.setOnClickListener(this);
    	textShire.setOnClickListener(this);
    	textXueyu.setOnClickListener(this);
    	textQiyu.setOnClickListener(this);
    	textTebing.setOnClickListener(this);
    	
    	RatingBar RBpinghe = (RatingBar) findViewById(R.id.typePinghe);
    	RatingBar RBqixu= (RatingBar) findViewById(R.id.typeQixu);
    	RatingBar RByangxu = (RatingBar) findViewById(R.id.typeYangxu);
    	RatingBar RByinxu = (RatingBar) findViewById(R.id.typeYinxu);
    	RatingBar RBtanshi = (RatingBar) findViewById(R.id.typeTanshi);
    	RatingBar RBshire= (RatingBar) findViewById(R.id.typeShire);
    	RatingBar RBxueyu = (RatingBar) findViewById(R.id.typeXueyu);
    	RatingBar RBqiyu= (RatingBar) findViewById(R.id.typeQiyu);
    	RatingBar RBtebing = (RatingBar) findViewById(R.id.typeTebing);
    	
    	LinearLayout Layout01 = (LinearLayout) findViewById(R.id.Layout01);
    	LinearLayout Layout02 = (LinearLayout) findViewById(R.id.Layout02);
    	LinearLayout Layout03 = (LinearLayout) findViewById(R.id.Layout03);
    	LinearLayout Layout04 = (LinearLayout) findViewById(R.id.Layout04);
    	LinearLayout Layout05 = (LinearLayout) findViewById(R.id.Layout05);
    	LinearLayout Layout06 = (LinearLayout) findViewById(R.id.Layout06);
    	LinearLayout Layout07 = (LinearLayout) findViewById(R.id.Layout07);
    	LinearLayout Layout08 = (LinearLayout) findViewById(R.id.Layout08);
    	LinearLayout Layout09 = (LinearLayout) findViewById(R.id.Layout09);
    	
    	Layout01.setOnClickListener(this);
    	Layout02.setOnClickListener(this);
    	Layout03.setOnClickListener(this);
    	Layout04.setOnClickListener(this);
    	Layout05.setOnClickListener(this);
    	Layout06.setOnClickListener(this);
    	Layout07.setOnClickListener(this);
    	Layout08.setOnClickListener(this);
    	Layout09.setOnClickListener(this);
    	
    	RBpinghe.setOnClickListener(this);
    	RBqixu.setOnClickListener(this);
    	RByangxu.setOnClickListener(this);
    	RByinxu.setOnClickListener(this);
    	RBtanshi.setOnClickListener(this);
    	RBshire.setOnClickListener(this);
    	RBxueyu.setOnClickListener(this);
    	RBqiyu.setOnClickListener(this);
    	RBtebing.setOnClickListener(this);
    	
    	ImageView imageCover = (ImageView)findViewById(R.id.imageCover);
    	// Same partial opacity that saveAction reapplies.
    	imageCover.setAlpha(220);
    	
    	// With a null or empty score, the star bars and the result text are left as the layout
    	// defines them.
    	if(type != null && !type.equals("")){   		
    		score = type;

    		typeScore = new int[9];
    		typeWeight = new float[9];
    		   		
    		int[] typeRid = new int[9];
    		typeRid[0] = R.id.textPinghe;
    		typeRid[1] = R.id.textQixu;
    		typeRid[2] = R.id.textYangxu;
    		typeRid[3] = R.id.textYinxu;
    		typeRid[4] = R.id.textTanshi;
    		typeRid[5] = R.id.textShire;
    		typeRid[6] = R.id.textXueyu;
    		typeRid[7] = R.id.textQiyu;
    		typeRid[8] = R.id.textTebing;
    		
    		// Default delimiters split on whitespace. Fewer than nine tokens raises
    		// NoSuchElementException, and a non-numeric token raises NumberFormatException, both
    		// inside onCreate.
    		StringTokenizer stt = new StringTokenizer(score);
    		
    		TextView result = (TextView) findViewById(R.id.result);
    		// The count of skipped items comes from the "cancel" extra and is 0 when absent. More
    		// than five skips leave the stars unset and show only the retest message.
    		if(cancel<=5)
    		{
	    		for(int i=0;i<9;i++)
	    		{  
	    				typeScore[i] = Integer.parseInt(stt.nextToken());
	    				// Multiplying by 5*1.2 = 6 scales the score. For example, 气虚质 with 15 of
	    				// 30 gives 15*6/30 = 3.0 stars.
	    				typeWeight[i] = typeScore[i]*5*1.2f/typeTotal[i];//加权处理	    				
	    		}
	    		
	    		// Every bar is given the same five-star maximum before its rating is set.
	    		RBpinghe.setMax(5);
	    		RBpinghe.setRating(typeWeight[0]);
	    		
	    		RBqixu.setMax(5);
	    		RBqixu.setRating(typeWeight[1]);
	
	    		RByangxu.setMax(5);
	    		RByangxu.setRating(typeWeight[2]);
	    		
	    		RByinxu.setMax(5);
	    		RByinxu.setRating(typeWeight[3]);
	    		
	    		RBtanshi.setMax(5);
	    		RBtanshi.setRating(typeWeight[4]);
	    		
	    		RBshire.setMax(5);
	    		RBshire.setRating(typeWeight[5]);
	    		
	    		RBxueyu.setMax(5);
	    		RBxueyu.setRating(typeWeight[6]);
	    		
	    		RBqiyu.setMax(5);
	    		RBqiyu.setRating(typeWeight[7]);
	    		
	    		RBtebing.setMax(5);
	    		RBtebing.setRating(typeWeight[8]);
	    		
	    		// Single pass for the top two weights. Strict ">" keeps the earlier index on ties.
	    		// For weights 2.0, 3.5, 1.0, 3.5, index 1 becomes most; the second 3.5 fails the
	    		// first test and passes the second, so moreId is 3. If every weight is 0, both ids
	    		// stay 0 and the sentence names 平和质 twice.
	    		float most = 0.0f,more = 0.0f;
	    		int mostId = 0, moreId = 0;
	    		
	    		for(int i=0;i<9;i++)
	    		{  
	    				if(typeWeight[i]>most)
	    				{
	    					more = most;
	    					moreId = mostId;
	    					
	    					most = typeWeight[i];
	    					mostId = i;
	    				}
	    				else if(typeWeight[i]>more)
	    				{
	    					more = typeWeight[i];
	    					moreId = i;
	    				}
	    		}
	    		
	    		// Fades from full to 30% opacity over 300 ms and back, repeating indefinitely, so
	    		// the top type's label keeps blinking.
	    		Animation anm = new AlphaAnimation(1.0f, 0.3f);
	    		anm.setDuration(300);
	    		anm.setRepeatMode(Animation.REVERSE);
	    		anm.setRepeatCount(Animation.INFINITE);
		    	
	    		String tmp = "您的体质特征以【"+typeName[mostId]+"】为主，兼有【"+typeName[moreId] + "】体质特征。";
	    		result.setText(tmp);
	    		
	    		// typeRid maps the winning index back to its label's view id.
	    		TextView mostText = (TextView)findViewById(typeRid[mostId]);
	    		mostText.setTextColor(Color.RED);
	    		
	    		mostText.setAnimation(anm);
	    		
	    		TextView moreText = (TextView)findViewById(typeRid[moreId]);
	    		moreText.setTextColor(Color.YELLOW);           
    		}else{
    			result.setText("由于您忽略的项目多于5项，此次测试不计算结果，请您重新开始测试。");
    		}
    		    		
    		
    	} 
       
		}		
	
    /**
     * Row, label and star bar of each type all open TypeInfo with that type's name. Layout02 is
     * grouped with the qi-xu views, Layout03 with yang-xu and Layout04 with yin-xu.
     */
    public void onClick(View V)
    {
    	String tmp;
    	
    	switch(V.getId())
    	{
    		case R.id.Layout01:
    		case R.id.textPinghe : 
    		case R.id.typePinghe : tmp = "平和质"; break;
    		case R.id.Layout04:
    		case R.id.textYinxu : 
    		case R.id.typeYinxu : tmp = "阴虚质"; break;
    		case R.id.textQixu : 
    		case R.id.typeQixu : 
    		case R.id.Layout02 : tmp = "气虚质"; break;  		
    		case R.id.Layout03 : 
    		case R.id.textYangxu :
    		case R.id.typeYangxu : tmp = "阳虚质"; break;
    		case R.id.Layout05:
        	case R.id.textTanshi : 
        	case R.id.typeTanshi : tmp = "痰湿质"; break;
     		case R.id.Layout06:
        	case R.id.textShire : 
        	case R.id.typeShire : tmp = "湿热质"; break;
        	case R.id.Layout07:
        	case R.id.textXueyu : 
        	case R.id.typeXueyu : tmp = "血瘀质"; break;
        	case R.id.Layout08:
        	case R.id.textQiyu : 
        	case R.id.typeQiyu : tmp = "气郁质"; break;
        	case R.id.Layout09:
        	case R.id.textTebing : 
        	case R.id.typeTebing : tmp = "特禀质"; break;
        	// Unlisted ids fall back to 平和质.
        	default : tmp = "平和质"; break;
    	}
    
    	Intent intent = new Intent(this, TypeInfo.class); 
    	
    	intent.putExtra("type", tmp);  

    	// TypeInfo receives the chosen type name under the key "type".
    	startActivityForResult(intent,0);
    }
    
    /**
     * Builds a combined fade and shrink. AnimationSet(true) makes both parts share the set's
     * interpolator.
     */
    AnimationSet animation()
    {
    	  AnimationSet newAnm = new AnimationSet(true);
    	   
      
    	  Animation anm = new AlphaAnimation(1.0f,0.2f);
    	  anm.setDuration(500);
    	  anm.setRepeatMode(Animation.REVERSE);

    	  newAnm.addAnimation(anm);

    	  // Scales from 110% to 50% on both axes around the view's own center, which is 0.5 of its
    	  // width and height.
    	  ScaleAnimation scaleAnimation = new ScaleAnimation( 1.1f, 0.5f, 1.1f, 0.5f ,  
    			        Animation.RELATIVE_TO_SELF,  
    			        0.5f,  
    			        Animation.RELATIVE_TO_SELF,  
    			        0.5f );  
    			    scaleAnimation.setRepeatMode(Animation.REVERSE);  
    			    scaleAnimation.setDuration( 500 );  
    			    newAnm.addAnimation(scaleAnimation);
    	
    	  return newAnm;
    }

	//=============================================================================
	Timer timerMove;
	/**
	 * Shared between saveMyBitmap and its handler; the handler's cancel-and-null step resets it
	 * after each delayed save.
	 */
	TimerTask taskMove;
	/**
	 * Created in saveMyBitmap and tied to the calling thread's looper; the TimerTask posts to it
	 * from the timer thread.
	 */
	Handler handlerMove;
	
	}
