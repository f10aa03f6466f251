/*
 * A lazily created singleton whose first init() builds one AppAdapter and shares it among the
 * download, short-download and sticker record operators kept in static fields.
 */
package com.fentafen.download.database;

import android.content.Context;

public class DataBaseFactory {

	private static DataBaseFactory mInstance;

	public static DownloadRecordOperatorExt mDownloadOp;
    public static ShortDownRecordOperatorExt mShortDownloadOp;
	public static StickerRecordOperatorExt mStickerDownloadOp;

	public static DataBaseFactory getInstance() {
		if (mInstance == null) {
			mInstance = new DataBaseFactory();
		}
		return mInstance;
	}

	private boolean init;

	/**
	 * The static operators stay set after clear(); the next getInstance() makes a fresh instance
	 * whose init() builds new ones.
	 */
	public void clear() {
		mInstance = null;
		init = false;
	}

	public void init(Context context) {
		if (init) {
			return;
		}
		init = true;
		AppAdapter app_adapter = new AppAdapter(context);
		mDownloadOp = new DownloadRecordOperatorExt(app_adapter);
		mShortDownloadOp = new ShortDownRecordOperatorExt(app_adapter);
		mStickerDownloadOp = new StickerRecordOperatorExt(app_adapter);
	}

}
