/*
 * Base activity for every stage screen. onCreate registers the running stage in Global, marks it
 * as loading, sets full screen and music volume keys, fetches the analytics tracker and clears the
 * stored item selection. Subclasses call super.onCreate before their own setContentView, then
 * Addisplay to lay the banner layout over their view. onStart reports a screen view under the
 * subclass's name. The back key returns to MainActivity once loading is cleared. The item helpers
 * test taps against fixed 640x960 slot boxes and keep each item's state in XMLManager storage
 * under the "item" group.
 */
package com.belsarex.DOOORS4;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.belsarex.framework.XMLManager;

/*******************************
 * ステージクラスの基本クラス
 *******************************/
public class StageBase extends Activity{
	/**
	 * Assigned in onCreate, which the lifecycle always runs before onStart, where it is used.
	 */
	Tracker mTracker;         /*トラッカーオブジェクト*/

	/**************************************************************
	 * アクティビティ生成時の処理
	 * 各アクティビティ共通の初期化処理
	 *****/
	public void onCreate(Bundle savedInstanceState){
		// This runs before any subclass calls setContentView, which matters because
		// requestWindowFeature below must come before content is set, or the framework throws.
		super.onCreate(savedInstanceState);

		//ステージのインスタンスを登録
		Global.stage = this;

		// While loading is nonzero, dispatchKeyEvent swallows the back key, so a stage cannot be
		// left until this is set back to 0.
		Global.loading = 1;

		Thread anime = new Thread();
        anime.start();

		// 全画面表示を設定
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// タイトルバーを削除
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Obtain the shared Tracker instance.
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		// The tracker comes from the application object, so the app's application class must be
		// AnalyticsApplication or the cast above fails.
		mTracker = application.getDefaultTracker();

	    // Every stage starts with no item selected; 0 is the same value selectitem and item_end
	    // store for no selection.
	    XMLManager.write_xml("item", "selectitem", 0, this);

	}

	/**************************************************************
	 * 広告用のレイアウトを追加する
	 *****/
    public void Addisplay(){
		// xmlレイアウトを使用するためにLayoutInflaterオブジェクトを取得
		LayoutInflater inflater = this.getLayoutInflater();
		// main.xmlをViewオブジェクトに展開
		View layout = inflater.inflate(R.layout.main, null);
		// addContentView stacks main.xml on top of whatever the subclass already set, so this must
		// run after setContentView.
		this.addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// The bottom padding is the vertical margin that start computed and stored under
		// display/yohaku, e.g. 150 px on a 1080x1920 screen.
		layout.setPadding(0,0,0, XMLManager.read_xml("display", "yohaku", this));


		/*************************************
		 * 広告サポート
		 ***********/

		LinearLayout layout_ad = (LinearLayout)findViewById(R.id.ad_layout);

        //adMob
    	AdView adView = new AdView(this);
    	adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    	adView.setAdSize(AdSize.BANNER);
        // ad_layout only exists once main.xml has been inflated and added above, which is why the
        // lookup comes after addContentView.
        layout_ad.addView(adView);
    	// The emulator is registered as a test device, so ads loaded there are test ads.
    	AdRequest adRequest = new AdRequest.Builder()
	    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    .build();
    	adView.loadAd(adRequest);

 	}

