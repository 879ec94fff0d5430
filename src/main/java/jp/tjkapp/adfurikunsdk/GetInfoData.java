/*
 * Keeps the ad delivery info for one app key and tells a listener when its status changes. The
 * info comes from a cache file or from a GetInfoTask network request. loadAdfurikunData uses the
 * last fetch time saved per app key to choose between the cache and a new request. Status values 0
 * to 3 go through changeGetInfoState, which reports only real changes, either at once or later
 * through the changeInfo runnable. One Handler schedules the periodic refetch (retryGetInfo);
 * onPause and destroy cancel it along with any running task, and onResume starts loading again.
 */
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.webkit.WebView;

import java.util.Date;

/**
 * GetInfoDataクラス
 */
class GetInfoData {

    /**
    * 広告情報ステータスの変化を通知するリスナー
    */
    interface OnGetInfoStateChangeListener {
    
        /**
        * getinfo状態を通知する
        * 
        * @param state 状態
        * @param adInfo 広告情報
        */
        public void onGetInfoStateChange(int state, AdInfo adInfo);
    }

    private Context 			mContext = null;	// コンテキスト
    private LogUtil 			mLog = null;		// ログ出力用クラス
    private boolean 			mIsLog = false;		// ログ出力
    private boolean				mIsPause = false;	// 一時停止中
    private GetInfoTask 		mGetInfoTask = null;// GetInfo通信タスク
    /**
     * Replaced as a whole after each finished fetch or cache load, and passed to the listener with
     * every status notice.
     */
    private AdInfo 				mAdInfo = null;		// シンクの広告配信情報XML
    private OnGetInfoStateChangeListener mOnGetInfoStateChangeListener = null;	// 広告情報ステータス監視
    /**
     * True only between execute and the finish callback or cancelTask; loadAdfurikunData does
     * nothing while it is set.
     */
    private boolean				mIsLoading = false;	// 取得中フラグ
    private String 				mAppID = Constants.DEFAULT_APP_ID;	// シンクのApp ID
    /**
     * Starts at 0, and changeGetInfoState compares against it, so a first request with no info
     * reports nothing new.
     */
    private int 				mGetInfoState = 0;	// 広告情報ステータス
    private String 				mUserAgent = null;	// ユーザーエージェント（ウェブビューから取得）
    /**
     * new Handler() binds to the Looper of the constructing thread, so the object must be built on
     * a thread that has one; both runnables below run there.
     */
    private Handler				handler = new Handler();	// ハンドラ

    /**
     * コンストラクタ
     * 
     * @param context アプリケーションのコンテキスト
     * @param appKey 発行したAppKey
     * @param listener 広告配信情報を通知するリスナー
     */
    public GetInfoData(Context context, String appKey, OnGetInfoStateChangeListener listener) {
        initialize(context, appKey, listener);
    }

