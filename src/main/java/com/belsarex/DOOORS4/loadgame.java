/*
 * Stage select screen. A GLSurfaceView driven by loadgameR draws two pages of twenty stage
 * buttons, and the touch handler here maps taps onto that grid and launches the chosen stage. The
 * page shown is the renderer's loadstage field (1 or 2), which this class changes from the next
 * and previous buttons. While one of those buttons is held, the handler sets the renderer's
 * tap_next or tap_prev so it can be drawn pressed. The renderer's ClearStage limits which stages
 * can be started, and goStage turns a stage number into an activity and closes this screen.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;

import com.belsarex.Renderer.loadgameR;

public class loadgame extends StageBase{

	GLSurfaceView mGLSurfaceView;	//OpenGL用
	private loadgameR  mRenderer;
	/**
	 * Set to 1 only when a press starts on the next button. MOVE and UP honour the button only
	 * while this is set, so a drag that begins elsewhere and ends on the button does not turn the
	 * page. Every UP clears it.
	 */
	private int tap_hold_next = 0;
	/**
	 * Same role for the previous-page button on page 2.
	 */
	private int tap_hold_prev = 0;

	@Override
	public void onCreate(Bundle savedInstanceState){
		// StageBase.onCreate must run first so the window features are requested before
		// setContentView below.
		super.onCreate(savedInstanceState);

		 // Create the surface
	    mRenderer = new loadgameR(this);
	    mGLSurfaceView = new GLSurfaceView(this);
	    // The same renderer object is read and written by the touch handler, which changes its
	    // page and button flags directly.
	    mGLSurfaceView.setRenderer(mRenderer);
	    setContentView(mGLSurfaceView);

        // Called after setContentView so the ad layout is added on top of the GL view.
        Addisplay();
	}
	/**************************************************************
	 * アクティビティ休止時の処理
	 *****/
	public void onPause(){
		super.onPause();
		// GLSurfaceView must be told of pause and resume so its render thread stops and restarts
		// with the activity.
		mGLSurfaceView.onPause();
	}
	public void onResume(){
		super.onResume();
		// Pairs with onPause above; without it the surface stays paused after the screen comes
		// back.
		mGLSurfaceView.onResume();
	}
	/**************************************************************
	 * タッチイベント
	 ****/
	public boolean onTouchEvent(MotionEvent event) {
		float nx,ny;
		// Screen coordinates are mapped into the 640x960 design space by subtracting the offset,
		// dividing by the drawn size and scaling. E.g. with mOffsetX 0 and mWidth 1080, a touch at
		// x=540 becomes 320.
		nx = ((event.getX()-Global.mOffsetX)/Global.mWidth )*640;
		ny = ((event.getY()-Global.mOffsetY)/Global.mHeight)*960;

		// -1 means no page handled the press; each page sets 0 before testing the grid.
		int mStage = -1;	//選択したステージ

		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	// Each page splits into four rows of five buttons, with rows and columns tested
        	// separately, so mStage ends as the cell holding the point. A tap at (200, 350) is in
        	// row two (320..440) and column two (148..260): stage 7 here, 27 on page 2. Points in
        	// the gaps, such as y 440..460 or x 140..148, select nothing.
        	if(mRenderer.loadstage==1){

                mStage = 0;
                //ステージ
        	    if(ny>=200 && ny<320){
                    if(nx>=20 && nx<140){
                    	mStage = 1;
                    }if(nx>=148 && nx<260){
                    	mStage = 2;
                    }if(nx>=270 && nx<380){
                    	mStage = 3;
                    }if(nx>=392 && nx<500){
                    	mStage = 4;
                    }if(nx>=514 && nx<=620){
                    	mStage = 5;
                    }
        	    }
        	    if(ny>=320 && ny<440){
                    if(nx>=20 && nx<140){
                    	mStage = 6;
                    }if(nx>=148 && nx<260){
                    	mStage = 7;
                    }if(nx>=270 && nx<380){
                    	mStage = 8;
                    }if(nx>=392 && nx<500){
                    	mStage = 9;
                    }if(nx>=514 && nx<=620){
                    	mStage = 10;
                    }
        	    }
        	    if(ny>=460 && ny<580){
                    if(nx>=20 && nx<140){
                    	mStage = 11;
                    }if(nx>=148 && nx<260){
                    	mStage = 12;
                    }if(nx>=270 && nx<380){
                    	mStage = 13;
                    }if(nx>=392 && nx<500){
                    	mStage = 14;
                    }if(nx>=514 && nx<=620){
                    	mStage = 15;
                    }
        	    }
        	    if(ny>=580 && ny<700){
                    if(nx>=20 && nx<140){
                    	mStage = 16;
                    }if(nx>=148 && nx<260){
                    	mStage = 17;
                    }if(nx>=270 && nx<380){
                    	mStage = 18;
                    }if(nx>=392 && nx<500){
                    	mStage = 19;
                    }if(nx>=514 && nx<=620){
                    	mStage = 20;
                    }
        	    }

        	    //未開放のステージは選択できない
        	    if(mStage>mRenderer.ClearStage+1){
        	    	// A stage opens only if it is at most one past the highest cleared stage: with
        	    	// ClearStage 5, stages 1 to 6 start and a tap on 7 is dropped.
        	    	mStage = 0;
        	    }
                if(mStage!=0){
                	goStage(mStage);
                }
        	    // The next button covers x 320..620, y 740..820. A press there only arms it and
        	    // shows it pressed; the page changes on release.
        	    if(nx>320 && nx<620){
        	    	if(ny >740  && ny<820 ){
        	    		tap_hold_next = 1;
        	    		mRenderer.tap_next = 1;
        	    	}
        	    }

       	}else if(mRenderer.loadstage==2){

            // Page 2 repeats the same grid with numbers 21 to 40 and the same unlock rule.
            mStage = 0;
            //ステージ
    	    if(ny>=200 && ny<320){
                if(nx>=20 && nx<140){
                	mStage = 21;
                }if(nx>=148 && nx<260){
                	mStage = 22;
                }if(nx>=270 && nx<380){
                	mStage = 23;
                }if(nx>=392 && nx<500){
                	mStage = 24;
                }if(nx>=514 && nx<=620){
                	mStage = 25;
                }
    	    }
    	    if(ny>=320 && ny<440){
                if(nx>=20 && nx<140){
                	mStage = 26;
                }if(nx>=148 && nx<260){
                	mStage = 27;
                }if(nx>=270 && nx<380){
                	mStage = 28;
                }if(nx>=392 && nx<500){
                	mStage = 29;
                }if(nx>=514 && nx<=620){
                	mStage = 30;
                }
    	    }
    	    if(ny>=460 && ny<580){
                if(nx>=20 && nx<140){
                	mStage = 31;
                }if(nx>=148 && nx<260){
                	mStage = 32;
                }if(nx>=270 && nx<380){
                	mStage = 33;
                }if(nx>=392 && nx<500){
                	mStage = 34;
                }if(nx>=514 && nx<=620){
                	mStage = 35;
                }
    	    }
    	    if(ny>=580 && ny<700){
                if(nx>=20 && nx<140){
                	mStage = 36;
                }if(nx>=148 && nx<260){
                	mStage = 37;
                }if(nx>=270 && nx<380){
                	mStage = 38;
                }if(nx>=392 && nx<500){
                	mStage = 39;
                }if(nx>=514 && nx<=620){
                	mStage = 40;
                }
    	    }

    	    //未開放のステージは選択できない
    	    if(mStage>mRenderer.ClearStage+1){
    	    	mStage = 0;
    	    }

            if(mStage!=0){
            	goStage(mStage);
            }

    	    // The previous button uses the left span, x 20..320, at the same height as the next
    	    // button.
    	    if(nx > 20 && nx < 320){
	    	    	if(ny >740  && ny<820 ){
	    	    		tap_hold_prev = 1;
	    	    		mRenderer.tap_prev = 1;
	    	    	}
    	    }

    	}else if(mRenderer.loadstage==3){

    	}else{

    	}
        	break;
        case MotionEvent.ACTION_MOVE:
	    	// During a drag the pressed look follows the finger: it stays on only while the point
	    	// is inside the button and the press began there, and goes off as soon as the finger
	    	// leaves.
	    	if(mRenderer.loadstage==1){
        	    if(nx > 320 && nx < 620){
    	    	    	if(ny >740  && ny<820 ){
    	    	    		if(tap_hold_next==1){
    	    	    		mRenderer.tap_next = 1;	//次ページへ
    	    	    		}else{
    	    	    		mRenderer.tap_next = 0;
    	    	    		}
    	    	    	}else{
    	    	    		mRenderer.tap_next = 0;
    	    	    	}
    	    	    }else{
    	    	    	mRenderer.tap_next = 0;
    	    	    }
        	}else if(mRenderer.loadstage==2){
        	    // On page 2 the same holds for the previous-page button in the left half.
        	    if(nx > 20 && nx < 320){
    	    	    	if(ny >740  && ny<820 ){
    	    	    		if(tap_hold_prev==1){
    	    	    		mRenderer.tap_prev = 1;	//前ページへ
    	    	    		}else{
    	    	    		mRenderer.tap_prev = 0;
    	    	    		}
    	    	    	}else{
    	    	    		mRenderer.tap_prev = 0;
    	    	    	}
    	    	    }else{
    	    	    	mRenderer.tap_prev = 0;
    	    	    }

        	}else if(mRenderer.loadstage==3){

        	}else{

        	}
        	break;
        case MotionEvent.ACTION_UP:
	    	// The page turns only if the finger is released inside the button it pressed. E.g. a
	    	// press and release both inside x 320..620, y 740..820 moves page 1 to page 2.
	    	if(mRenderer.loadstage==1){
        	    if(nx > 320 && nx < 620){
    	    	    	if(ny >740  && ny<820 ){
    	    	    		if(tap_hold_next==1){
    	    	    			Assets.sp.play(Assets.sentaku, 1.0f, 1.0f, 0, 0, 1.0f);
        	    	    		mRenderer.loadstage++;	//次へ
    	    	    		}
    	    	    	}
        	    	}
        	}else if(mRenderer.loadstage==2){
        	    if(nx > 20 && nx < 320){
    	    	    	if(ny >740  && ny<820 ){
    	    	    		if(tap_hold_prev==1){
    	    	    			Assets.sp.play(Assets.sentaku, 1.0f, 1.0f, 0, 0, 1.0f);
        	    	    		mRenderer.loadstage--;	//前へ
    	    	    		}
    	    	    	}
    	    	    }
        	}else if(mRenderer.loadstage==3){

        	}else{

        	}

    		// Every release clears both hold flags and both highlights, whatever the page or where
    		// the finger ended, so nothing carries into the next gesture.
    		tap_hold_prev = 0;
    		tap_hold_next = 0;

    		mRenderer.tap_prev = 0;
    		mRenderer.tap_next = 0;
        	break;
        case MotionEvent.ACTION_CANCEL:
        	break;
    }

		return false;
	}

	/***********************************
	 * ステージに移行
	 *
	 * ******/
	public boolean goStage(int stage_id){

			// The sound plays before the switch, so it plays on every call, including ids that
			// fall back to MainActivity.
			Assets.sp.play(Assets.sentaku, 1.0f, 1.0f, 0, 0, 1.0f);
		    Intent intent;
		// Ids 1 to 40 map to the matching stage activity; any other id, such as 0, opens
		// MainActivity instead.
		switch(stage_id){
			case 1:
		     	intent = new Intent(getApplication(),Stage01.class);
			    break;
			case 2:
		     	intent = new Intent(getApplication(),Stage02.class);
			    break;
			case 3:
		     	intent = new Intent(getApplication(),Stage03.class);
			    break;
			case 4:
		     	intent = new Intent(getApplication(),Stage04.class);
			    break;
			case 5:
		     	intent = new Intent(getApplication(),Stage05.class);
			    break;
			case 6:
		     	intent = new Intent(getApplication(),Stage06.class);
			    break;
			case 7:
		     	intent = new Intent(getApplication(),Stage07.class);
			    break;
			case 8:
		     	intent = new Intent(getApplication(),Stage08.class);
			    break;
			case 9:
		     	intent = new Intent(getApplication(),Stage09.class);
			    break;
			case 10:
		     	intent = new Intent(getApplication(),Stage10.class);
			    break;
			case 11:
		     	intent = new Intent(getApplication(),Stage11.class);
			    break;
			case 12:
		     	intent = new Intent(getApplication(),Stage12.class);
			    break;
			case 13:
		     	intent = new Intent(getApplication(),Stage13.class);
			    break;
			case 14:
		     	intent = new Intent(getApplication(),Stage14.class);
			    break;
			case 15:
		     	intent = new Intent(getApplication(),Stage15.class);
			    break;
			case 16:
		     	intent = new Intent(getApplication(),Stage16.class);
			    break;
			case 17:
		     	intent = new Intent(getApplication(),Stage17.class);
			    break;
			case 18:
		     	intent = new Intent(getApplication(),Stage18.class);
			    break;
			case 19:
		     	intent = new Intent(getApplication(),Stage19.class);
			    break;
			case 20:
		     	intent = new Intent(getApplication(),Stage20.class);
			    break;
			case 21:
		     	intent = new Intent(getApplication(),Stage21.class);
			    break;
			case 22:
		     	intent = new Intent(getApplication(),Stage22.class);
			    break;
			case 23:
		     	intent = new Intent(getApplication(),Stage23.class);
			    break;
			case 24:
		     	intent = new Intent(getApplication(),Stage24.class);
			    break;
			case 25:
		     	intent = new Intent(getApplication(),Stage25.class);
			    break;
			case 26:
		     	intent = new Intent(getApplication(),Stage26.class);
			    break;
			case 27:
		     	intent = new Intent(getApplication(),Stage27.class);
			    break;
			case 28:
		     	intent = new Intent(getApplication(),Stage28.class);
			    break;
			case 29:
		     	intent = new Intent(getApplication(),Stage29.class);
			    break;
			case 30:
		     	intent = new Intent(getApplication(),Stage30.class);
			    break;
			case 31:
		     	intent = new Intent(getApplication(),Stage31.class);
			    break;
			case 32:
		     	intent = new Intent(getApplication(),Stage32.class);
			    break;
			case 33:
		     	intent = new Intent(getApplication(),Stage33.class);
			    break;
			case 34:
		     	intent = new Intent(getApplication(),Stage34.class);
			    break;
			case 35:
		     	intent = new Intent(getApplication(),Stage35.class);
			    break;
			case 36:
		     	intent = new Intent(getApplication(),Stage36.class);
			    break;
			case 37:
		     	intent = new Intent(getApplication(),Stage37.class);
			    break;
			case 38:
		     	intent = new Intent(getApplication(),Stage38.class);
			    break;
			case 39:
		     	intent = new Intent(getApplication(),Stage39.class);
			    break;
			case 40:
		     	intent = new Intent(getApplication(),Stage40.class);
			    break;
			default:
		     	intent = new Intent(getApplication(),MainActivity.class);
			    break;

		}
		startActivity(intent);
			// finish closes the select screen so it does not stay under the activity just started.
			finish();
	    // Always true.
	    return true;
	}
}
