/*
 * Runs a timed questionnaire of 30 questions, each with two to five choices, in a shuffled order.
 * Each chosen option adds its nine parsed score deltas into running totals, and the totals go to
 * BodyType once the last question is done. onCreate parses the score tables through getQuestion,
 * shuffles the order with radom, wires the radio groups and the pause and confirm buttons, then
 * schedules a once-a-second TimerTask whose Handler changes the question shown. The tick, the
 * click handlers and the radio listeners coordinate through the fields step, select, time_left,
 * pause, pauseTime and stop. The menu and dialogs lead home, to feedback mail, about or exit, and
 * stop or exit tear the timer down through cleanSendTimerTask.
 */
package pt.jlt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quametra.sdk.QuameTra;

import java.util.Random;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements both listener interfaces so the pause and confirm buttons and the four menu items can
 * register this activity itself as their listener.
 */
public class Test extends Activity implements View.OnClickListener,MenuItem.OnMenuItemClickListener
{
	/**
	 * Set by the pause button; while true, each tick counts pauseTime down instead of time_left.
	 */
	Boolean pause = false;
	/**
	 * Set by homeAction or by confirming the back-key dialog; the next tick reads it and finishes
	 * the activity.
	 */
	Boolean stop  = false;
	/**
	 * Index into seqQuestion of the next question to show. It starts at count-1, and each advance
	 * shows seqQuestion[step] and then decrements, so between advances the question on screen is
	 * seqQuestion[step+1]. It reaches -1 after the last question is shown, and the advance after
	 * that ends the test.
	 */
	public int step;
	/**
	 * Seconds of pause left: set to 60 on pausing, counted down by the tick, and 0 resumes.
	 */
	int pauseTime;
	Timer  timerInit;
	TimerTask  timerTask;
	/**
	 * Text of the currently chosen radio button; empty means the question on screen has no answer
	 * yet, and the advance then counts it as skipped.
	 */
	String select="";
	TestQuestion testQuestion;
	
	/**
	 * Question texts indexed by question number; the same index selects a row of
	 * testQuestion_items and testQuestion_scores, so the three arrays must keep the same length
	 * and order.
	 */
	String[] testQuestion_question= {
			"您的体态是：",
			"您最近脸色：",
			"您的手脚感觉：",
			"您最近心情：",
			"您的睡眠状况：",
			"您喜欢喝的饮品：",
			"您最近大便状况：",
			"您最近痰液状况：",
			"您最近唾液状况：",
			"您最近出汗状况：",
			"您最近小便状况：",
			"您对新鲜事物：",
			"您的饮食习惯：",
			"您最近胃口：",
			"您的天气耐受：",
			"您的感冒频度：",
			"爬山爬楼感觉：",
			"最近舌苔颜色：",
			"最近记忆力：",
			"您感觉未来：",
			"您的过敏状况：",
			"您的性征状况：",
			"长蹲后站立感觉：",
			"您习惯说话声音：",
			"身体冷热状态：",
			"您的油脂分泌：",
			"磕碰瘀痕后反应：",
			"您的眼部状态：",
			"不感冒也打喷嚏：",
			"抓一下就红半天：",
    };
	/**
	 * Choice labels per question; position i maps to radio button A to E and to entry i of the
	 * matching score row.
	 */
	String[][]  testQuestion_items = {
			{"很瘦","偏瘦","匀称","偏胖","很胖"},
			{"青白","润泽","蜡黄","晦黯","潮红"},
			{"冰冷","温暖","燥热","潮热"},
			{"舒畅","易怒","比较烦","比较懒"},
			{"经常失眠","偶尔失眠","嗜睡","正常"},
			{"热饮","温水","冷饮"},
			{"不成形","干燥","黄色软条"},
			{"无痰","黄痰","白痰"},
			{"口干舌燥","分泌正常","唾液外溢"},
			{"爱出汗","不易出汗","汗液正常"},
			{"清白","短黄","尿频","正常"},
			{"没兴趣","感兴趣","非试不可"},
			{"肉食为主","蔬食为主","正常搭配"},
			{"没胃口","胃口正常","易饿多食"},
			{"怕热","怕冷","适应良好","冷热都怕"},
			{"很少","经常感冒"},
			{"气短心慌","正常","很少运动"},
			{"偏白","红润","黄腻"},
			{"非常好","正常","易忘事"},
			{"马马虎虎","充满希望","危机四伏"},
			{"药物过敏","食物过敏","环境过敏","没有","多种过敏"},
			{"阴囊潮湿（男）","白带发黄（女）","滑精早泄（男）","正常"},
			{"头晕目眩","微微头晕","无不良反应","蹲不下去"},
			{"洪亮清晰","声音小","含糊不清"},
			{"正常","易冷","易热"},
			{"正常","油脂分泌多","有痤疮"},
			{"浅而易恢复","深且不易恢复","没注意"},
			{"黑眼圈","眼皮肿胀","眼干","正常"},
			{"经常","偶尔","没有"},
			{"经常","偶尔","没有"},

	};

