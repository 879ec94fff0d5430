/*
 * Splash screen run at launch. It measures the display and works out the ratio that scales the
 * 640x960 design to the screen width, plus the vertical margin left over. The margin is stored
 * under display/yohaku for StageBase.Addisplay. It also records in Global whether the device is
 * rotated, loads the shared sounds into Assets and, after 1.5 seconds, hands over to MainActivity.
 */
package com.belsarex.DOOORS4;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout.LayoutParams;

import com.belsarex.framework.XMLManager;

public class start extends Activity {

	float hiritu = 0;	//640x960基準に対する画面の比率
	int yohaku = 0;		//上下の余白
	float height=0;		//画面の高さ
    float width=0;		//画面の幅

    /******************************************************
     * Activityにおける、アプリケーション起動時の初期処理
     * 画面情報を保存し、スプラッシュ画面を表示する
   	 *******/
   	@Override
    protected void onCreate(Bundle savedInstanceState){
           super.onCreate(savedInstanceState);
    		setVolumeControlStream(AudioManager.STREAM_MUSIC);

    		// 全画面表示を設定
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		// タイトルバーを削除
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            int rotate;

            WindowManager wm;
        	Display disp;

          //ワークエリア取得
            wm = getWindowManager();
            disp = wm.getDefaultDisplay();

            height = disp.getHeight();
            width = disp.getWidth();

            // The sides are swapped when needed so width is always the short side, whatever the
            // orientation; a 1920x1080 reading becomes width 1080, height 1920.
            if(height<width){
            	float temp = height;
                   	height = width;
                	width = temp;
                }

            Log.d("test","幅:"+width+" 高さ:"+height);
    		// 比率を算出
    		hiritu = width / 640;
    		//縮小率をもとにy軸の余白を算出
            Log.d("test","比率:"+hiritu);
            // The margin is the height left after scaling 960 by the width ratio, halved for top
            // and bottom. On 1080x1920 the ratio 1.6875 gives 1620, leaving 300, so 150 each.
            // Screens wider than 2:3 give a negative margin.
            yohaku = (int)(height-(hiritu*960));
            yohaku/=2;
            Log.d("test","余白:"+yohaku);

    		rotate = wm.getDefaultDisplay().getRotation();
    		Log.d("test","回転:"+rotate+"度");

    		// Rotation here is a Surface.ROTATION_* constant (0 to 3), not degrees: ROTATION_0 and
    		// ROTATION_180 (2) are portrait on a phone, and a quarter turn counts as a tablet.
    		if((rotate==Surface.ROTATION_0)||(rotate==Surface.ROTATION_180)){
    			Global.tablet = 0;	//スマートホン
    			Global.tablet_rotate = rotate;
    		}else{
       			Global.tablet = 1;	//タブレット
    			Global.tablet_rotate = rotate;

    		}
            XMLManager.write_xml("display", "yohaku",yohaku,this);

              LayoutInflater inflater = this.getLayoutInflater();

              // start.xmlをViewオブジェクトに展開
              View layout = inflater.inflate(R.layout.start, null);

              layout.setPadding(0,Global.mOffsetY,0,Global.mOffsetY);
              // 展開されたViewオブジェクトをActivityに追加
              this.setContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
              setContentView(R.layout.start);

  		Assets.clear    = MediaPlayer.create(this, R.raw.clear);		//ステージクリア

        // Each load returns a sound id that later play calls pass back, so Assets.sp must already
        // exist when this runs.
        Assets.kacya   = Assets.sp.load(this, R.raw.kacya   , 1);		//各種効果音のロード
        Assets.dondon   = Assets.sp.load(this, R.raw.doaakanai    , 1);		//各種効果音のロード
        Assets.sentaku   = Assets.sp.load(this, R.raw.sentaku    , 1);		//各種効果音のロード



        String AppPackageName = getPackageName();
        // The splash timer is posted only when the package name contains this string; otherwise
        // nothing moves on from this screen.
        if (AppPackageName.indexOf("com.belsarex.DOOORS4") == -1) {
        }else{
             Handler hdl = new Handler(); // Handlerオブジェクトを作成
            hdl.postDelayed(new splashHandler(), 1500); // 1500ミリ秒後にsplashHandlerを実行
        }

           }

 class splashHandler implements Runnable{
        public void run(){
              // Runs on the main thread after the delay; finish removes the splash so back from
              // MainActivity cannot return to it.
              Intent intent = new Intent(getApplication(),MainActivity.class);
		      startActivity(intent);
            finish(); // スプラッシュ画面のアクティビティを終了させる
        }
        }
}
