/*
 * Runs a door puzzle stage built around four dials whose counts the renderer holds in sw_cnt.
 * While the door is closed, each tap on a dial steps it through 0 to 9 and then wraps. When the
 * four dials read 4, 5, 0, 0, lock_state becomes 1 and a click plays. A tap on the door opens it
 * if that combination holds, and a later tap on the open door saves the clear and moves to Stage14
 * after one second.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage13R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage13 extends StageBase{

	GLSurfaceView mGLSurfaceView;

	//レンダラクラス
	private Stage13R mRenderer;

	static final int MULTI_TOUCH_MAX = 5;

	private final Handler handler = new Handler();	//ハンドラの生成
	/**
	 * Set to 1 on the first tap on the open door, so the clear steps run only once.
	 */
	private int clearnow=0;		//クリアのフラグ
	private int clearstage;		//クリアしたステージを記録
	private int stageNum=13;		//ステージ数を記録

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clearstage=XMLManager.read_xml("conf", "clearstage", this);

		//レンダラのインスタンスを生成
		mRenderer = new Stage13R(this);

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
	public void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a pending jump to Stage14 so it cannot start after this activity is destroyed.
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
				// Tests the same combination as the lock_state check below, but directly on
				// sw_cnt, and it runs before this press changes any dial.
				if (mRenderer.opendoor==0
						&& mRenderer.sw_cnt[0] == 4
						&& mRenderer.sw_cnt[1] == 5
						&& mRenderer.sw_cnt[2] == 0
						&& mRenderer.sw_cnt[3] == 0){		//ドアが閉まっていてかつ何かが一致してる場合この場合はドアを完全に開ける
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
				for(int i=0;i<4;i++){
					// All dials share y 396 and take their x from sw_pos, each hit-tested with a
					// 100 by 120 box.
					if(tap_check_fn(x,y,mRenderer.sw_pos[i],396,100,120)){
						Assets.sp.play(Assets.puni,1.0f, 1.0f, 0, 0, 1.0f);

						// Values 0 to 8 step up by one and 9 wraps to 0. For example, a dial at 0
						// needs four taps to reach 4 and ten taps to return to 0.
						if(mRenderer.sw_cnt[i]>8){
							mRenderer.sw_cnt[i]=0;
						}else{
							mRenderer.sw_cnt[i]+=1;
						}

						// Rechecked after every dial tap. The click plays on the tap that
						// completes the combination, and lock_state falls back to 0 as soon as any
						// dial leaves it.
						if (mRenderer.sw_cnt[0] == 4
								&& mRenderer.sw_cnt[1] == 5
								&& mRenderer.sw_cnt[2] == 0
								&& mRenderer.sw_cnt[3] == 0){ mRenderer.lock_state=1;Assets.sp.play(Assets.kacya, 1.0f, 1.0f, 0, 0, 1.0f);}else mRenderer.lock_state=0;
					}
				}
			}

			selectitem(x,y,2,mRenderer.item2,mRenderer.selectitem);
			selectitem(x,y,3,mRenderer.item3,mRenderer.selectitem);
			selectitem(x,y,5,mRenderer.item5,mRenderer.selectitem);

			break;
		case MotionEvent.ACTION_MOVE: //ドラッグ処理はしない
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Returns true, reporting the press as consumed.
		return true;

	}

	//次のクリアステージに飛ばす
	private final Runnable nextstage = new Runnable() {
		public void run() {
			Intent intent = new Intent(getApplication(), Stage14.class);
			startActivity(intent);
			finish();
		}
	};
}