	/**
	 * One string per choice, each holding nine space-separated numbers. getQuestion subtracts 10,
	 * 20, ... 90 from the tokens in turn, so "10 20 30 42 50 61 70 82 90" becomes the deltas 0 0 0
	 * 2 0 1 0 2 0, added to the nine totals when that choice is made. Each string needs at least
	 * nine integer tokens, or parsing throws.
	 */
	String[][] testQuestion_scores = {
			{"10 20 30 42 50 61 70 82 90","10 20 30 42 50 62 70 82 90","12 20 30 40 50 60 70 80 90","10 21 31 40 51 60 70 80 90","10 21 31 40 52 60 70 80 90"},//您的体态是：
			{"10 22 31 40 50 60 70 80 90","12 20 30 40 51 60 70 80 90","10 20 30 40 50 62 70 80 90","10 20 30 40 50 60 72 82 90","10 20 30 42 50 60 70 80 90"},//您最近脸色：
			{"10 21 32 40 50 60 71 81 90","12 20 30 40 51 60 70 80 90","10 20 30 42 50 60 70 80 90","10 20 30 40 50 62 70 80 90"},//您的手脚感觉：
			{"12 20 30 40 51 60 70 80 90","10 20 30 42 50 61 70 80 90","10 20 30 40 50 62 72 81 90","10 22 32 40 50 60 70 81 90"},//您最近心情：
			{"10 20 30 42 50 60 70 81 90","10 20 30 41 50 60 70 80 90","10 21 32 40 50 60 70 80 90","12 20 30 40 52 60 70 80 90"},//您的睡眠状况：
			{"11 21 32 40 50 60 70 80 90","12 20 32 40 50 60 70 80 90","10 20 30 42 51 61 70 80 90"},//您喜欢喝的饮品：
			{"10 20 31 40 52 60 70 80 90","10 20 30 42 50 62 70 80 90","12 21 30 40 50 60 70 80 90"},//您最近大便状况：
			{"12 20 30 40 50 60 70 80 90","10 20 30 41 50 62 70 80 90","10 21 32 40 52 60 70 80 90"},//您最近痰液状况：
			{"10 20 30 42 50 60 70 80 90","12 21 31 40 50 60 71 81 90","10 20 30 40 52 61 70 80 90"},//您最近唾液状况：
			{"10 22 31 40 51 60 70 80 90","10 20 30 42 50 60 70 81 90","12 20 30 40 50 60 70 80 90"},//您最近出汗状况：
			{"10 21 32 40 50 60 70 80 90","10 20 30 40 50 62 70 80 90","10 22 31 40 50 60 70 80 90","12 20 30 40 50 60 70 80 90"},//您最近小便状况：
			{"10 22 30 40 51 60 72 82 90","12 20 30 41 50 60 70 80 90","10 20 30 42 50 60 70 80 90"},//您对新鲜事物：
			{"10 20 30 40 52 61 70 80 90","11 20 31 40 50 60 70 80 90","12 20 30 40 50 60 70 80 90"},//您的饮食习惯：
			{"10 21 31 40 50 60 70 82 90","12 20 30 40 52 60 70 80 90","10 20 30 42 51 61 70 80 90"},//您最近胃口：
			{"10 20 30 42 50 61 70 80 90","10 22 32 40 50 60 72 80 90","12 20 30 40 50 60 70 80 90","10 22 30 40 50 60 70 80 90"},//您的天气耐受：
			{"12 20 30 40 50 60 70 80 90","10 22 30 40 50 60 70 80 90"},//您的感冒频度：
			{"10 22 30 40 51 60 70 80 90","12 20 30 40 50 60 70 80 90","10 20 30 40 52 61 71 82 90"},//爬山爬楼感觉：
			{"10 20 30 40 52 60 70 80 90","12 21 30 42 50 60 70 80 90","10 20 30 40 50 62 70 80 90"},//最近舌苔颜色：
			{"11 20 30 40 50 60 70 80 92","12 20 30 40 50 60 70 80 90","10 20 30 40 50 60 72 81 90"},//最近记忆力：
			{"11 21 31 40 51 60 70 80 90","12 20 30 40 50 60 70 80 90","10 21 31 40 50 60 72 82 90"},//您感觉未来：
			{"10 20 30 40 50 60 70 80 91","10 20 30 40 50 60 70 80 91","10 20 30 40 50 60 70 80 93","12 20 30 40 50 60 70 80 90","10 20 30 40 50 60 70 80 95"},//您的过敏状况：
			{"10 20 30 40 50 62 70 80 90","10 20 30 40 50 62 70 80 90","10 20 30 42 50 60 70 80 90","12 20 30 40 50 60 70 80 90"},//您的性征状况：
			{"10 22 30 40 50 60 70 80 90","10 21 30 40 50 60 70 80 90","12 20 30 40 50 60 70 80 90","10 20 30 40 52 60 70 80 90"},//长蹲后站立感觉：
			{"12 20 30 41 50 60 70 80 90","10 20 31 40 50 60 71 81 90","10 20 30 40 52 61 70 80 90"},//您习惯说话声音：
			{"12 20 30 40 50 60 70 80 90","10 21 32 40 50 61 72 81 90","10 20 30 42 50 62 70 80 90"},//身体冷热状态：
			{"12 20 30 40 50 60 70 80 90","10 20 30 40 52 62 70 80 90","10 20 30 40 51 62 70 80 90"},//您的油脂分泌：
			{"12 20 30 40 50 60 70 80 90","10 20 30 40 50 60 72 81 90","10 21 31 40 50 60 70 81 90"},//磕碰瘀痕后反应：
			{"10 20 32 40 50 60 72 81 90","10 20 32 40 52 60 70 80 90","10 20 30 42 50 60 70 80 90","12 20 30 40 50 60 70 80 90"},//您的眼部状态：
			{"10 20 30 40 50 60 70 80 92","10 20 30 40 50 60 70 80 91","12 20 30 40 50 60 70 80 90"},//不感冒也打喷嚏：
			{"10 20 30 40 50 60 70 80 92","10 20 30 40 50 60 70 80 91","12 20 30 40 50 60 70 80 90"},//抓一下就红半天：
	};



