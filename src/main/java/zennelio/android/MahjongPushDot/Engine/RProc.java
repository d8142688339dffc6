/*
 * Base procedure with empty hooks that REngine calls: Start when it becomes current, Run each
 * tick, End when it is replaced and Reset on a UI reset.
 */
package zennelio.android.MahjongPushDot.Engine;

import com.example.android.apis.JOpenGLDevice;

/**
 * 處理萬用副程序
 */
public class RProc
{
	protected final REngineListen _mListen;
	protected final RUI		_mUI;
	protected final JOpenGLDevice		_mD3D;

	/**
	 * 初始
	 */
	protected RProc(REngineListen inListen, RUI inUI)
	{
		_mListen = inListen;
		_mUI = inUI;
		_mD3D = _mUI.GetD3D();
	}

	/**
	 * 開始
	 */
	public void RProc_Start()
	{
	}

	/**
	 * 運行
	 */
	public void RProc_Run()
	{
	}

	/**
	 * 結束
	 */
	public void RProc_End()
	{
	}

	/**
	 * 重設
	 */
	public void RProc_Reset()
	{
	}
}
