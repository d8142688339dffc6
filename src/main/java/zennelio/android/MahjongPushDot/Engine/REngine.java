/*
 * Owns the game UI and runs one procedure at a time, driven by callbacks from RUI. RUIListen_OnRun
 * swaps in a queued procedure, ending the old one and starting the new one, then runs the current
 * one each call. The constructor queues RGameRun, so the game starts on the first tick. It also
 * opens asset files for CSV loading and the file interface, and shows a quit dialog with the
 * unsettled coin count.
 */
package zennelio.android.MahjongPushDot.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;

import java.io.IOException;
import java.io.InputStream;

/**
 * 遊戲核心
 */
public class REngine implements RUI.RUIListen, zennelio.android.MahjongPushDot.Engine.REngineListen, JMMInterface.IFile
{
	/**
	 * 偵聽
	 */
	public interface REngineListen
	{
	}

	private final Activity		_mActivity;
	private final REngineListen	_mListen;
	private final RUI			_mUI;
	private final RGameRun		_mRGameRun;
	private final RDlgAds		_mDlgAds;
	private RProc				_mProc		= null;
	/**
	 * Queued by mSetProc and applied on the next RUIListen_OnRun, so switches happen between runs.
	 */
	private RProc				_mProcNext	= null;

	/**
	 * 建構子
	 * 
	 * @param inActivity
	 * @param inListen
	 */
	public REngine(Activity inActivity, REngineListen inListen, JMMUI inUI, boolean inIsAdMob, double inScreenInch)
	{
		_mListen = inListen;
		_mActivity = inActivity;
		// This engine is passed as both listener and file provider.
		_mUI = new RUI(inActivity, this, this, inUI, inIsAdMob, inScreenInch);
		_mDlgAds = new RDlgAds(_mUI);
		_mRGameRun = new RGameRun(this, _mUI, _mDlgAds);// 一開始就是遊戲
		mSetProc(_mRGameRun);
	}

	/**
	 * 說明檔
	 */
	@Override
	public JMMStringArray LoadCSV(String inFileName)
	{
		JMMStringArray csv = new JMMStringArray();
		// OpenFile returns null for a missing asset, and that null goes straight to the loader.
		csv.LoadCSVBig5(OpenFile(inFileName));
		return csv;
	}

	/**
	 * 說明檔
	 */
	@Override
	public JMMStringArray LoadCSV16(String inFileName)
	{
		JMMStringArray csv = new JMMStringArray();
		csv.LoadUTF16CSV(OpenFile(inFileName));
		return csv;
	}

	/**
	 * 開檔的
	 */
	@Override
	public JMMInterface.IFile FileListen()
	{
		return this;
	}

	@Override
	public void finalize()
	{
		Release();
	}

	/**
	 * 釋放
	 */
	public void Release()
	{
		_mUI.Release();
	}

	/**
	 * 運行其他副程序
	 * 
	 * @param inProc
	 */
	private void mSetProc(RProc inProc)
	{
		// Null queues a base RProc whose hooks do nothing.
		if(inProc == null)
			_mProcNext = new RProc(this, _mUI);
		else
			_mProcNext = inProc;
	}

	/**
	 * 開檔
	 * 
	 * @param inFileName
	 * @return
	 */
	public InputStream OpenFile(String inFileName)
	{
		try
		{
			// A missing asset makes open throw IOException, which is caught so the method returns
			// null.
			InputStream in = _mActivity.getAssets().open(inFileName);
			if(in != null)
				return in;
		}
		catch(IOException e)
		{
		}

		return null;
	}

	/**
	 * 開檔
	 */
	@Override
	public InputStream IFile_OnOpen(String inFileName)
	{
		return OpenFile(inFileName);
	}

	/**
	 * 關閉
	 */
	public void OnClose()
	{
		mCloseMessage();
	}

	/**
	 * 離開操作
	 */
	private void mCloseMessage()
	{
		if(_mRGameRun != null)
		{
			RTable tab = _mRGameRun.GetTable();
			if(tab != null)
			{
				String help = String.format("確定要離開遊戲嗎？\r\n未洗分數：%d\r\n", tab.GetCoin());
				AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
				builder.setTitle("Quit?");
				builder.setMessage(help);
				builder.setPositiveButton("確定(Yes)", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Only Yes finishes the activity; Cancel just closes the dialog.
						_mActivity.finish();
					}
				});
				builder.setNegativeButton("取消(Cancel)", null);
				builder.show();
				_mUI.PlayError();
			}
		}
	}

	@Override
	public void RUIListen_OnStart()
	{
	}

	@Override
	public void RUIListen_OnEnd()
	{
	}

	@Override
	public void RUIListen_OnRun()
	{
		// 切換到下一個副程序
		if(_mProcNext != null)
		{
			// The old procedure ends before the new one starts, and the new one also runs on this
			// same call.
			if(_mProc != null)
				_mProc.RProc_End();

			_mProc = _mProcNext;
			// Cleared so the swap happens only once per queued procedure.
			_mProcNext = null;
			if(_mProc != null)
				_mProc.RProc_Start();
		}
		// 資料面運行
		if(_mProc != null)
			_mProc.RProc_Run();
	}

	@Override
	public void RUIListen_OnReset()
	{
		// Only the current procedure is reset; a queued one that has not started gets no reset.
		if(_mProc != null)
			_mProc.RProc_Reset();
	}

	/**
	 * 選單
	 */
	public void OnOption()
	{
		if(_mRGameRun != null)
			_mRGameRun.OnOption();
	}

	/**
	 * 放音樂
	 */
	public void OnStart()
	{
		_mUI.PlaySound();
	}

	/**
	 * 關音樂
	 */
	public void OnStop()
	{
		_mUI.StopSound();
	}
}