	/**
	 * Per-run state built by getQuestion: score[q][choice][k] holds parsed deltas, s_id[q] the
	 * choice index recorded for question q, typeScore the nine running totals, cancel the count of
	 * unanswered questions, and count the number of questions.
	 */
	public class TestQuestion
	{
		int[][][] score;
		Boolean[] tested;
		int[] typeScore;
		int s_id[];
		int passed;
		int cancel;
		int count;
	}
	
	/**
	 * Shuffled question numbers; the entry at position step picks which question is shown next.
	 */
	int[] seqQuestion;





    /**
     * Next menu item id, advanced by creatMenu; onMenuItemSelected dispatches on titles, so
     * dispatch does not depend on these ids.
     */
    private int menuItemId = 1;
    /**
     * Adds four titled items with icons and registers this activity as each one's click listener;
     * since onMenuItemClick returns false, the selection goes on to onMenuItemSelected.
     */
    void creatMenu(Menu menu){
        menuItemId++;
       MenuItem homeMenuItem= menu.add(Menu.FIRST, menuItemId, menuItemId, "返回");
        homeMenuItem.setIcon(R.drawable.home);
        menuItemId++;

        MenuItem mailMenuItem= menu.add(Menu.FIRST, menuItemId, menuItemId, "反馈");
        mailMenuItem.setIcon(R.drawable.mail);
        menuItemId++;
        // menuItemId++ passes the current value as the id and the incremented value as the order.
        MenuItem aboutMenuItem=menu.add(Menu.FIRST, menuItemId++, menuItemId, "关于");
        aboutMenuItem.setIcon(R.drawable.about);
        menuItemId++;
      MenuItem exitMenuItem=  menu.add(Menu.FIRST, menuItemId++, menuItemId, "退出");
        exitMenuItem.setIcon(R.drawable.exit);
        homeMenuItem.setOnMenuItemClickListener(this);
        mailMenuItem.setOnMenuItemClickListener(this);
        aboutMenuItem.setOnMenuItemClickListener(this);
        exitMenuItem.setOnMenuItemClickListener(this);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        creatMenu(menu);
       return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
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
     * Dispatches by comparing the item's title with the four labels set in creatMenu, so a label
     * changed in only one of the two places disables that action. Returns false in every case.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
       super.onMenuItemSelected(featureId,item);
        Log.d("onMenuItemSelected:itemId=",String.valueOf(item.getItemId()));
        if("反馈".equals(item.getTitle())){
            mailAction();
        }else if("返回".equals(item.getTitle())){
            homeAction();
        }else if("关于".equals(item.getTitle())){
            aboutAction();
        }else if("退出".equals(item.getTitle())){
            exitAction();
        }
        return false;
    }

