/*
 * Runs a door puzzle stage with four dials whose counts the renderer holds in sw_cnt. While the
 * door is closed, each tap on a dial steps it from 0 up to 7 and back to 0. The door opens only
 * when the dials read 2, 6, 0, 1. A tap on the open door saves the clear and moves to Stage15
 * after one second.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage14R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage14 extends StageBase{

	GLSurfaceView mGLSurfaceView;

	//レンダラクラス
	private Stage14R mRenderer;
	private GestureDetector mGestureDetector; //タッチイベントの動作

	private final Handler handler = new Handler();	//ハンドラの生成
	private int clearnow=0;		//クリアのフラグ
	/**
	 * Read once in onCreate; the save below writes stageNum only when it is higher, so replaying
	 * an earlier stage never lowers the record.
	 */
	private int clearstage;		//クリアしたステージを記録
	private int stageNum=14;		//ステージ数を記録
	private int slime_tap=0;
	private double dy=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clearstage=XMLManager.read_xml("conf", "clearstage", this);

		//レンダラのインスタンスを生成
		mRenderer = new Stage14R(this);

		//ビューのインスタンスを生成
		mGLSurfaceView = new GLSurfaceView(this);

		// グラフィックデータをセット
		mGLSurfaceView.setRenderer(mRenderer);

		setContentView(mGLSurfaceView);

		Addisplay();
		Analytics(stageNum);
		Soundck.soundcheck(stageNum, this);
		item_prototype(stageNum);


	}
	@Override
	public void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(nextstage);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x=0;
		float y=0;
		int action = e.getAction();

		// Until the renderer has loaded, x and y stay 0, so the hit tests run against the origin.
		if (mRenderer.loaded==1){	//OpenGLの準備が出来ているならば座標を変換
			//タッチ座標を変換
			x = ((e.getX()-Global.mOffsetX)/Global.mWidth)*640f;	//タッチの座標を変換してxに代入
			y = ((e.getY()-Global.mOffsetY)/Global.mHeight)*960f;  //タッチの座標を変換してyに代入
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if(tap_check_fn(x,y,320,427,140,280)){		//ドアの開閉を制御する
				// Checked before the dial loop below, so a press is judged against the dials as
				// they were.
				if (mRenderer.opendoor==0
						&& mRenderer.sw_cnt[0] == 2 
						&& mRenderer.sw_cnt[1] == 6
						&& mRenderer.sw_cnt[2] == 0
						&& mRenderer.sw_cnt[3] == 1){		//ドアが閉まっていてかつ何かが一致してる場合この場合はドアを完全に開ける
					mRenderer.opendoor=1;									//ドアを開ける
					Assets.sp.play(Assets.kacya, 1.0f, 1.0f, 0, 0, 1.0f);
					mRenderer.opendoor=1;									//ドアを開ける

				}else if(mRenderer.opendoor==1 && clearnow==0){			//ドアが開いている時の処理。クリアの処理に飛ばす
					clearnow = 1;
					Assets.clear.start();

					//クリアしたことをデータに書き込み
					if(clearstage<stageNum){
						XMLManager.write_xml("conf", "clearstage", stageNum, this);
					}

					//クリア画面を表示させるのに指定時間待つ
					handler.postDelayed(nextstage, 1000);
				}else if(mRenderer.opendoor==0){		// 条件に無いタップの時
					Assets.sp.play(Assets.dondon, 1.0f, 1.0f, 0, 0, 1.0f);
				}
			}
			if (mRenderer.opendoor==0){	//スイッチを操作
				// All dials share y 396 and take their x from sw_pos, each hit-tested with a 100
				// by 120 box.
				for(int i=0;i<4;i++){
					if(tap_check_fn(x,y,mRenderer.sw_pos[i],396,100,120)){
						Assets.sp.play(Assets.puni,1.0f, 1.0f, 0, 0, 1.0f);

						// Values 0 to 6 step up by one and 7 wraps to 0, so each dial cycles
						// through eight values. For example, reaching 6 from 0 takes six taps.
						if(mRenderer.sw_cnt[i]>6){
							mRenderer.sw_cnt[i]=0;
						}else{
							mRenderer.sw_cnt[i]+=1;
						}
						// A dial whose sw_state is 0 is set to 2 on each tap; any other value is
						// left as it is.
						if(mRenderer.sw_state[i]==0){mRenderer.sw_state[i]=2;}
					}
				}
			}
			selectitem(x,y,2,mRenderer.item2,mRenderer.selectitem);
			selectitem(x,y,3,mRenderer.item3,mRenderer.selectitem);
			selectitem(x,y,5,mRenderer.item5,mRenderer.selectitem);


			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Returns false, reporting the event as not consumed.
		return false;

	}

	//次のクリアステージに飛ばす
	private final Runnable nextstage = new Runnable() {
		public void run() {
			// Starts Stage15 and finishes this activity, so it is removed from the back stack.
			Intent intent = new Intent(getApplication(), Stage15.class);
			startActivity(intent);
			finish();
		}
	};

}
