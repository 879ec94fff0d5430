package jp.tjkapp.adfurikunsdk;

/**
 * Stand-in for the ad SDK's constants: the names GetInfoData reads, with values chosen here.
 */
class Constants {
	/** App ID used when no app key is given: empty, so no ad info is fetched for it. */
	static final String DEFAULT_APP_ID = "";
	/** Detailed log lines, such as the GetInfo address, are left out. */
	static final boolean DETAIL_LOG = false;
	/** Log tag of the SDK. */
	static final String TAG_NAME = "adfurikun";
	/** Delay (ms) before the result of a GetInfo request is told to the listener. */
	static final long CHANGEINFO_TIME = 500L;
	/** Age (ms) after which ad info is fetched again: one hour. */
	static final long GETINFO_RETRY_TIME = 60 * 60 * 1000L;
	/** Delay (ms) before trying again when there is neither a connection nor ad info. */
	static final long GETINFO_CONNECTERR_RETRY_TIME = 30 * 1000L;
}