    /**
     * Returns true without acting; the actions run in onMenuItemSelected, whose superclass call
     * reaches this method first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("onOptionsItemSelected:itemid=",String.valueOf(item.getItemId()));

        return true;
    }

    /**
     * Nulls both fields, so a repeated call does nothing. homeAction, the exit dialog and the tick
     * handler call it.
     */
    private void cleanSendTimerTask() {
        // Timer.cancel discards any scheduled task and purge drops cancelled tasks from its queue;
        // nulling the fields lets later calls skip the work.
        if(timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if(timerInit != null) {
            timerInit.cancel();
            timerInit.purge();
            timerInit = null;
        }

    }
    /**
     * Setting stop before finishing means a tick message already queued also sees the stop
     * request.
     */
    void homeAction(){
        stop = true;
        cleanSendTimerTask();
        finish();
    }
    void aboutAction(){
        aboutDialog();
    }

    void mailAction(){


        // Builds a plain-text send intent addressed to the email string resource, with a fixed
        // subject and body, and lets the user pick the sending app through a chooser.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/plain");
        String emailAddress=getString(R.string.email);
        String emailSubject="【中医体质测试】反馈建议";
        String emailBody="试用反馈建议如下：";
        String[] emailReciver={emailAddress};
        email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
        email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
        //启动发送邮件的Activity
        startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
    }
    void exitAction(){
        exitDialog();
    }

    /**
     * Shows the about text followed by the blog string resource, with one button that only
     * dismisses the dialog.
     */
    protected void aboutDialog() {

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        StringBuilder aboutMessage=new StringBuilder();
        aboutMessage.append(getString(R.string.about));
        aboutMessage.append("\n博客：");
        aboutMessage.append(getString(R.string.blog));
        builder.setMessage(aboutMessage.toString());
        builder.setTitle("中医体质测试");
        builder.setIcon(R.drawable.icon);


        builder.setPositiveButton("返回",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
        builder.create().show();
    }

    /**
     * On confirm, records the close with the QuameTra SDK, cancels the timer and starts
     * PhysiqueTestActivity. It does not call finish itself; the clear-top flag removes activities
     * above that one in the task when it is already there.
     */
    protected void exitDialog() {

        AlertDialog.Builder builder=new AlertDialog.Builder(this);

        builder.setMessage("确定退出中医体质测试吗?");
        builder.setTitle("退出程序确认");
        builder.setIcon(R.drawable.icon);
         builder.setPositiveButton("确认",
                 new android.content.DialogInterface.OnClickListener() {

                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                         QuameTra.getInstance(Test.this).recordAppClose();
                         cleanSendTimerTask();
                         Intent in = new Intent(Test.this,PhysiqueTestActivity.class);
                         in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//不会出现多个主界面
                         startActivity(in);

                     }

                 });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
        builder.create().show();
    }




    /**
     * Order matters: requestWindowFeature must precede setContentView, and getQuestion must run
     * before step is set and the listeners are used, since they read testQuestion and seqQuestion.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不加标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//只竖屏
        setContentView(R.layout.test);
		// Thirty equals the number of rows in the question, item and score arrays; a larger count
		// would index past them.
		getQuestion(30);
        final RadioGroup group1 =(RadioGroup)findViewById(R.id.RadioGroup1);
        final RadioGroup group2 =(RadioGroup)findViewById(R.id.RadioGroup2);
        group1.clearCheck();
        group2.clearCheck();
        // The five choices are split across two groups, A to C here and D and E in group2, so each
        // listener clears the other group to keep a single choice overall. That clearCheck fires
        // the other listener with -1, which the checkedId guard ignores.
        group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
	 			@Override
	 			public void onCheckedChanged(RadioGroup group ,int checkedId) {
			  		if(checkedId!=-1){
			  			RadioButton rb =(RadioButton) findViewById(checkedId);
			  			if(rb.isChecked()){
			  				select = rb.getText().toString();
			  				if(rb.getId()==R.id.itemA){
			  					// step+1 is the question on screen, because the tick decrements
			  					// step right after showing it; the stored index later picks this
			  					// choice's score row.
			  					testQuestion.s_id[seqQuestion[step+1]]=0;
		  					}else	if(rb.getId()==R.id.itemB){
			  					testQuestion.s_id[seqQuestion[step+1]]=1;
		  					}else	if(rb.getId()==R.id.itemC){
			  					testQuestion.s_id[seqQuestion[step+1]]=2;
		  					}
		  					group2.clearCheck();
		  					Button confirm = (Button)findViewById(R.id.confirm);
			  				// Confirm appears only once a choice exists; the advance hides it
			  				// again.
			  				confirm.setVisibility(View.VISIBLE);
			  			}
			  		}
			  	}
			 });
        group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
          @Override
          public void onCheckedChanged(RadioGroup group ,int checkedId) {
		  		if(checkedId!=-1){
		  			RadioButton rb =(RadioButton) findViewById(checkedId);
		  			if(rb.isChecked()){
		  				select = rb.getText().toString();
		  				if(rb.getId()==R.id.itemD){
		  					testQuestion.s_id[seqQuestion[step+1]]=3;
	  					}else	if(rb.getId()==R.id.itemE){
		  					testQuestion.s_id[seqQuestion[step+1]]=4;
	  					}
	  					group1.clearCheck();
		  				Button confirm = (Button)findViewById(R.id.confirm);
		  				confirm.setVisibility(View.VISIBLE);
		  			}
		  		}
		  	}
		 });
        final TextView timer = (TextView) findViewById(R.id.timmer);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int heightPixels =dm.heightPixels;
        final TextView result0,result1,result2,result3;
        // Screens at most 320 pixels high also hide ResultNew; in both layouts result0 receives
        // the newest answer in the history.
        if(heightPixels<=320){
            // small screens: history rows are filled in reverse order
            result3 = (TextView) findViewById(R.id.result0);
            result1 = (TextView) findViewById(R.id.result1);
            result2 = (TextView) findViewById(R.id.result2);
            result0 = (TextView) findViewById(R.id.result3);
            View ResultNew = findViewById(R.id.ResultNew);
            ResultNew.setVisibility(View.GONE);
        }else{
            result0 = (TextView) findViewById(R.id.result0);
            result1 = (TextView) findViewById(R.id.result1);
            result2 = (TextView) findViewById(R.id.result2);
            result3 = (TextView) findViewById(R.id.result3);
        }

        final RadioButton itemA = (RadioButton) findViewById(R.id.itemA);
        final RadioButton itemB = (RadioButton) findViewById(R.id.itemB);
        final RadioButton itemC = (RadioButton) findViewById(R.id.itemC);
        final RadioButton itemD = (RadioButton) findViewById(R.id.itemD);
        final RadioButton itemE = (RadioButton) findViewById(R.id.itemE);
        
        final TextView question = (TextView) findViewById(R.id.question);
        final TextView info = (TextView) findViewById(R.id.info);
        final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
         
        final Button pausePlay = (Button)findViewById(R.id.pausePlay);
        pausePlay.setClickable(true);
        pausePlay.setOnClickListener(this);
        
        final Button confirm = (Button)findViewById(R.id.confirm);
        confirm.setVisibility(View.INVISIBLE);
        confirm.setOnClickListener(this);
        
        info.setText("开始体质测试，请根据近况选择。");


        // Starting at count-1 makes the first tick, with time_left 0 and nothing answered, only
        // show seqQuestion[count-1] without recording history or score.
        step = testQuestion.count-1;
        progress.setMax(step+1);
 
        timerInit = new Timer();
        // Zero makes the first tick advance at once instead of waiting.
        time_left = 0;
        
        // The task runs on the timer's own thread, so it only posts a message. The Handler is
        // created while onCreate runs on the main thread, so handleMessage and all view changes
        // run there.
        timerTask = new TimerTask()
    	{
            @Override
    		public void run()
    		{
            	Message message = new Message();
	
            	message.what = 2;
	
            	handler.sendMessage(message);
    		}
            Handler handler = new Handler()
        	{
        		@Override
        		public void handleMessage(Message msg)
        		{
            		switch(msg.what)
            		{ 	
            		// Runs once a second. While paused it only counts pauseTime down. Otherwise it
            		// counts time_left down and advances when it reaches 0, or when confirm sets it to 0.
            		case 2:
            			
                    		// Checked at the start of every tick, so a stop request takes effect
                    		// within about a second.
                    		if(stop == true){
                    			finish();
                    			cleanSendTimerTask();
                    		}
                    		// Example: pausing sets pauseTime to 60; later ticks show 59, 58 and
                    		// so on, and the tick that finds 0 restores the pause icon and clears
                    		// pause, so the current question's countdown resumes where it stopped.
                    		if(pause == true){
                    			if(pauseTime ==  0) {
                    				Toast.makeText(Test.this, "测试已恢复！", Toast.LENGTH_SHORT).show();
                    				pausePlay.setBackgroundResource(R.drawable.pause);
                    				info.setText("体质测试共"+Integer.toString(testQuestion.count)+"条，剩余"+Integer.toString((step+1))+"条。");
                    				pause = false;
                    			}else{
                    				pauseTime--;
                    				info.setText("暂停时间剩余【" +Integer.toString(pauseTime)+"】秒。");
                    			}
                    		}else{
                    			// time_left counts seconds for the current question; confirm sets
                    			// it to 0 so the next tick advances without waiting.
                    			if(time_left > 0){
                    				time_left--;
                    				timer.setText(Integer.toString(time_left));
                    			}
                    			if(time_left ==0){
                    				// False only on the very first advance, when no question has
                    				// been shown yet.
                    				if(testQuestion.count-(step+1)!=0) {
                    					String  tmp=testQuestion_question[seqQuestion[step+1]];
                    					// Shifts the four history rows down by one so result0 can
                    					// take the question just finished.
                    					result3.setText(result2.getText());
                    					result2.setText(result1.getText());
                    					result1.setText(result0.getText());
                    					if(select.equals("")){
                    						result0.setText(tmp+"（未选择）");
                    						Toast.makeText(Test.this, "忽略题目超过5个将无法测试体质结果！", Toast.LENGTH_SHORT).show();
                    						// Unanswered questions are counted in cancel, which
                    						// goes to BodyType along with the totals.
                    						testQuestion.cancel++;
                    					}else{
                    						result0.setText(tmp+select);
                    					}
                    				}
                    				int i;
                    				// Adds the nine deltas of the chosen option of the finished
                    				// question; for example, deltas 0 0 0 2 0 1 0 2 0 add 2 to the
                    				// totals at indices 3 and 7 and 1 at index 5.
                    				if(!select.equals("")){
                    					for(i=0;i<9;i++){
                    						testQuestion.typeScore[i]+=testQuestion.score[seqQuestion[step+1]][testQuestion.s_id[seqQuestion[step+1]]][i];
                    					}
                    				}
                    				// Resetting select and both groups readies the next question;
                    				// the clearCheck calls fire the listeners with -1, which they
                    				// ignore.
                    				select = "";
                    				confirm.setVisibility(View.INVISIBLE);
                    				group1.clearCheck();
        	        		  		group2.clearCheck();
                    				// Example with 30 questions: after the first answered
                    				// question, step is 28, so progress is 30-28-1 = 1; after the
                    				// last, step is -1 and progress reaches 30.
                    				progress.setProgress(testQuestion.count-step-1);
                    	            info.setText("体质测试共"+Integer.toString(testQuestion.count)
                    	            		+"条，剩余"+Integer.toString((step+1))
                    	            		+"条。");
                    	            // step is -1 only after the last shown question has been
                    	            // scored. This joins the nine totals as text, each followed by
                    	            // a space, and starts BodyType with it and the skip count.
                    	            if(step==-1){
                    	            	String score = "";
                    	            	for(i=0;i<9;i++){
                    	            		score += Integer.toString(testQuestion.typeScore[i])+" ";
                    	            	}
                    	            	Intent intent = new Intent(Test.this, BodyType.class);
                    	            	intent.putExtra("score", score);
                    	            	intent.putExtra("cancel", testQuestion.cancel);
                    	            	Test.this.startActivityForResult(intent,0); 
                                        if(timerInit!=null) {
                                            timerInit.cancel();
                                            cleanSendTimerTask();
                                            finish();
                                        }




                    	            	// Leaves the switch so no further question is shown after
                    	            	// the results screen starts.
                    	            	break;
                    	            }
                    	    	    // Fades the question text to 60% and back; a repeat count of 5
                    	    	    // gives six one-second runs.
                    	    	    Animation anm = new AlphaAnimation(1.0f, 0.6f);//显示效果
                    	    	    anm.setDuration(1000);
                    	    	    anm.setRepeatMode(Animation.REVERSE);
                    	    	    anm.setRepeatCount(5);  
                    	    	    question.startAnimation(anm);
                				// Each of the five buttons shows its label when the question has
                				// that many choices and is hidden otherwise, so a two-choice
                				// question shows only A and B. INVISIBLE keeps the button's space
                				// in the layout.
                				int counts=testQuestion_items[seqQuestion[step]].length;
                				
                				question.setText(testQuestion_question[seqQuestion[step]]);

               
                                if(counts > 0 && testQuestion_items[seqQuestion[step]][0] != null) {
                					itemA.setText(testQuestion_items[seqQuestion[step]][0]);
                                    itemA.setVisibility(View.VISIBLE);
                				}else{
                					itemA.setText("");
                                    itemA.setVisibility(View.INVISIBLE);
                				}
                				if(counts > 1 && testQuestion_items[seqQuestion[step]][1] != null) {
                					itemB.setText(testQuestion_items[seqQuestion[step]][1]);
                                    itemB.setVisibility(View.VISIBLE);
                				}else{
                					itemB.setText("");
                                    itemB.setVisibility(View.INVISIBLE);
                				}
                				if(counts > 2 && testQuestion_items[seqQuestion[step]][2] != null) {
                					itemC.setText(testQuestion_items[seqQuestion[step]][2]);
                                    itemC.setVisibility(View.VISIBLE);
                				}else{
                					itemC.setText("");
                                    itemC.setVisibility(View.INVISIBLE);
                				}
                				if(counts > 3 && testQuestion_items[seqQuestion[step]][3] != null) {
                					itemD.setText(testQuestion_items[seqQuestion[step]][3]);
                                    itemD.setVisibility(View.VISIBLE);
                				}else{
                					itemD.setText("");
                                    itemD.setVisibility(View.INVISIBLE);
                				}
                				if(counts > 4 && testQuestion_items[seqQuestion[step]][4] != null) {
                					itemE.setText(testQuestion_items[seqQuestion[step]][4]);
                                    itemE.setVisibility(View.VISIBLE);
                				}else{
                					itemE.setText("");
                                    itemE.setVisibility(View.INVISIBLE);
                				}


                				// Each question has 19 s; the ticks above count them down.
                				time_left = 19;
                				timer.setText(Integer.toString(time_left));
                				// Decrementing after display is what makes step+1 point at the
                				// question on screen for the radio listeners and the next advance.
                				step--;
                			}
                    		}
            			break;
            		default:
            			break;
            		}
            		super.handleMessage(msg);
            	}
        	};
    	};
    	
    	// The first run is immediate, then one every 1000 ms.
    	timerInit.schedule(timerTask, 0, 1000) ;
    }
    @Override
  	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
  		// Back with no repeat opens the quit confirmation; the method returns false for every key
  		// and does not call the superclass.
  		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) ) {
  			dialog();
  		}
         return false;
  	}

  	/**
  	 * Confirming only sets stop; the next tick finishes the activity and cancels the timer.
  	 */
  	protected void dialog() {

  		AlertDialog.Builder builder=new AlertDialog.Builder(this);
	
  		builder.setMessage("确定当前体质测试吗?");
  		builder.setTitle("退出测试");
  		builder.setIcon(R.drawable.icon);
  		builder.setPositiveButton("确认",
  				new android.content.DialogInterface.OnClickListener() {
  	
  					@Override
  					public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
  						stop = true ;				
  					}
            
  				});
    	builder.setNegativeButton("取消",
  				new android.content.DialogInterface.OnClickListener() {
        
  					@Override
  					public void onClick(DialogInterface dialog, int which) {
  						dialog.dismiss();
  					}
        
  				});
  		builder.create().show();
    }
    
