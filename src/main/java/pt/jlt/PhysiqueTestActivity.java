/*
 * Runs the start screen of a body-type test. A gallery auto-scrolls through nine type images,
 * long-pressing an image opens its detail screen, and the enter label decides whether the test may
 * start based on a points balance. The balance is kept in userScore, read from shared preferences
 * and then overwritten by the SDK callbacks updateScoreSuccess and updateScoreFailed, which also
 * set jifenInit. The enter handler reads both fields to choose between opening Test, asking to
 * spend 2 points, or warning. galleryMove drives the auto-scroll through a Timer whose task posts
 * to a main-thread Handler, and galleryStop cancels it before some screens open and in onDestroy.
 */
package pt.jlt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.quametra.sdk.QuameTra;
import com.quametra.sdk.wall.widget.UpdateScordNotifier;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own menu-item click listener, a ViewSwitcher view factory, and the receiver
 * of the SDK's score-update callbacks.
 */
@SuppressLint("HandlerLeak")
public class PhysiqueTestActivity extends Activity implements MenuItem.OnMenuItemClickListener, ViewSwitcher.ViewFactory, UpdateScordNotifier{
	String displayPointsText;
	/**
	 * Each Timer posts a message to the matching Handler, so its view work runs on the main thread
	 * rather than on the timer's background thread. Null means that timer is not running.
	 */
	TimerTask taskMove;
	TimerTask taskStart;
	Timer timerMove;
	Timer timerStart;
	Handler handlerMove;
	Handler handlerStart;
	/**
	 * The next gallery position that galleryMove will select. It starts at 3, so the first tick
	 * shows resIds[3].
	 */
	int selected=3;
	private Gallery gallery;
	private ImageAdapter imageAdapter;
	/**
	 * A running counter used for menu item ids and order. It is not reset between calls to
	 * creatMenu.
	 */
	private int  menuItemId=1;
	/**
	 * Spliced into every balance-related dialog title, message and button label.
	 */
	String currencyName = "积分";
	/**
	 * The last known balance. An enter tap compares it with 2 (the test cost) and 300 (the unlock
	 * level).
	 */
	private int userScore = 0;
	/**
	 * True once a success callback has arrived. While false, the enter tap only lets users with at
	 * least 300 saved points through.
	 */
	private boolean jifenInit = false;
	/**
	 * Gallery positions map onto this array by position modulo its length (9). The long-click
	 * switch names the types in this same order.
	 */
	private int[] resIds = new int[]{R.drawable.type_pinghe,//平和质
			R.drawable.type_qiyu,//气郁质
			R.drawable.type_yangxu,//阳虚质
			R.drawable.type_yinxu,//阴虚质
			R.drawable.type_tebing,//特禀质
			R.drawable.type_shire,//湿热质
			R.drawable.type_xueyu,//血瘀质
			R.drawable.type_qixu,//气虚质
			R.drawable.type_tanshi//痰湿质
			};
	/**
	 * Set on gallery long click to position % 9, so it always stays within 0..8 after the first
	 * long click.
	 */
	private int typeId = -1;
	