	/**************************************************************
	 * アクティビティ再起動時の処理
	 *****/
	public void onStart(){
		super.onStart();
        //GAトラッカーのスクリーンネーム
        mTracker.setScreenName(this.getClass().getSimpleName());
        // The name is the runtime subclass's simple name, so each stage is reported on its own,
        // and a view is sent every time the activity becomes visible again.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}
	/**************************************************************
	 * アクティビティ休止時の処理
	 *****/
	public void onPause(){
		super.onPause();
	}
	/**************************************************************
	 * アクティビティ終了時の処理
	 *****/
	public void onStop(){
		super.onStop();
	}
	/**************************************************************
	 * アクティビティデストロイ時の処理
	 *****/
	public void onDestroy(){

		super.onDestroy();
	}

	/**************************************************************
	 * アンドロイドの場合戻るボタン処理
	 *****/
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only the back key is handled here; every other key goes to the default dispatch at the
		// end.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {

			// The press is always consumed, but the stage is left only when Global.loading is 0;
			// the release has no case and falls through to super.
			case KeyEvent.ACTION_DOWN:

				if(Global.loading==0){
					Assets.sp.play(Assets.sentaku, 1.0f, 1.0f, 0, 0, 1.0f);
					Intent intent = new Intent(getApplication(), MainActivity.class);
					startActivity(intent);
					// Closing this stage after starting MainActivity keeps the stage from staying
					// on the back stack.
					finish();
				}
			return true;

		    }
		}
		return super.dispatchKeyEvent(event);

	}
	/**************************************************************
	 * タッチイベントは各ステージで実装する
	 **************/
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the event unhandled; each stage overrides this with its own touch
		// logic.
		return false;
    }



	/************************************************************
	 * nx0,ny0からの相対位置をwidth,heightの中で判定する
	 ***********/
	public boolean tap_check_fn(float x,float y,float nx0,float ny0,float width,float height){
		//タップがボタンの横範囲の中にあるかチェック
		if(x >(nx0-width/2)){
			// (nx0, ny0) is the button centre and width/height its full size, so x must lie
			// strictly inside nx0 ± width/2; e.g. nx0=320, width=200 accepts 220 < x < 420. A tap
			// exactly on an edge is a miss.
			if(x<(nx0+width/2)){

			}else{
				return false;
			}
		}else{
			return false;
		}
		//タップがボタンの縦範囲の中にあるかチェック
		if(y >(ny0-height/2)){
			// The same open-interval test on y; any miss returns false early, so true needs the
			// point inside both ranges.
			if(y<(ny0+height/2)){

			}else{
				return false;
			}
		}else{
			return false;
		}
		return true;
	}

	/********************
	 * アイテムを選ぶ処理
	 **************/
	public int selectitem(float x,float y,int number,int mode,int selectitem){
        // Slot boxes in 640x960 coordinates, indexed by item number, so number must be 0..23 or
        // the lookup throws. Index 0 is a zero-width box at x=0, and several numbers share a
        // column, e.g. 3, 6 and 9 all use 270..370.
        float start_x[] = {0,26,148,270,392,514,270,26,148,270,270,270,270,392,270,392,392,392,392,26,148,270,392,514};
        float start_y = 740;

        float end_x[] = {0,126,248,370,492,614,370,126,248,370,370,370,370,492,370,492,492,492,492,126,248,370,492,614};
        float end_y = 850;

        // All slots share one row, y 740..850, and here both bounds are inclusive, unlike
        // tap_check_fn.
        if(y>=start_y && y<=end_y){
        	if(x>=start_x[number] && x<=end_x[number]){
        		//重なった部分にいる
        		if(mode==1){
        			//選択解除
        			if(selectitem==number){
        				// Tapping the slot of the item already selected stores 0 and clears the
        				// selection. Tapping any other slot stores its number, e.g. with 2
        				// selected, a tap in slot 5 (x 514..614) stores 5. Modes other than 1
        				// ignore the tap.
        				Assets.sp.play(Assets.sentaku, 1.0f, 1.0f, 0, 0, 1.0f);
        			    XMLManager.write_xml("item", "selectitem", 0, this);
        			}else{
        				Assets.sp.play(Assets.sentaku, 1.0f, 1.0f, 0, 0, 1.0f);
        			    XMLManager.write_xml("item", "selectitem", number, this);
        			}
        		}
        	}
        }

		// The argument comes back unchanged; the new choice exists only in storage under
		// item/selectitem, so callers must read it back from there.
		return selectitem;
	}

	/******************
	 * アイテムを取得する処理
	 *********/
	public int item_get_fn(int item_id){

		// Item states in storage: this writes 1 when an item is picked up, and item_end writes 2
		// when it is used up.
		Assets.sp.play(Assets.itemget, 1.0f, 1.0f, 0, 0, 1.0f);	//アイテム取得音を再生

		//取得済みとして保存
	    XMLManager.write_xml("item", "item"+item_id, 1, this);

		// Always 1, the same value just stored.
		return 1;
	}
	/**********************
	 * アイテムがなくなった処理
	 ***************/
	public int item_end(int item_id){
	    // Marks the item as state 2 and, since it is gone, also clears the selection; always
	    // returns 0.
	    XMLManager.write_xml("item", "item"+item_id, 2, this);
	    XMLManager.write_xml("item", "selectitem", 0, this);

		return 0;
	}

	/*******************
	 * ステージに応じてアイテムの状態をまとめて設定する
	 ************/
	public int item_prototype(int stage_id){
	    // Branches are tested in order and the first match wins, so each later <= test only covers
	    // ids above the earlier ones. Stage 24 misses <=22 and ==23 and lands in <=25, setting
	    // item5, item7 and item8 to 1. Ids of 14 or below, including zero and negatives, take this
	    // first branch; ids above 40 write nothing.
	    if(stage_id<=14){
	        XMLManager.write_xml("item", "item2", 1, this);
	        XMLManager.write_xml("item", "item3", 1, this);
	        XMLManager.write_xml("item", "item5", 1, this);

	    }else if(stage_id==15){
	        XMLManager.write_xml("item", "item2", 1, this);
	        XMLManager.write_xml("item", "item3", 1, this);
	        XMLManager.write_xml("item", "item5", 1, this);

	        // Writing 0 resets an item to not obtained: stage 15 resets item6 and item7, which the
	        // branch for stages 16 to 20 then sets to 1.
	        XMLManager.write_xml("item", "item6", 0, this);
	        XMLManager.write_xml("item", "item7", 0, this);

	    }else if(stage_id<=20){
	        XMLManager.write_xml("item", "item2", 1, this);
	        XMLManager.write_xml("item", "item5", 1, this);
	        XMLManager.write_xml("item", "item6", 1, this);
	        XMLManager.write_xml("item", "item7", 1, this);

	    }else if(stage_id<=22){
	    	XMLManager.write_xml("item", "item5", 1, this);
	        XMLManager.write_xml("item", "item7", 1, this);

	    }else if(stage_id==23){
	    	XMLManager.write_xml("item", "item5", 1, this);
	        XMLManager.write_xml("item", "item7", 1, this);
		    XMLManager.write_xml("item", "item8", 0, this);

	    }else if(stage_id<=25){
	    	XMLManager.write_xml("item", "item5", 1, this);
	        XMLManager.write_xml("item", "item7", 1, this);
	        XMLManager.write_xml("item", "item8", 1, this);

	    }else if(stage_id<=26){
	    	XMLManager.write_xml("item", "item5", 1, this);
	        XMLManager.write_xml("item", "item7", 1, this);
	        XMLManager.write_xml("item", "item8", 1, this);

		    // Stage 26 resets item9 through item13 while keeping item5, item7 and item8 at 1.
		    XMLManager.write_xml("item", "item9", 0, this);
		    XMLManager.write_xml("item", "item10", 0, this);
		    XMLManager.write_xml("item", "item11", 0, this);
		    XMLManager.write_xml("item", "item12", 0, this);
		    XMLManager.write_xml("item", "item13", 0, this);

	    }else if(stage_id<=29){
	    	XMLManager.write_xml("item", "item5", 1, this);
	        XMLManager.write_xml("item", "item7", 1, this);
	        XMLManager.write_xml("item", "item8", 1, this);

	    }else if(stage_id==30){
	    	XMLManager.write_xml("item", "item5", 1, this);
	        XMLManager.write_xml("item", "item7", 1, this);
	        XMLManager.write_xml("item", "item8", 1, this);

		    XMLManager.write_xml("item", "item14", 0, this);
		    XMLManager.write_xml("item", "item15", 0, this);
	    }else if(stage_id==31){
	    	XMLManager.write_xml("item", "item5", 1, this);
	        XMLManager.write_xml("item", "item7", 1, this);
	        XMLManager.write_xml("item", "item8", 1, this);
	        XMLManager.write_xml("item", "item14", 1, this);
		    XMLManager.write_xml("item", "item16", 0, this);
	    }else if(stage_id<=37){
	    	XMLManager.write_xml("item", "item5", 1, this);
	        XMLManager.write_xml("item", "item7", 1, this);
	        XMLManager.write_xml("item", "item8", 1, this);

	        XMLManager.write_xml("item", "item14", 1, this);

	    }else if(stage_id==38){
	    	XMLManager.write_xml("item", "item5", 1, this);
	        XMLManager.write_xml("item", "item7", 1, this);
	        XMLManager.write_xml("item", "item8", 1, this);
	        XMLManager.write_xml("item", "item14", 1, this);
		    XMLManager.write_xml("item", "item17", 0, this);
		    XMLManager.write_xml("item", "item18", 0, this);

	    }else if(stage_id==39){
	    	XMLManager.write_xml("item", "item5", 1, this);
	        XMLManager.write_xml("item", "item7", 1, this);
	        XMLManager.write_xml("item", "item14", 1, this);

	    }else if(stage_id==40){
	    	XMLManager.write_xml("item", "item5", 1, this);

		    // Stage 40 keeps only item5 at 1 and resets item19 through item23.
		    XMLManager.write_xml("item", "item19", 0, this);
		    XMLManager.write_xml("item", "item20", 0, this);
		    XMLManager.write_xml("item", "item21", 0, this);
		    XMLManager.write_xml("item", "item22", 0, this);
		    XMLManager.write_xml("item", "item23", 0, this);
	    }

		// Always 0; the writes to storage are the only effect.
		return 0;
	}

	public void Analytics(int stage_id) {


	}


}