    @Override
    public void onClick(View view) {
    	// Pausing switches the icon to play and allows 60 seconds; pressing again resumes at once
    	// by zeroing pauseTime, matching what the tick does when the pause runs out.
    	TextView info = (TextView)findViewById(R.id.info);
		Button pausePlay = (Button)findViewById(R.id.pausePlay);
    	switch(view.getId()){
    	case R.id.pausePlay:
    		findViewById(R.id.pausePlay).startAnimation(animation());
    		if(pause == true){
    			pausePlay.setBackgroundResource(R.drawable.pause);
    			Toast.makeText(Test.this, "恢复测试", Toast.LENGTH_SHORT).show();
    			info.setText("体质测试共"+Integer.toString(testQuestion.count)+"条，剩余"+Integer.toString((step+1))+"条。");
    			pauseTime = 0;
    			pause = false;
    		}else{
    			pausePlay.setBackgroundResource(R.drawable.play);
    			pauseTime = 60;
    			Toast.makeText(Test.this, "暂停"+pauseTime+"秒", Toast.LENGTH_SHORT).show();
    			pause = true;
    		}
    		break;
    	case R.id.confirm:
    		findViewById(R.id.confirm).startAnimation(animation());
    		// Zeroing time_left makes the next tick score the current choice and advance, so
    		// confirm takes effect within one second rather than immediately.
    		time_left = 0;
    		break;
    	default:
    		break;
    	}
    }
    /**
     * count must not exceed the rows of the three question arrays. Each choice with a non-null
     * label and score string gets its nine tokens parsed into deltas; slots beyond a question's
     * choices stay zero. The method ends by shuffling the order through radom.
     */
    void getQuestion(int count)
    {
    	int i,counts,q;
    	String tmp;
    	
    	testQuestion    = new TestQuestion();
    	testQuestion.score  = new int[count][5][9];
    	testQuestion.tested = new Boolean[count];
    	testQuestion.typeScore = new int [9];
    	testQuestion.s_id = new int[count];
    	testQuestion.cancel = 0;
    	testQuestion.count = count;
    	testQuestion.passed = 0;
    	seqQuestion = new int[count];
    	for(q=0;q<count;q++){
    		counts=testQuestion_items[q].length;
    		
	    	for(i=0;i<counts;i++){
	    		tmp = testQuestion_items[q][i];
	    		if(tmp!=null){
	    			tmp = testQuestion_scores[q][i];
	    			if(tmp!=null){
						StringTokenizer tokenizer = new StringTokenizer(tmp);
				    	testQuestion.score[q][i][0]=Integer.parseInt(tokenizer.nextToken())-10;
				    	testQuestion.score[q][i][1]=Integer.parseInt(tokenizer.nextToken())-20;
				    	testQuestion.score[q][i][2]=Integer.parseInt(tokenizer.nextToken())-30;
				    	testQuestion.score[q][i][3]=Integer.parseInt(tokenizer.nextToken())-40;
				    	testQuestion.score[q][i][4]=Integer.parseInt(tokenizer.nextToken())-50;
				    	testQuestion.score[q][i][5]=Integer.parseInt(tokenizer.nextToken())-60;
				    	testQuestion.score[q][i][6]=Integer.parseInt(tokenizer.nextToken())-70;
				    	testQuestion.score[q][i][7]=Integer.parseInt(tokenizer.nextToken())-80;
				    	testQuestion.score[q][i][8]=Integer.parseInt(tokenizer.nextToken())-90;
	    			}
	    		}
	    	}
    		testQuestion.tested[q] = false;
    	}
    	radom();
    }
    /**
     * Fills seqQuestion by drawing from a pool held in send. A random index below len is taken,
     * the drawn value is swapped to the end of the pool and len shrinks, so a drawn value is not
     * drawn again. Example with pool 0 1 2 and draw index 0: seqQuestion gets 0 and send becomes 2
     * 1 0, with 0 now outside the pool.
     */
    void radom(){
    	int i,temp1,temp2,len=seqQuestion.length;
    	int[] send = new int[len];
    	Random r = new Random();   
    	for(i=0;i<len;i++){
    		send[i] = i;
    	}
    	for(i=0;i<len;i++)
    	{
    		temp1 = Math.abs(r.nextInt())%len;
    		seqQuestion[i] = send[temp1];
    		temp2 = send[temp1];
    		send[temp1] = send[len-1];
    		send[len-1] = temp2;
    		len--;
    	}
	}
	/**
	 * Builds the press feedback for the pause and confirm buttons: a 500 ms fade to 20% opacity
	 * combined with a shrink from 110% to 50% around the view's centre, sharing one interpolator.
	 */
	AnimationSet animation(){
        AnimationSet newAnm = new AnimationSet(true);
        Animation anm = new AlphaAnimation(1.0f, 0.2f);//显示效果
        anm.setDuration(500);
        anm.setRepeatMode(Animation.REVERSE);
        newAnm.addAnimation(anm);

        ScaleAnimation scaleAnimation=new ScaleAnimation(1.1f, 0.5f, 1.1f,0.5f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setDuration(500);
        newAnm.addAnimation(scaleAnimation);
		return newAnm;
    }

    /**
     * Returning false lets the framework go on to onMenuItemSelected, where the titled actions
     * run.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Seconds left on the current question, shared by the tick and the confirm button; 0 triggers
     * an advance on the next tick.
     */
    int time_left;



}