    /**
     * 初期化
     * 
     * @param context アプリケーションのコンテキスト
     * @param appKey 発行したAppKey
     * @param listener 広告配信情報を通知するリスナー
     */
    private void initialize(Context context, String appKey, OnGetInfoStateChangeListener listener) {

    	// アプリケーションのコンテキストを保持
        mContext = context.getApplicationContext();

        // アプリID保持
        if (appKey!=null && appKey.length()>0) {
        	// A null or empty key keeps the default ID, which also names the cache file and the
        	// saved last-fetch time.
        	mAppID = appKey;
        }

        // 広告情報ステータス通知のリスナーを保持
        mOnGetInfoStateChangeListener = listener;

        // ログ出力判定フラグ初期化
        mIsLog = false;
        mLog = new LogUtil();	// デバッグログレベルで表示するログ
        mIsPause = false;
        mGetInfoState = 0;
        mGetInfoTask = null;
        mAdInfo = null;
        mIsLoading = false;

        // WebViewからUser-Agentを取得
        mUserAgent = new WebView(context).getSettings().getUserAgentString();

        // Getinfoの通信先表示
        if (Constants.DETAIL_LOG) {
        	mLog.debug_i(Constants.TAG_NAME, "BASEURL=" + ApiAccessUtil.getGetInfoBaseUrl());
        }

        // ログ出力フラグ判定
        try {
            // Logging turns on when the app's manifest meta-data sets adfurikun_test to true; a
            // lookup failure is only logged.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(ai.metaData != null) {
                mIsLog = ai.metaData.getBoolean("adfurikun_test", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            mLog.debug_e(Constants.TAG_NAME, e);
        }

        // テストモードの場合は、デバッグフラグで上書き
        int nTest = FileUtil.getTestMode(context);
		// A test mode from FileUtil overrides the manifest: -1 means no override, 0 turns debug
		// logging on, and any other value turns it off.
		if (nTest != -1) {
			mIsLog = (nTest==0)?true:false;
        	mLog.setIsDebugable(mIsLog);
        }
        else {
        	mLog.setIsDebugable(mIsLog);
		}

		mLog.debug_i(Constants.TAG_NAME, "adfurikun_appkey["+mAppID+"]");
    }

    /**
     * 停止時の処理
     */
    protected void onPause() {
        //一時停止中をセット
    	mIsPause = true;
    	// 再取得用タイマーの停止
    	handler.removeCallbacks(retryGetInfo);
    	// 取得中のタスクを終了
    	cancelTask();
    }

    /**
     * 再開時の処理
     */
    protected void onResume() {
        // The pause flag is cleared first because loadAdfurikunData does nothing while paused.
        mIsPause = false;
    	loadAdfurikunData();
    }

    /**
     * 画面破棄の際に呼びこす
     */
    protected void destroy(){
    	// 再取得用タイマーの停止
   	 	handler.removeCallbacks(retryGetInfo);
   	 	// Unlike onPause, this also drops a queued delayed status notice, so the listener gets no
   	 	// notice that was queued before destroy.
   	 	handler.removeCallbacks(changeInfo);
   	 	cancelTask();
    }


    /**
     * GetInfo取得タスクの中止
     */
    private void cancelTask() {
    	// Cleared even when there is no task, so a stale loading flag cannot block the next load.
    	mIsLoading = false;
        if(mGetInfoTask != null) {
        	mGetInfoTask.cancel(true);
        	mGetInfoTask = null;
        }
    }

    /**
     * 広告ステータスの変化
     * 
     * @param state ステータス
     * @param delay true:遅延して通知, false:即通知
     */
    private void changeGetInfoState(int state, boolean delay) {
    	// ステータスが変わった時のみ呼びこす
        if(mGetInfoState != state) {
        	// ステータスの状態を更新
            mGetInfoState = state;

            // ログ出力
            if(mAdInfo!=null && mGetInfoState==3
            	&& mAdInfo.adInfoDetailArray!=null && mAdInfo.adInfoDetailArray.size()<=0)
            {
            	mLog.debug(Constants.TAG_NAME, ">>>>>>>>>>>>>>>>>nolist!!");
            }

            // Only the newest change stays queued, and the notice reads mGetInfoState when it
            // runs, so a burst of changes yields one notice with the final state.
            handler.removeCallbacks(changeInfo);

            // 指定時間後にハンドラーを通して実行
            if (delay) {
            	handler.postDelayed(changeInfo, Constants.CHANGEINFO_TIME);
            }
            else {
            	// 直接実行
            	requestChangeInfo();
            }
        }
    }

    /**
     * 広告配信情報を返す
     * 
     * @return 広告情報（GOXMLデータ）
     */
    protected AdInfo getAdInfo() {
        return mAdInfo;
    }

    /**
     * アプリIDを返す
     * 
     * @return アプリID
     */
    protected String getAppID() {
        return mAppID;
    }

    /**
     * デバッグ出力するか取得
     * 
     * @return true:デバッグ出力, false:出力しない
     */
    protected boolean isLog() {
    	return mIsLog;
    }

    /**
     * 広告情報を取得を開始
     */
    private void loadAdfurikunData() {
    	// 取得中の場合は何もしない
    	if (mIsLoading == true) {
    		// Returns without scheduling anything, because the running task's finish callback
    		// schedules the next retry.
    		return;
    	}
    	// 展開中も一旦中止
    	handler.removeCallbacks(retryGetInfo);
        cancelTask();
        // 一時停止していなければ処理
        if(mIsPause == false) {
            // 広告情報を取得済み？
            long lastTime = FileUtil.getAdLastTime(mContext, mAppID);
            long nowTime = (new Date()).getTime();
            // 初回取得
            if(lastTime == -1) {
                // No saved time means nothing has been fetched yet for this app key.
                requestGetInfo();
                return;
            }
            // 前回更新時から規定時間経過済みの場合は再度更新
            long diffTime = nowTime - lastTime;	// 前回の取得からの経過時間
            // Data older than the retry time is refetched; anything younger is still served from
            // memory or the cache.
            if(diffTime >= Constants.GETINFO_RETRY_TIME) {
                requestGetInfo();
                return;
            }
            // メモリ上にキャッシュが無い場合はファイルから取得
            if(mAdInfo == null) {
                // Info already in memory is reused, and the file is parsed only when memory is
                // empty.
                mAdInfo = loadFromCache();
                if(mAdInfo == null) {
            		// 情報無しの状態をセット
            		changeGetInfoState(2, false);

            		// 接続チェック
                    if (ApiAccessUtil.isConnected(mContext)) {
                    	// 接続している且つ前回の振り分け情報が無い場合
                    	requestGetInfo();
                    }
                    else {
                    	// 一定時間後に再取得
                        handler.postDelayed(retryGetInfo, Constants.GETINFO_CONNECTERR_RETRY_TIME);
                    }
                    return;
                }
            }
    		// 成功時のステータスをセット
    		changeGetInfoState(3, false);

    		// 更新チェック
            long delay = Constants.GETINFO_RETRY_TIME - diffTime;
    		// Schedules the refetch for when the data goes stale. For example, with a retry time
    		// of 60000 ms and 45000 ms elapsed, retryGetInfo runs in 15000 ms.
    		handler.postDelayed(retryGetInfo, delay);
        }
    }

    /**
     * ステータスの変化通知
     */
    private void requestChangeInfo() {
    	// Sends the current state and info, not the ones at the time of the change, so a delayed
    	// notice shows what was set last.
    	if (mOnGetInfoStateChangeListener != null) {
    		mOnGetInfoStateChangeListener.onGetInfoStateChange(mGetInfoState, mAdInfo);
    	}
    }

    /**
     * GetInfo APIから広告情報を取得
     */
    private void requestGetInfo() {
    	// 展開中も一旦中止
    	handler.removeCallbacks(retryGetInfo);
        // This also clears the loading flag, so the loading check in loadFromNetwork does not
        // block the new request.
        cancelTask();

    	// ステータスの状態を「取得中」に移行
		if (mAdInfo == null) {
			// 0 means fetching with nothing to show, and 1 means fetching while older info is
			// kept.
			changeGetInfoState(0, false);
		}
		else {
			changeGetInfoState(1, false);
		}

		// 接続チェック
        if (ApiAccessUtil.isConnected(mContext)) {
        	// 接続している場合はリクエスト処理を非同期にて実行
        	loadFromNetwork();
        }
        else {
        	// 接続していない場合は、事前に取得した情報を有効にする
        	if (mAdInfo == null) {	// キャッシュ情報も無い場合
	            // When offline and memory is empty, the code falls back to the cache file; if that
	            // is empty too, it sets status 2 and retries after the connection-error interval.
	            mAdInfo = loadFromCache();
	            if(mAdInfo == null) {
	        		// 情報無しの状態をセット
	        		changeGetInfoState(2, false);
	            	// 接続していない場合は一定時間後に再接続処理を行う
	                handler.postDelayed(retryGetInfo, Constants.GETINFO_CONNECTERR_RETRY_TIME);
	                return;
	            }
        	}
    		// 成功時のステータスをセット
    		changeGetInfoState(3, false);
        }
    }

    /**
     * GetInfo APIから広告情報を取得
     */
    private void loadFromNetwork() {
        // 通信
        if(mAppID.length() > 0 && mIsLoading==false) {
            cancelTask();
			mGetInfoTask = new GetInfoTask(new GetInfoTask.OnLoadListener() {
				// リクエスト完了通知
				@Override
				public void onLoadFinish(AdInfo adInfo) {
					// スレッドで処理中に途中でポーズ発行される可能性あり
					if (mIsPause == false) {
	    				// The result is ignored while paused, because onPause already cancelled
	    				// the task and timer and onResume starts a fresh load.
	    				mIsLoading = false;
	    				mAdInfo  = adInfo;
	    				if(mAdInfo == null) {
	    					// A failed fetch (null) falls back to the cached copy, so older info
	    					// still counts as status 3.
	    					mAdInfo = loadFromCache();
	    				}
	    				// Notices from here are delayed by CHANGEINFO_TIME through changeInfo, not
	    				// sent at once.
	    				if(mAdInfo == null) {
	    					// 情報無しの状態をセット
	    					changeGetInfoState(2, true);
	    				}
	    				else {
	    					// 成功時のステータスをセット
	    					changeGetInfoState(3, true);
	    				}
	    	            // A full retry interval is scheduled whether the fetch succeeded or not.
	    	            handler.postDelayed(retryGetInfo, Constants.GETINFO_RETRY_TIME);
	    			}
				}
			}, mContext, mAppID, mLog, mUserAgent);
            // Set before execute, so a load started during the request is ignored.
            mIsLoading = true;
        	mGetInfoTask.execute();
        }
    }

    /**
     * キャッシュファイルから広告情報を取得
     * 
     * @return 広告情報
     */
    private AdInfo loadFromCache() {
        // Parses the per-app cache file; a null result means no usable data, and callers treat it
        // as status 2.
        String path = FileUtil.getGetInfoFilePath(mContext, mAppID);
        String xmlStr = FileUtil.loadStringFile(path);	// キャッシュファイルを読み込む
        // AdInfoに変換
        return ApiAccessUtil.stringToAdInfo(mContext, mAppID, xmlStr, mLog, true);	// データが無ければ「null」が帰ります
    }

    /**
     * 広告情報の再取得
     */
    private final Runnable retryGetInfo = new Runnable() {

		// Posted after the retry or connection-error delay, this calls requestGetInfo directly and
		// skips the freshness check in loadAdfurikunData.
		@Override
		public void run() {
			// 広告情報の再取得を行う
			requestGetInfo();
		}
	};

    /**
     * ステータスの変化通知
     */
	private final Runnable changeInfo = new Runnable() {

		// Runs CHANGEINFO_TIME after a delayed status change; it is removed and reposted on each
		// change.
		@Override
		public void run() {
			// ステータスの状態を通知
			requestChangeInfo();
		}
	};
}