	/**
	 * The ids follow from the post-increments. Starting at 1, help gets id 2 (order 3), mail id 4
	 * (order 4), about id 5 (order 6) and exit id 7 (order 8), leaving the counter at 8. Dispatch
	 * later matches titles, not ids.
	 */
	void creatMenu(Menu menu){			
			menuItemId++;
			MenuItem mnuHelp = menu.add(Menu.FIRST, menuItemId++, menuItemId, "帮助");
			mnuHelp.setIcon(R.drawable.help);
			menuItemId++;
			MenuItem mnuMail = menu.add(Menu.FIRST, menuItemId, menuItemId, "反馈");					
			mnuMail.setIcon(R.drawable.mail);
			menuItemId++;			
			MenuItem mnuAbout = menu.add(Menu.FIRST, menuItemId++, menuItemId, "关于");
			mnuAbout.setIcon(R.drawable.about);
			menuItemId++;
			MenuItem mnuExit = menu.add(Menu.FIRST, menuItemId++, menuItemId, "退出");
			mnuExit.setIcon(R.drawable.exit);
			mnuHelp.setOnMenuItemClickListener(this);		
			mnuMail.setOnMenuItemClickListener(this);
	    	mnuAbout.setOnMenuItemClickListener(this);
	    	mnuExit.setOnMenuItemClickListener(this);
	}
	    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		creatMenu(menu);	    	
    	return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * This hook and the three that follow only log the call and defer to the superclass.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		Log.d("onPrepareOptionsMenu","true");
	 return super.onPrepareOptionsMenu(menu);
   }
	
	@Override
	public void onContextMenuClosed(Menu menu) {
		Log.d("onContextMenuClosed","true");
		super.onContextMenuClosed(menu);
	}
	   	
    @Override
	public boolean onMenuOpened(int featureId, Menu menu) {
    	Log.d("onMenuOpened","true");
		return super.onMenuOpened(featureId, menu);
	}
    
    @Override
	public void onOptionsMenuClosed(Menu menu) {
    	Log.d("onOptionsMenuClosed","true");
		super.onOptionsMenuClosed(menu);
	}
    
	/**
	 * Chooses the action by comparing the item title with the four titles added in creatMenu, so a
	 * title change must be made in both places. A title that matches none of them does nothing.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);			
		Log.d("onMenuItemSelected:itemId=",String.valueOf(item.getItemId()));					
		if("反馈".equals(item.getTitle())){		
			mailAction();
		}else 
			if("帮助".equals(item.getTitle())){		    
				Intent mint = new Intent(this, Help.class);
			   	startActivity(mint);
			}   
			else if ("关于".equals(item.getTitle())){
				aboutAction();
			}else if ("退出".equals(item.getTitle())){
				exitAction();
			}
		return false;
	}
	
	/**
	 * Only logs the item id. The actions themselves are chosen in onMenuItemSelected.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {				
		Log.d("onOptionsItemSelected:itemid=",String.valueOf(item.getItemId()));		
		return true;
	}
		
	/**
	 * Both animations last 500 ms and repeat twice in reverse, so each plays three times: fading
	 * to 0.2 alpha and shrinking to half size about the view's centre, about 1.5 s in all.
	 */
	void aboutAction(){
			AnimationSet newAnm = new AnimationSet(true);
			Animation anm = new AlphaAnimation(1.0f,0.2f);
			anm.setDuration(500);
			anm.setRepeatMode(Animation.REVERSE);
		    anm.setRepeatCount(2);
			newAnm.addAnimation(anm);		
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,0.5f,1.0f,0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); 			
			scaleAnimation.setRepeatMode(Animation.REVERSE);
			scaleAnimation.setRepeatCount(2);
			scaleAnimation.setDuration(500);
			newAnm.addAnimation(scaleAnimation);
			// This replaces the looping fade that onCreate started on the same view.
			findViewById(R.id.about).setAnimation(newAnm);
			aboutDialog();
	}
	
	/**
	 * Builds a plain-text send intent and lets the user pick the mail app through a chooser. The
	 * recipient comes from the string resources.
	 */
	void mailAction(){
		    Intent email = new Intent(Intent.ACTION_SEND);  
    	    email.setType("text/plain");   
        	String[] emailReciver = new String[]{ getString(R.string.email) };   
        	String emailSubject = "【中医体质测试】反馈建议";
        	String emailBody = "试用反馈建议如下：";    
        	email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);    
            email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);    
            email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);                                     
            startActivity(Intent.createChooser(email, "请选择邮件发送软件")); 
	}
	
	void exitAction(){
			dialog();
	}
	
	/**
	 * Shows the about text followed by the blog address from the string resources. The single
	 * button only closes the dialog.
	 */
	protected void aboutDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.about)+"\n博客："+getString(R.string.blog)+"");
		builder.setTitle("中医体质测试");
		builder.setIcon(R.drawable.icon);
		builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				}
			});
		AlertDialog alert=builder.create(); 
		alert.show();
	}
	
	/**
	 * Confirms exit. On confirm, the app close is reported to the SDK first, then the package is
	 * restarted and the process ends with System.exit(0).
	 */
	protected void dialog(){
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setMessage("确定退出中医体质测试吗?");
	builder.setTitle("退出程序确认");
	builder.setIcon(R.drawable.icon);
	builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			QuameTra.getInstance(PhysiqueTestActivity.this).recordAppClose();
		    ActivityManager activityMgr= (ActivityManager) PhysiqueTestActivity.this.getSystemService(ACTIVITY_SERVICE);
		    activityMgr.restartPackage(PhysiqueTestActivity.this.getPackageName());
	    	System.exit(0);
		    finish();
			}
		});
	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			}
		});
	AlertDialog alert=builder.create(); 
	alert.show();
	}
	
	/**
	 * Shown when the balance is below the test cost. The earn button closes the dialog and opens
	 * the SDK's ad wall, where points can be earned.
	 */
	protected void scoreWarnDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);		
					builder.setMessage(currencyName+"余额不足，无法启动体质测试！");
		builder.setTitle(currencyName+"余额不足");
		builder.setIcon(R.drawable.icon);
		builder.setPositiveButton("赚取"+currencyName, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
					QuameTra.getInstance(PhysiqueTestActivity.this).showAdWall(PhysiqueTestActivity.this);
				}
			});
		builder.setNegativeButton("取消测试", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		AlertDialog alert=builder.create(); 
		alert.show();
		}
	/**
	 * The message shows the current userScore along with the fixed cost 2 and unlock level 300,
	 * the same numbers the enter handler tests.
	 */
	protected void startTestDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);		
			builder.setMessage("剩余"+Integer.toString(userScore)+"个"+currencyName+"，本次测试将扣除"+Integer.toString(2)+"个"+currencyName+"，"+currencyName+"可通过"+currencyName+"墙广告赚取。"+currencyName+"余额超过"+Integer.toString(300)+"个将完全解锁，不需要联网赚取"+currencyName+"。");
		builder.setTitle("扣除"+currencyName+"确认");
		builder.setIcon(R.drawable.icon);
		builder.setPositiveButton("确认扣除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
					// Asks the SDK to charge 2 points. The test itself opens only from
					// updateScoreSuccess with type 2, so this button does not start it directly.
					QuameTra.getInstance(PhysiqueTestActivity.this).showVerify(PhysiqueTestActivity.this, 2);
				}
			});		
		builder.setNegativeButton("取消测试", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert=builder.create(); 
		alert.show();
	}
	/**
	 * Builds the full-screen, portrait start screen. It starts the SDK and a balance query, loads
	 * the saved balance, installs a crash handler, then wires the gallery, its timer and the
	 * buttons.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    	           WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wellcome);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                
        // The SDK is initialised before the balance is queried. Results arrive through the
        // UpdateScordNotifier callbacks below.
        QuameTra.getInstance(this).initInstance(this);
        
        QuameTra.getInstance(this).querryBalance(this);
     
        TextView enter = (TextView) findViewById(R.id.enter);   
        enter.setText("进入测试");
        enter.setClickable(true);
        
		// The enter label fades between full and half opacity every 500 ms, and the logo does the
		// same every 1000 ms, both without end.
		Animation anm = new AlphaAnimation(1.0f,0.5f);
		anm.setDuration(500);
		anm.setRepeatMode(Animation.REVERSE);
	    anm.setRepeatCount(Animation.INFINITE);
	    enter.startAnimation(anm);
                
        ImageView logo = (ImageView) findViewById(R.id.about);
		Animation anm1 = new AlphaAnimation(1.0f,0.5f);
		anm1.setDuration(1000);
		anm1.setRepeatMode(Animation.REVERSE);
	    anm1.setRepeatCount(Animation.INFINITE);
	    logo.startAnimation(anm1);
                                   
        String savedScore = ReadSharedPreferences("UserScore");
        // A missing key reads as the empty string, which becomes 0. Any other stored value is the
        // output of Integer.toString from WriteSharedPreferences.
        userScore = savedScore.length() > 0 ? Integer.parseInt(savedScore) : 0;
        //捕获未处理的异常
        // The platform's handler, which ends the process, runs after this one.
        final UncaughtExceptionHandler platformHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is captured before it is replaced, so this handler can pass
        // control on after showing its toast.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				System.out.println(e.getLocalizedMessage());

				// A toast needs a Looper on the thread that shows it, and a worker thread has none.
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				Toast.makeText(PhysiqueTestActivity.this,"程序异常退出！",Toast.LENGTH_SHORT).show();
				
				// finish runs before delegating because the delegated handler ends the process.
				PhysiqueTestActivity.this.finish();				
				platformHandler.uncaughtException(t, e);
			}
		});
        // The adapter reports a huge count, so the gallery scrolls without reaching an end while
        // only nine images repeat.
        gallery = (Gallery) findViewById(R.id.gallery);
        imageAdapter = new ImageAdapter(this);
		gallery.setAdapter(imageAdapter);
		gallery.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View item, int position, long id) {
				// For example, position 12 gives typeId 3 and the name at case 3. The name is
				// passed as the "type" extra to TypeInfo.
				typeId = position%resIds.length;
				String type = null;
				switch(typeId){
					case(0):type = "平和质";
					break;
					case(1):type = "气郁质";
					break;
					case(2):type = "阳虚质";
					break;
					case(3):type = "阴虚质";
					break;
					case(4):type = "特禀质";
					break;
					case(5):type = "湿热质";
					break;
					case(6):type = "血瘀质";
					break;
					case(7):type = "气虚质";
					break;
					case(8):type = "痰湿质";
					break;
				}
				// Auto-scroll stops before the detail screen opens. Returning false lets the
				// gallery's own long-click handling go on as well.
				galleryStop();
				Intent intent = new Intent(PhysiqueTestActivity.this, TypeInfo.class);
				intent.putExtra("type", type);
				startActivityForResult(intent, 0);
				return false;
			}
		});
		gallery.setOnItemSelectedListener(new OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,long id){ 
				
			}
			
			 public void onNothingSelected(AdapterView<?> arg0) { 	  
			    }
		});
        // Shows position 3 at once, before the first timer tick.
        gallery.setSelection(selected);
        
        galleryMove();
        
        findViewById(R.id.about).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				aboutAction();
			}
		});
        
        findViewById(R.id.helpButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				galleryStop();
				Intent intent = new Intent(PhysiqueTestActivity.this, Help.class);
            	startActivity(intent);
            	
			}
		});    
        ImageView ad = (ImageView) findViewById(R.id.textAD);
        ad.setClickable(true);
        findViewById(R.id.textAD).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				galleryStop();
				QuameTra.getInstance(PhysiqueTestActivity.this).showAdWall(PhysiqueTestActivity.this);
			}
		});
        
        // Stops the auto-scroll, queries the balance again, then decides from the values userScore
        // and jifenInit hold at this moment. For example, with jifenInit true, a score of 1 opens
        // the warning, 150 opens the spend confirmation, and 300 opens Test directly.
        findViewById(R.id.enter).setOnClickListener(new OnClickListener() {
        	@Override
			public void onClick(View v) {
				try{	
	        		if(taskMove != null){
                        taskMove.cancel();//将原任务从队列中移除
                        taskMove = null;//置空
              	    }
					if(timerMove != null){
						timerMove.cancel();//将原任务从队列中移除     	
						timerMove.purge();
						timerMove = null;//置空
					}
    
					QuameTra.getInstance(PhysiqueTestActivity.this).querryBalance(PhysiqueTestActivity.this);
					// Without a successful balance update, only a balance of 300 or more still
					// opens the test. Any lower balance produces the network-failure toast.
					if(!jifenInit){
						if(userScore >= 300){
							Toast.makeText(PhysiqueTestActivity.this,"测试已完全解锁，祝您健康！",Toast.LENGTH_LONG).show();
							Intent intent = new Intent(PhysiqueTestActivity.this, Test.class);
							startActivity(intent);
						} else{
							Toast.makeText(PhysiqueTestActivity.this,"积分初始化失败，请检查网络连接！",Toast.LENGTH_LONG).show();
						}
					} else if(userScore < 2){
							scoreWarnDialog();
					} else if(userScore >= 300){
							Toast.makeText(PhysiqueTestActivity.this,"测试已完全解锁，祝您健康！",Toast.LENGTH_LONG).show();
							Intent intent = new Intent(PhysiqueTestActivity.this, Test.class);
							startActivity(intent);
					} else{
							startTestDialog();
					}
				}
	        	catch(OutOfMemoryError e){	            	 
    		         Toast.makeText(PhysiqueTestActivity.this,"由于显示内存不足,程序无法正常启动！",Toast.LENGTH_LONG).show();
    		         Log.w("Memory","Touch:createBitmapByScale OutOfMemoryError.", e);}
			}
        });
        
		// A long press opens BodyType with an empty score string and cancel set to 0, using
		// request code 0.
		findViewById(R.id.typeGet).setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				try{
					Intent intent = new Intent(PhysiqueTestActivity.this, BodyType.class);
					intent.putExtra("score", "");
					intent.putExtra("cancel", 0);
					startActivityForResult(intent, 0);
					}
	        	catch(OutOfMemoryError e){	            	 
    		         Toast.makeText(PhysiqueTestActivity.this,"由于显示内存不足,程序无法正常启动！",Toast.LENGTH_LONG).show();
    		         Log.w("Memory","Touch:createBitmapByScale OutOfMemoryError.", e);}
				return false; 
				}
			});       
    }
    
    /**
     * Safe to call when the timer is already stopped, because each field is checked for null. It
     * leaves both fields null so that galleryMove can start afresh.
     */
    void galleryStop(){
    	if(taskMove != null){
            taskMove.cancel();//将原任务从队列中移除
            taskMove = null;//置空
        }
		if(timerMove != null){
				timerMove.cancel();//将原任务从队列中移除     	
				timerMove.purge();
				timerMove = null;//置空
			}
	}
    
    /**
     * Cancels any earlier start timer, then schedules a task with delay and period equal to time,
     * in milliseconds. The first message opens Test and cancels the timer, so Test opens once.
     * Timer.schedule rejects a negative delay or a period that is not positive.
     */
    void timerStart(int time){
    	if(taskStart != null){
             taskStart.cancel();//将原任务从队列中移除
             taskStart = null;//置空
        }
		if(timerStart != null){
				timerStart.cancel();//将原任务从队列中移除     	
				timerStart.purge();
				timerStart = null;//置空
		}
		timerStart = new Timer();//计时器

    	// The Handler is created here on the calling thread, so the Test launch runs on that
    	// thread's looper.
    	handlerStart = new Handler() {//在主线程更新UI
             public void handleMessage(Message msg) {   
            	 switch (msg.what) {                               	
		             case(1) :
		            	 	Intent intent = new Intent(PhysiqueTestActivity.this, Test.class);
			      			startActivity(intent);
		            	 	if(taskStart != null){
		                           taskStart.cancel();//将原任务从队列中移除
		                           taskStart = null;//置空
		                    }
		            	 	if(timerStart != null){
		    						timerStart.cancel();//将原任务从队列中移除
		    						timerStart.purge();
		    						timerStart = null;//置空
		    				}	      			
		            	 	break;
            	 }
	             super.handleMessage(msg);		    		    	            
           }	           
         };
         
         taskStart = new TimerTask() {//此线程用于更新UI界面
             public void run() {
                 Message message = new Message();
                 message.what = 1;
                 handlerStart.sendMessage(message);
             }
        };     
        // The same value is used as the first delay and as the repeat period.
        timerStart.schedule(taskStart, time, time);
    }
    
    /**
     * Each tick moves the selection and then advances selected, so positions 3, 4, 5 and onward
     * appear every 3000 ms starting at once. When selected reaches Integer.MAX_VALUE it wraps back
     * to 0.
     */
    void galleryMove(){
    	timerMove = new Timer();//计时器
    	
    	handlerMove = new Handler() {//在主线程更新UI
             public void handleMessage(Message msg) {   
            	 switch (msg.what) {                               	
		             case 1 :
		            	gallery.setSelection(selected);
		            	if(selected==Integer.MAX_VALUE)
		            		selected = 0;
		             	else selected++;			      			
		            	 	break;         	 
            	 }
	             super.handleMessage(msg);		    		    	            
           }	           
         };
         
         taskMove = new TimerTask() {//此线程用于更新UI界面
             public void run() {
                 Message message = new Message();
                 message.what = 1;
                 handlerMove.sendMessage(message);
             }
        };     
        // Zero delay makes the first tick run at once. The period is 3000 ms.
        timerMove.schedule(taskMove, 0, 3000);
	}      
	
	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent(); 
		// The check compares the flags for exact equality, so it matches only when
		// FLAG_ACTIVITY_CLEAR_TOP is the sole flag set. In that case the package restarts and the
		// process ends.
		if (intent.getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP) { 
			ActivityManager activityMgr= (ActivityManager) PhysiqueTestActivity.this.getSystemService(ACTIVITY_SERVICE);
			activityMgr.restartPackage(PhysiqueTestActivity.this.getPackageName());
			System.exit(0);
			PhysiqueTestActivity.this.finish(); 
		} 

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the auto-scroll timer so its task stops posting to this activity's handler.
		galleryStop();
    }
    
    @Override
    public void onPause() {
    	super.onPause(); //调用父类方法,记录状态
    	
    }
    
    @Override
	public void onResume() { 
    	Log.v("touch", "onResume"); 
    	
    	super.onResume();//调用父类方法,记录状态
	}

    /**
     * The first back press (not an auto-repeat) opens the exit confirmation. Every key returns
     * false without calling the superclass.
     */
    @Override      
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
    		dialog();
    	} 
    	return false;
    }

	/**
	 * Returning false leaves the click to the activity's menu dispatch in onMenuItemSelected.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	/**
	 * Supplies the views a ViewSwitcher would hold: a transparent ImageView that fills its parent
	 * and fits the image inside.
	 */
	@Override
	public View makeView() {
		ImageView i = new ImageView(this);
        i.setBackgroundColor(Color.TRANSPARENT);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));
        return i;
	}
	
	/**
	 * Serves endless positions that cycle through resIds. A new ImageView is built for every call.
	 */
	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;
			public ImageAdapter(Context c) {
			        mContext = c;}

			public int getCount() {
				return Integer.MAX_VALUE;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
			        return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {		       			
		    	ImageView imageView = new ImageView(mContext);
		    	// The modulo keeps the index within 0..8. For example, position 20 shows
		    	// resIds[2].
		    	imageView.setImageResource(resIds[position%resIds.length]);
		    	imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		    	/* Image should be scaled as width/height are set. */
		    	DisplayMetrics metric = new DisplayMetrics(); 
		    	getWindowManager().getDefaultDisplay().getMetrics(metric);
		    	// A screen 320 px tall or less gets 100x115 cells, and a taller screen, such as
		    	// 480 px, gets 200x230.
		    	if(metric.heightPixels<=BODY_BIG_HEIGHTPIXELS){
		    		imageView.setLayoutParams(new Gallery.LayoutParams(
		                    BODY_SMALL_WIDTH,
		                    BODY_SMALL_HEIGHT));} 
		    	else   {
		    		imageView.setLayoutParams(new Gallery.LayoutParams(
		                    BODY_BIG_WIDTH,
		                    BODY_BIG_HEIGHT));
		    	}
		    	imageView.setBackgroundResource(mGalleryItemBackground);
			
		    	return imageView;				
			
		        }
			private static final int  BODY_SMALL_WIDTH=100;
			private static final int  BODY_SMALL_HEIGHT=115;
			private static final int  BODY_BIG_WIDTH=200;
			private static final int  BODY_BIG_HEIGHT=230;
			private static final int  BODY_BIG_HEIGHTPIXELS=320;
		}
	
	
	
	// 通过Preferences读写用户信息
	public String ReadSharedPreferences(String type){
		// Read and write must use the same file name and private mode.
		SharedPreferences sharesavedata = getSharedPreferences("jlt_user_info",MODE_PRIVATE);
		// An absent key returns the empty string, which callers treat as a score of 0.
		String strInfo = sharesavedata.getString(type, "");		
		return strInfo;
	}
	/**
	 * The writer must use the same file name and mode as the reader so that the saved score can be
	 * read back.
	 */
	void WriteSharedPreferences(String type,String info)
	{
		SharedPreferences.Editor sharedata = getSharedPreferences("jlt_user_info",MODE_PRIVATE).edit();
		sharedata.putString(type, info);
		// commit writes synchronously, so the value is stored before this method returns.
		sharedata.commit();
	}
	
	/**
	 * On failure the balance reverts to the saved value, or 0 if none is saved. Type 0 also clears
	 * jifenInit, which sends enter taps back to the 300-point check. Type 1 leaves the flag
	 * unchanged.
	 */
	@Override
	public void updateScoreFailed(int type, int netState, String message) {
		Message msg =new Message();
		msg.arg1=type;
		msg.obj="updateScoreFailed:"+netState+"/"+message;
		handler.sendMessage(msg);
		switch (type) {
		case (0) :
			jifenInit = false;			
			String userScoreString = ReadSharedPreferences("UserScore");
			userScore = userScoreString.length() > 0 ? Integer.parseInt(userScoreString) : 0;
			break;
		case (1) : 
			String userScoreString2 = ReadSharedPreferences("UserScore");
			userScore = userScoreString2.length() > 0 ? Integer.parseInt(userScoreString2) : 0;
		    break;
		}
	}
	/**
	 * Every success overwrites userScore with the SDK's current score. Types 0 and 1 mark the
	 * balance as initialised, type 1 also saves it, and type 2, which follows the charge confirmed
	 * in startTestDialog, opens Test.
	 */
	@Override
	public void updateScoreSuccess(int type, int currentScore, int changeScore,
			String unit) {
		Message msg=new Message();
		msg.arg1=type;
		msg.obj="[updateScoreSuccess/changeScore] "+currentScore+"/"+changeScore+"/"+unit;
		userScore = currentScore;
		switch (type) {
		case (0) :
			jifenInit = true;
			break;
		case (1) :
		    jifenInit = true;
			WriteSharedPreferences("UserScore",Integer.toString(userScore));
		    break;
		case (2) :
			Intent intent = new Intent(this, Test.class);
			startActivity(intent);
		    break;
		}
		handler.sendMessage(msg);
	}
	
	/**
	 * Receives the status messages built in the two score callbacks. It only passes them to the
	 * superclass.
	 */
	public Handler handler = new Handler(){
	    @Override
	    public void handleMessage(Message msg) {
			super.handleMessage(msg);			
		}
	};	
}
