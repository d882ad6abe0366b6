/*
 * Answers memo queries by sending command codes to the engine with its shared memo command data,
 * then reading fields of that same data object. isReady asks for the show state first and asks for
 * the memo id only when the memo is shown, treating -1 as no memo. flush sets the id to -1 before
 * its command and clears the data afterwards.
 */
package unnamed;

import com.privenex.office.evengine.EV;

public final class EvMemoHandler extends DisplayEngine {

	@Override
	public final int getMode() {
		EV.MEMO_CMD_DATA data = mEvInterface.getMemoCmdData();
		mEvInterface.IMemoCommand(7, data);
		return data.nMemoId;
	}

	@Override
	public final boolean isEnabled() {
		return getDocType() == 2
				&& mEvInterface.IBrGetFlag(259) > 0;
	}

	@Override
	public final boolean isVisible() {
		return getDocType() == 2
				&& mEvInterface.IBrGetFlag(260) > 0;
	}

	@Override
	public final void flush() {
		EV.MEMO_CMD_DATA data = mEvInterface.getMemoCmdData();
		data.nMemoId = -1;
		mEvInterface.IMemoCommand(9, data);
		data.clear();
	}

	@Override
	public final boolean isReady() {
		EV.MEMO_CMD_DATA data = mEvInterface.getMemoCmdData();
		mEvInterface.IMemoCommand(0, data);

		boolean ret = data.bShow;

		if (ret) {
			mEvInterface.IMemoCommand(7, data);

			ret = data.nMemoId != -1;
		}

		return ret;
	}
}
