/*
 * Lets the user edit a page's layout of up to three columns, with one width wheel and one gap
 * wheel per column, and returns the result as the activity result. onCreate reads the page width,
 * column count, equal and border flags, and engine widths and gaps in twips from the intent
 * extras. init converts them to points and builds one PageColumnItem per column. Each wheel change
 * comes back through onColumnWheelDataChange and rebalances the other widths and gaps toward the
 * page width, under mDataSyncLock, which the equal-width checkbox listener also takes. An action
 * bar event converts the values back to twips, corrects rounding on the gaps and finishes.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for every PageColumnItem, so each wheel of each column reports to this one
 * activity.
 */
public class PageColumnActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_WHEEL_BUTTON_TYPE, PhTitleViewActionBar.ActionItemListener, PageColumnItem.OnColumnWheelDataChangeListener {

	/**
	 * Smallest column width in points the wheels offer; rebalancing clamps widths to this value
	 * and carries the shortfall on to other columns or gaps.
	 */
	private final float WHEEL_MIN_VALUE_PT = 3.6f;
	/**
	 * Gap in points placed between columns whenever widths are laid out equally.
	 */
	private final float COLMUN_SPACE_DEFAULT_PT = 2.13f;

	/**
	 * Caps the column count read from the intent and sizes both value arrays.
	 */
	private final int MAX_COLMUN = 3; // column max(3)

	// 엔진과 설정 value 정보.
	private int mColumnCount;			// 컬럼 갯수.
	private boolean mEqual;				// 컬럼 패턴.
	private boolean mBorder;			// line 표시 여부.
	/**
	 * Engine widths and gaps as received in the intent; only initEngineColumnInfo reads them.
	 */
	private int[] mEngineWidth;			// twips
	private int[] mEngineSpace;			// twips

	/**
	 * Page width in points; the total that widths plus gaps are rebalanced toward.
	 */
	private float mTotalMaxWidthPT;		// point
	/**
	 * Largest width a column wheel allows in unequal mode: the page width minus the minimum width
	 * of every other column.
	 */
	private float mColumnMaxWidthPt;
	private float mColumnEqualMaxWidthPt;
	/**
	 * Twips lost to integer division when equal widths are first computed; checkMaxWidth accepts a
	 * total off by this much.
	 */
	private int	mNotDivdideTwip;
	private int	mTotalMaxWidthTwip;
	/**
	 * Gap wheel maximum in unequal mode: the page width minus the minimum width of every column.
	 * The equal-mode value splits that over the gaps. Both are zero with one column.
	 */
	private float mSpaceMaxWidthPt;
	private float mSpaceEqualMaxWidthPt;

	/**
	 * Current widths and gaps in points, indexed by column; gap i follows column i, so only the
	 * first mColumnCount - 1 gaps separate columns.
	 */
	private float[] mCurrentWidth = new float[MAX_COLMUN];
	private float[] mCurrentSpace = new float[MAX_COLMUN];

	private CheckBox mEqualColumnWidth;
	private CheckBox mColumnBorder;
	private List<PageColumnItem> mItemViewList;
	/**
	 * Serves both as the lowest gap value (gaps pushed below it are clamped to it) and as the gap
	 * maximum given to the last item.
	 */
	private final int LAST_SPACE_MAX_VALUE = 0;

	/**
	 * Serialises changes to the value arrays and mEqual between wheel callbacks and the
	 * equal-width checkbox listener.
	 */
	private final Object mDataSyncLock = new Object();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_pagelayout_etc_column);

		// Counts above three are cut to three; engine entries past the third slot are then never
		// copied.
		mTotalMaxWidthTwip = this.getIntent().getExtras().getInt("PageSizeWidth");
		mColumnCount = this.getIntent().getExtras().getInt("PageColumns");
		if (mColumnCount > MAX_COLMUN) {
			mColumnCount = MAX_COLMUN;
		}
		mEqual = this.getIntent().getExtras().getBoolean("column_equal");
		mBorder = this.getIntent().getExtras().getBoolean("column_border");

		mEngineWidth = this.getIntent().getExtras().getIntArray("page_column_widths");
		mEngineSpace = this.getIntent().getExtras().getIntArray("page_column_spaces");

		// Events from this action bar arrive at onActionBarEvent.
		mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.PAGE_COLUMN);
		mActionBar.show();

		// init depends on every extra read above, so it must come last.
		init();
	}

	@Override
	public void onLocaleChanged(int locale) {
		super.onLocaleChanged(locale);
		// Labels are re-set here; each item refreshes its own text.
		mColumnBorder.setText(R.string.dm_wrod_pagelayout_etc_column_border);
		mEqualColumnWidth.setText(R.string.dm_distribute_columns);

		for (PageColumnItem item : mItemViewList) {
			item.onLocalChange();
		}
	}

	@Override
	public void onOrientationChanged(int orientation) {
		super.onOrientationChanged(orientation);
		for (PageColumnItem item : mItemViewList) {
			item.onOrientationChanged(orientation);
		}
	}

	@Override
	public void onActionBarEvent(int event) {
		// Any action bar event commits the current values; the width and gap arrays always have
		// three slots, whatever the column count.
		Intent intent = new Intent();
		intent.putExtra("page_column_equal", mEqual);
		// Takes the live checkbox state, since mBorder only holds the starting value.
		intent.putExtra("page_column_border", mColumnBorder.isChecked());
		int[] widths = new int[mCurrentWidth.length];
		int[] spaces = new int[mCurrentSpace.length];

		// Fills both arrays in twips and makes their sum match the page width where it can.
		onResultWidthSpace(widths, spaces);

		intent.putExtra("page_column_widths", widths);
		intent.putExtra("page_column_spaces", spaces);

		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onColumnWheelDataChange(Message msg, int colmunNumber) {
		updateWheelData(msg, colmunNumber);
	}

	/**
	 * msg.what tells which wheel moved (33 width, 34 gap, the codes given in initWheelButton).
	 * msg.arg1 holds the value in hundredths of a point, so 15025 means 150.25 pt. colmunNumber is
	 * 1-based.
	 */
	private void updateWheelData(Message msg, int colmunNumber) {
		synchronized (mDataSyncLock) {
			int colmunPos = colmunNumber - 1;
			switch (msg.what) {
			case 33: // column width
				if (mEqual) {
					changeColumnWidthEqual(msg.arg1, colmunPos);
				} else {
					changeColumnWidthNoEqual(msg.arg1, colmunPos);
				}
				break;

			case 34: // column space
				if (mEqual) {
					changeColumnSpaceEqual(msg.arg1, colmunPos);
				} else {
					changeColumnSpaceNoEqual(msg.arg1, colmunPos);
				}
				break;

			default:
				break;
			}

			// A change to one wheel moves other columns too, so every item gets its values pushed
			// back.
			WheelDataUpdate();
			checkMaxWidth();
		}
	}

	/**
	 * Pushes each current width and gap to its item and redraws its wheels.
	 */
	private void WheelDataUpdate() {
		for ( int i = 0 ; i < mColumnCount ; i++ ) {
			PageColumnItem item = mItemViewList.get(i);
			item.updateWidthData(mCurrentWidth[i]);
			item.updateSpaceData(mCurrentSpace[i]);
			item.invalidateWheelLayout();
		}
	}

	/**
	 * In equal mode every column takes the new width and the remainder is split over the gaps.
	 * With a 468 pt page, three columns and arg1 15000, the widths are 150 each, the remainder is
	 * 18 and each gap is 9.
	 */
	private void changeColumnWidthEqual(int changedData, int missColmunIndex) {
		BigDecimal originValue = BigDecimalCalc.calcDivide(String.valueOf(changedData), "100");
		BigDecimal totalMaxValue = new BigDecimal("0");
		for ( int i = 0 ; i < mColumnCount ; i++ ) {
			mCurrentWidth[i] = originValue.floatValue();
			totalMaxValue = BigDecimalCalc.calcPlus(totalMaxValue, String.valueOf(mCurrentWidth[i]));
		}

		// A negative remainder gives gaps of zero; with one column there are no gaps and the loop
		// is skipped.
		BigDecimal colmunWidth = BigDecimalCalc.calcMinus(String.valueOf(mTotalMaxWidthPT), totalMaxValue);
		int colmumnSpaceCount = mColumnCount -1;
		for ( int i = 0 ; i < colmumnSpaceCount ; i++ ) {
			mCurrentSpace[i] = BigDecimalCalc.calcDivide(colmunWidth, String.valueOf(colmumnSpaceCount)).floatValue();
			if ( mCurrentSpace[i] < 0 )
				mCurrentSpace[i] = 0;
		}
	}

	/**
	 * In unequal mode the changed column keeps its new value and the difference is taken from or
	 * given to the other columns, and then the gaps.
	 */
	private void changeColumnWidthNoEqual(int changedData, int missColmunIndex) {
		float fOriginValue = mCurrentWidth[missColmunIndex];
		BigDecimal chagedCurrentValue = BigDecimalCalc.calcDivide(String.valueOf(changedData), "100");
		// Old minus new: positive when the column shrinks (space is handed out), negative when it
		// grows (space is taken).
		BigDecimal originValue = BigDecimalCalc.calcMinus(String.valueOf(fOriginValue), chagedCurrentValue);

		mCurrentWidth[missColmunIndex] = chagedCurrentValue.floatValue();
		int nextIndex = missColmunIndex + 1;

		// column width
		BigDecimal columnMinus = new BigDecimal("0");
		// For a column that is not last, the difference is split over the columns to its right.
		// Widths 150,150,150 with column 0 set to 160 give -10, so columns 1 and 2 become 145
		// each.
		if (nextIndex < mColumnCount) {
			int value = mColumnCount - nextIndex;
			for (int i = nextIndex; i < mColumnCount; i++) {
				mCurrentWidth[i] = BigDecimalCalc.calcPlus(String.valueOf(mCurrentWidth[i]),
						BigDecimalCalc.calcDivide(originValue, String.valueOf(value))).floatValue();
				// Below the minimum, the column is clamped and its shortfall (a negative amount)
				// is carried in columnMinus.
				if ( mCurrentWidth[i] < WHEEL_MIN_VALUE_PT) {
					// 셀 너비가 최소치 보다 작은 경우. 첫번째 남은 영역은 첫번째로. 그렇지 않은것은 넘어온 값을 더해서 일단 너비값을 가능한 갖도록 설정
					columnMinus = BigDecimalCalc.calcPlus(columnMinus,
							BigDecimalCalc.calcMinus(String.valueOf(mCurrentWidth[i]), String.valueOf(WHEEL_MIN_VALUE_PT)));
					mCurrentWidth[i] = WHEEL_MIN_VALUE_PT;
				} else {
					if ( columnMinus.floatValue() == 0 ) { // 처리할 음수가 없는 상황
						continue;
					}
					// 넘어온 음수값을 현재 값의 남는 최대값으로 처리. 이후 음수값을 계속 처리한다.
					if ( mCurrentWidth[i] > WHEEL_MIN_VALUE_PT ) {
						BigDecimal remainDecimal = BigDecimalCalc.calcMinus(String.valueOf(mCurrentWidth[i]), String.valueOf(WHEEL_MIN_VALUE_PT));
						BigDecimal columnMinusAbs = columnMinus.abs();
						if ( remainDecimal.floatValue() > columnMinusAbs.floatValue() ) { // 남은 총분이 넘어온 음수값보다 크게 나오는 경우.
							mCurrentWidth[i] = BigDecimalCalc.calcPlus(String.valueOf(mCurrentWidth[i]), columnMinus).floatValue();
							columnMinus = new BigDecimal("0");
						} else { // 넘어온 음수값이 남은 총분보다 큰 경우.
							mCurrentWidth[i] = WHEEL_MIN_VALUE_PT;
							columnMinus = BigDecimalCalc.calcPlus(remainDecimal, columnMinus);
						}
					}
				}
			}

			// column space.
			if ( columnMinus.floatValue() != 0 ) {
				// 남은 음수 처리
				int remainCount = mColumnCount-1;
				// The shortfall the right-hand columns could not absorb is spread over the gaps; a
				// gap that goes negative is zeroed and its negative value becomes the new
				// shortfall.
				BigDecimal spaceDecimal = BigDecimalCalc.calcDivide(columnMinus, String.valueOf(remainCount));
				columnMinus = new BigDecimal("0");

				for (int i = 0; i < remainCount; i++) {
					mCurrentSpace[i] = BigDecimalCalc.calcPlus(String.valueOf(mCurrentSpace[i]), spaceDecimal).floatValue();
					if (mCurrentSpace[i] < LAST_SPACE_MAX_VALUE) {
						columnMinus = BigDecimalCalc.calcPlus(columnMinus, String.valueOf(mCurrentSpace[i]));
						mCurrentSpace[i] = LAST_SPACE_MAX_VALUE;
					}
				}
			}
		} else if (nextIndex == mColumnCount) {
			// When the last column changes there is nothing to its right, so the difference goes
			// evenly to the gaps.
			int spaceCount = mColumnCount - 1;

			for (int i = 0; i < spaceCount; i++) {
				mCurrentSpace[i] = BigDecimalCalc.calcPlus(String.valueOf(mCurrentSpace[i]),
						BigDecimalCalc.calcDivide(originValue , String.valueOf(spaceCount))).floatValue();
				if (mCurrentSpace[i] < LAST_SPACE_MAX_VALUE) {
					columnMinus = BigDecimalCalc.calcPlus(columnMinus, String.valueOf(mCurrentSpace[i]));
					mCurrentSpace[i] = LAST_SPACE_MAX_VALUE;
				}
			}

			// column space
			if (columnMinus.floatValue() != 0) {
				// Each positive gap takes the carried shortfall while it is nonzero; a gap pushed
				// below zero is zeroed and its negative value becomes the shortfall.
				for (int i = 0; i < spaceCount && columnMinus.floatValue() != 0; i++) {
					if (mCurrentSpace[i] > LAST_SPACE_MAX_VALUE) {
						mCurrentSpace[i] = BigDecimalCalc.calcPlus(String.valueOf(mCurrentSpace[i]),
								columnMinus).floatValue();
						if (mCurrentSpace[i] < LAST_SPACE_MAX_VALUE) {
							columnMinus = new BigDecimal(String.valueOf(mCurrentSpace[i]));
							mCurrentSpace[i] = LAST_SPACE_MAX_VALUE;
						}
					}
				}
			}
		}

		// Any shortfall still left is shared among the other columns that are above the minimum,
		// not including the changed one.
		if (columnMinus.floatValue() != 0) {
			// column 값이 남아 있으면 나눌 대상으로 간주해야함.
			int remainCount = 0;
			for (int i = 0; i < mColumnCount; i++) {
				if (i == missColmunIndex)
					continue;

				// 최솟값이 아닌 경우가 나눌대상이 되어야함.
				if (mCurrentWidth[i] > WHEEL_MIN_VALUE_PT) {
					remainCount++;
				}
			}

			// With no column above the minimum, the share stays zero and no division takes place.
			BigDecimal spaceDecimal = new BigDecimal("0");
			if (remainCount > 0)
				spaceDecimal = BigDecimalCalc.calcDivide(columnMinus, String.valueOf(remainCount));
			columnMinus = new BigDecimal("0");

			for (int i = 0; i < mColumnCount; i++) {
				if (i == missColmunIndex)
					continue;

				if (mCurrentWidth[i] > WHEEL_MIN_VALUE_PT) {
					mCurrentWidth[i] = BigDecimalCalc.calcPlus(String.valueOf(mCurrentWidth[i]),
							spaceDecimal).floatValue();
					if (mCurrentWidth[i] < WHEEL_MIN_VALUE_PT) {
						columnMinus = BigDecimalCalc.calcPlus(columnMinus,
								BigDecimalCalc.calcMinus(String.valueOf(mCurrentWidth[i]),
										String.valueOf(WHEEL_MIN_VALUE_PT)));
						mCurrentWidth[i] = WHEEL_MIN_VALUE_PT;
					}
				}
			}

			// 그래도 안되면 앞에서 처리한다.
			if (columnMinus.floatValue() != 0) {
				// The last pass adds the whole remaining shortfall to each qualifying column,
				// front to back, clamping again at the minimum.
				for (int i = 0; i < mColumnCount; i++) {
					if (i == missColmunIndex)
						continue;

					if (columnMinus.floatValue() != 0){
						if (mCurrentWidth[i] > WHEEL_MIN_VALUE_PT) {
							mCurrentWidth[i] = BigDecimalCalc.calcPlus(String.valueOf(mCurrentWidth[i]),
									columnMinus).floatValue();

							if (mCurrentWidth[i] < WHEEL_MIN_VALUE_PT) {
								// Adding to "0" makes the part below the minimum the new
								// shortfall.
								columnMinus = BigDecimalCalc.calcPlus(LAST_SPACE_MAX_VALUE + "",
										BigDecimalCalc.calcMinus(String.valueOf(mCurrentWidth[i]),
												String.valueOf(WHEEL_MIN_VALUE_PT)));
								mCurrentWidth[i] = WHEEL_MIN_VALUE_PT;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * In equal mode every gap takes the new value and the page width left over is split evenly
	 * over the columns. For 468 pt, three columns and arg1 900, the gaps are 9 each and the widths
	 * are (468 - 18) / 3 = 150.
	 */
	private void changeColumnSpaceEqual(int changedData, int missColmunIndex) {
		BigDecimal divideScale = BigDecimalCalc.calcDivide(String.valueOf(changedData), "100");
		BigDecimal totalMaxValue = new BigDecimal("0");
		for ( int i = 0 ; i < mColumnCount - 1 ; i++ ) {
			mCurrentSpace[i] = divideScale.floatValue();
			totalMaxValue = BigDecimalCalc.calcPlus(totalMaxValue, String.valueOf(mCurrentSpace[i]));
		}

		// Widths computed here are not clamped to the minimum.
		BigDecimal colmunWidth = BigDecimalCalc.calcMinus(String.valueOf(mTotalMaxWidthPT), totalMaxValue);
		for ( int i = 0; i < mColumnCount; i++ ) {
			mCurrentWidth[i] = BigDecimalCalc.calcDivide(colmunWidth, String.valueOf(mColumnCount)).floatValue();
		}
	}

	/**
	 * Gap i sits between column i and i+1, so its difference goes to the columns from i+1 on. With
	 * widths of 150, gaps of 9 and 9, and gap 0 set to 12, the difference is -3 and columns 1 and
	 * 2 become 148.5 each, keeping 468 in total.
	 */
	private void changeColumnSpaceNoEqual(int changedData, int missColmunIndex) {
		float fOriginValue = mCurrentSpace[missColmunIndex];
		BigDecimal chagedCurrentValue = BigDecimalCalc.calcDivide(String.valueOf(changedData), "100");
		BigDecimal originValue = BigDecimalCalc.calcMinus(String.valueOf(fOriginValue), chagedCurrentValue);

		mCurrentSpace[missColmunIndex] = chagedCurrentValue.floatValue();
		int nextIndex = missColmunIndex + 1;

		// column width
		BigDecimal columnMinus = new BigDecimal("0");
		// Number of columns right of the gap; it is at least one when the changed gap is not the
		// last slot.
		int value = mColumnCount - nextIndex;
		for (int i = nextIndex; i < mColumnCount; i++) {
			mCurrentWidth[i] = BigDecimalCalc.calcPlus(String.valueOf(mCurrentWidth[i]),
					BigDecimalCalc.calcDivide(originValue, String.valueOf(value))).floatValue();
			if ( mCurrentWidth[i] < WHEEL_MIN_VALUE_PT) {
				// 셀 너비가 최소치 보다 작은 경우. 첫번째 남은 영역은 첫번째로. 그렇지 않은것은 넘어온 값을 더해서 일단 너비값을 가능한 갖도록 설정
				columnMinus = BigDecimalCalc.calcPlus(columnMinus,
						BigDecimalCalc.calcMinus(String.valueOf(mCurrentWidth[i]), String.valueOf(WHEEL_MIN_VALUE_PT)));
				mCurrentWidth[i] = WHEEL_MIN_VALUE_PT;
			} else {
				if ( columnMinus.floatValue() == 0 ) { // 처리할 음수가 없는 상황
					continue;
				}
				// 넘어온 음수값을 현재 값의 남는 최대값으로 처리. 이후 음수값을 계속 처리한다.
				if ( mCurrentWidth[i] > WHEEL_MIN_VALUE_PT ) {
					BigDecimal remainDecimal = BigDecimalCalc.calcMinus(String.valueOf(mCurrentWidth[i]), String.valueOf(WHEEL_MIN_VALUE_PT));
					BigDecimal columnMinusAbs = columnMinus.abs();
					if ( remainDecimal.floatValue() > columnMinusAbs.floatValue() ) { // 남은 총분이 넘어온 음수값보다 크게 나오는 경우.
						mCurrentWidth[i] = BigDecimalCalc.calcPlus(String.valueOf(mCurrentWidth[i]), columnMinus).floatValue();
						columnMinus = new BigDecimal("0");
					} else { // 넘어온 음수값이 남은 총분보다 큰 경우.
						mCurrentWidth[i] = WHEEL_MIN_VALUE_PT;
						columnMinus = BigDecimalCalc.calcPlus(remainDecimal, columnMinus);
					}
				}
			}
		}

		// 남은 음수값을 모든 컬럼 너비에 나눈다.
		if (columnMinus.floatValue() != 0) {
			// The shortfall left over is split across every column still above the minimum,
			// including columns left of the gap.
			int remainCount = 0;
			for (int i = 0; i < mColumnCount; i++) {
				// 최솟값이 아닌 경우가 나눌대상이 되어야함.
				if (mCurrentWidth[i] > WHEEL_MIN_VALUE_PT) {
					remainCount++;
				}
			}

			// If no column is above the minimum, calcDivide's zero-division fallback returns the
			// whole shortfall, but no column qualifies to take it.
			BigDecimal spaceDecimal = BigDecimalCalc.calcDivide(columnMinus, String.valueOf(remainCount));
			columnMinus = new BigDecimal("0");
			for (int i = 0; i < mColumnCount; i++) {
				// 최솟값이 아닌 경우가 나눌대상이 되어야함.
				if (mCurrentWidth[i] > WHEEL_MIN_VALUE_PT) {
					mCurrentWidth[i] = BigDecimalCalc.calcPlus(String.valueOf(mCurrentWidth[i]),
									spaceDecimal).floatValue();
					if (mCurrentWidth[i] < WHEEL_MIN_VALUE_PT) {
						columnMinus = BigDecimalCalc.calcPlus(columnMinus,
								BigDecimalCalc.calcMinus(String.valueOf(mCurrentWidth[i]),
										String.valueOf(WHEEL_MIN_VALUE_PT)));
						mCurrentWidth[i] = WHEEL_MIN_VALUE_PT;
					}
				}
			}

			// 그래도 안되면 앞에서 처리한다.
			if (columnMinus.floatValue() != 0) {
				// Front-to-back pass that stops as soon as the shortfall is used up.
				for (int i = 0; i < mColumnCount; i++) {
					if ( mCurrentWidth[i] > WHEEL_MIN_VALUE_PT ) {
						mCurrentWidth[i] = BigDecimalCalc.calcPlus(String.valueOf(mCurrentWidth[i]), columnMinus).floatValue();

						if (mCurrentWidth[i] < WHEEL_MIN_VALUE_PT) {
							columnMinus = BigDecimalCalc.calcPlus(LAST_SPACE_MAX_VALUE + "",
									BigDecimalCalc.calcMinus(String.valueOf(mCurrentWidth[i]),
											String.valueOf(WHEEL_MIN_VALUE_PT)));
							mCurrentWidth[i] = WHEEL_MIN_VALUE_PT;
						}

						if (columnMinus.floatValue() == 0) {
							break;
						}
					}
				}
			}
		}

		// column space: 남은 음수값을 변경된 사이값 이외의 사이값에 나눈다.
		if (columnMinus.floatValue() != 0) {
			// Next, the gaps other than the changed one take what is left; a zero count again
			// falls back to the undivided shortfall.
			int spaceCount = mColumnCount - 1;
			int remainCount = 0;
			for (int i = 0; i < spaceCount; i++) {
				if (i == missColmunIndex)
					continue;

				if (mCurrentSpace[i] > LAST_SPACE_MAX_VALUE) {
					remainCount++;
				}
			}

			BigDecimal spaceDecimal = BigDecimalCalc.calcDivide(columnMinus, String.valueOf(remainCount));
			columnMinus = new BigDecimal("0");

			for (int i = 0; i < spaceCount; i++) {
				if (i == missColmunIndex)
					continue;

				if (mCurrentSpace[i] > LAST_SPACE_MAX_VALUE) {
					mCurrentSpace[i] = BigDecimalCalc.calcPlus(String.valueOf(mCurrentSpace[i]),
							spaceDecimal).floatValue();
					if (mCurrentSpace[i] < LAST_SPACE_MAX_VALUE) {
						columnMinus = BigDecimalCalc.calcPlus(columnMinus, String.valueOf(mCurrentSpace[i]));
						mCurrentSpace[i] = LAST_SPACE_MAX_VALUE;
					}
				}
			}

			// 그래도 안되면 앞에서 처리한다.
			if (columnMinus.floatValue() != 0) {
				// Final gap pass, front to back, skipping the changed gap.
				for (int i = 0; i < spaceCount && columnMinus.floatValue() != 0; i++) {
					if (i == missColmunIndex)
						continue;

					if (mCurrentSpace[i] > LAST_SPACE_MAX_VALUE) {
						mCurrentSpace[i] = BigDecimalCalc.calcPlus(String.valueOf(mCurrentSpace[i]),
								columnMinus).floatValue();

						if (mCurrentSpace[i] < LAST_SPACE_MAX_VALUE) {
							columnMinus = BigDecimalCalc.calcPlus(LAST_SPACE_MAX_VALUE + "",
									String.valueOf(mCurrentSpace[i]));
							mCurrentSpace[i] = LAST_SPACE_MAX_VALUE;
						}
					}
				}
			}
		}

		// 최종적으로 값이 초과한 경우.
		if ( columnMinus.floatValue() != 0 ) {
			// If nothing can absorb the shortfall, the changed gap is set to its maximum, every
			// column to the minimum width and every other gap to zero. In unequal mode this sums
			// exactly to the page width.
			if (mEqual) {
				mCurrentSpace[missColmunIndex] = mSpaceEqualMaxWidthPt;
			} else {
				mCurrentSpace[missColmunIndex] = mSpaceMaxWidthPt;
			}

			for (int i = 0; i < mColumnCount; i++) {
				mCurrentWidth[i] = WHEEL_MIN_VALUE_PT;
				// 사이값은 마지막 스크롤 값 이외엔 모두 0
				if ( missColmunIndex != i) {
					mCurrentSpace[i] = 0f;
				}
			}
		}
	}

	/**
	 * Sums the twip values of all widths and of the gaps between columns. Returns true when the
	 * sum equals the page width exactly or is off by mNotDivdideTwip in either direction.
	 */
	private boolean checkMaxWidth() {
		int checkedCount = 0;
		for ( int i = 0 ; i < mColumnCount ; i++ ) {
			checkedCount += Utils.convertMsCharPtToTwip(mCurrentWidth[i]);
			// space area count.
			if ( i < mColumnCount - 1) {
				checkedCount += Utils.convertMsCharPtToTwip(mCurrentSpace[i]);
			}
		}

		if ((checkedCount + mNotDivdideTwip) == mTotalMaxWidthTwip ||
				checkedCount == mTotalMaxWidthTwip
				|| (checkedCount - mNotDivdideTwip ) == mTotalMaxWidthTwip
				) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * initInformation must come first because the layout and wheel ranges use its maxima. The
	 * equal or engine branch fills the values and may reset mEqual. The items must exist before
	 * initWheelButton configures them.
	 */
	private void init() {
		initInformation();
		if (mEqual) {
			initEqaulColumnInfo();
		} else {
			initEngineColumnInfo();
		}
		initLayout();
		initWheelButton();
		initEqualColumnWidth();
		initCheckBox();
	}

	/**
	 * Sets the border box only when its state differs from the intent flag.
	 */
	private void initCheckBox() {
		if (mColumnBorder == null)
			return;

		boolean isCheck = mColumnBorder.isChecked();
		if (isCheck != mBorder)
			mColumnBorder.setChecked(mBorder);
	}

	/**
	 * Equal widths get the default gap between them. For a 9361-twip page, three columns and a
	 * 40-twip gap, rawData is (9361 - 80) / 3 = 3093, the used total is 9359 and mNotDivdideTwip
	 * becomes 2.
	 */
	private void initEqaulColumnInfo() {
		int columnSpace = Utils.convertMsCharPtToTwip(COLMUN_SPACE_DEFAULT_PT);
		int totalSpace = 0;
		int rawData = (mTotalMaxWidthTwip - ((mColumnCount - 1) * columnSpace)) / mColumnCount;
		for ( int i = 0 ; i < mColumnCount ; i++ ) {
			mCurrentWidth[i] = Utils.convertTwipToMsCharPt(rawData);
			totalSpace += rawData;
			if ( i < mColumnCount - 1 ) {
				mCurrentSpace[i] = COLMUN_SPACE_DEFAULT_PT;
				totalSpace += columnSpace;
			}
		}
		mNotDivdideTwip = mTotalMaxWidthTwip - totalSpace;
	}

	/**
	 * Copies the engine values into the point arrays, up to three entries each, then decides
	 * mEqual from the values themselves.
	 */
	private void initEngineColumnInfo() {
		for ( int i = 0 ; i < mEngineWidth.length ; i++ ) {
			if (i >= mCurrentWidth.length)
				break;
			mCurrentWidth[i] = Utils.convertTwipToMsCharPt(mEngineWidth[i]);
		}

		for ( int i = 0 ; i < mEngineSpace.length ; i++ ) {
			if (i >= mCurrentSpace.length)
				break;
			mCurrentSpace[i] = Utils.convertTwipToMsCharPt(mEngineSpace[i]);
		}

		float firstColumnWidth = mCurrentWidth[0];
		float firstColumnSpace = mCurrentSpace[0];
		boolean isEqualColmnWidth = true;
		boolean isEqualColmnSpace = true;

		// Equal mode is kept only if every used width matches the first exactly and every gap
		// matches the first. With one column both loops are skipped, so the result is equal. With
		// two columns only the widths are compared.
		for ( int i = 1 ; i < mColumnCount ; i++ ) {
			if ( firstColumnWidth != mCurrentWidth[i] ) {
				isEqualColmnWidth = false;
				break;
			}
		}

		for ( int i = 1 ; i < mColumnCount - 1 ; i++ ) {
			if ( firstColumnSpace != mCurrentSpace[i] ) {
				isEqualColmnSpace = false;
				break;
			}
		}

		mEqual =  isEqualColmnWidth && isEqualColmnSpace;
	}

	/**
	 * Computes the wheel maxima in points from the page width and the column count.
	 */
	private void initInformation() {
		int minColmunWidthTwip = Utils.convertMsCharPtToTwip(WHEEL_MIN_VALUE_PT);	// twips

		mTotalMaxWidthPT = Utils.convertTwipToMsCharPt(mTotalMaxWidthTwip); // pt

		mColumnMaxWidthPt = Utils.convertTwipToMsCharPt(mTotalMaxWidthTwip - ((mColumnCount - 1) * minColmunWidthTwip)); // pt
		// Integer division in twips, then rounded to two decimals so it lines up with the
		// hundredths the wheels report.
		int equalCalcValue = mTotalMaxWidthTwip / mColumnCount;	// twips
		mColumnEqualMaxWidthPt = Utils.convertTwipToMsCharPt(equalCalcValue); // pt
		mColumnEqualMaxWidthPt = BigDecimalCalc.calcRoundHalfUp(String.valueOf(mColumnEqualMaxWidthPt), 2).floatValue();

		int columnSpaceTwip = mTotalMaxWidthTwip - (minColmunWidthTwip * mColumnCount); // twips
		if ( mColumnCount - 1 > 0) {
			mSpaceMaxWidthPt = Utils.convertTwipToMsCharPt(columnSpaceTwip);
			mSpaceEqualMaxWidthPt = Utils.convertTwipToMsCharPt((columnSpaceTwip / (mColumnCount - 1)));
		} else { // 해당 경우는 컬럼이 한개인경우다.
			mSpaceMaxWidthPt = 0;
			mSpaceEqualMaxWidthPt = 0;
		}
	}

	/**
	 * Builds one item per column, numbered from 1 and with the last flagged, and adds their views
	 * in order.
	 */
	private void initLayout() {
		mColumnBorder = (CheckBox) findViewById(R.id.column_border);

		mItemViewList = new ArrayList<PageColumnItem>(mColumnCount);
		ViewGroup columnContainerGroup = (ViewGroup) findViewById(R.id.column_item_container);
		for ( int i = 0 ; i < mColumnCount; i++ ) {
			boolean islastItem = (i + 1 == mColumnCount);
			PageColumnItem columnItem = new PageColumnItem(this, getLayoutInflater(), i + 1, islastItem);
			mItemViewList.add(columnItem);
			columnContainerGroup.addView(columnItem.getView());
		}

		mEqualColumnWidth = (CheckBox) findViewById(R.id.equal_column_width);
	}

	/**
	 * Gives each item its wheel ranges, its current values and the message codes 33 and 34. In
	 * equal mode only the first item stays enabled, because its wheels drive every column. In
	 * unequal mode the last item's gap is disabled, since no gap follows the last column.
	 */
	private void initWheelButton() {
		for ( int i = 0 ; i < mItemViewList.size() ; i++ ) {

			boolean isStartView = i == 0 ? true : false;
			boolean isEndView = i+1 == mColumnCount ? true : false;

			PageColumnItem item = mItemViewList.get(i);
			if (mEqual) {
				item.initColumnWidth(WHEEL_MIN_VALUE_PT, mColumnEqualMaxWidthPt, mCurrentWidth[i], 33);
			} else {
				item.initColumnWidth(WHEEL_MIN_VALUE_PT, mColumnMaxWidthPt, mCurrentWidth[i], 33);
			}

			if (mEqual) {
				item.initColumnSpace(LAST_SPACE_MAX_VALUE, (i == mColumnCount) ? 0 : mSpaceEqualMaxWidthPt , mCurrentSpace[i], 34);
			} else {
				item.initColumnSpace(LAST_SPACE_MAX_VALUE, (i == mColumnCount) ? 0 : mSpaceMaxWidthPt , mCurrentSpace[i], 34);
			}

			item.setOnColumnWheelDataChangeListener(this);
			if (mEqual) {
				if (!isStartView) {
					item.setEnable(false);
				}
			} else {
				if (isEndView) {
					item.setSpaceEnable(false);
				}
			}
		}
	}

	/**
	 * The box is synced before the listener is registered, so the initial sync does not trigger a
	 * re-layout.
	 */
	private void initEqualColumnWidth() {
		boolean isChecked = mEqualColumnWidth.isChecked();
		if (isChecked != mEqual)
			mEqualColumnWidth.setChecked(mEqual);

		mEqualColumnWidth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Takes the same lock as wheel updates, so a toggle never interleaves with a
				// rebalance.
				synchronized (mDataSyncLock) {
					mEqual = isChecked;
					if (isChecked) {
						onEqualColumnInit();
					} else {
						onNoEqualColumnInit();
					}
				}
			}
		});
	}

	/**
	 * Resets to equal widths with the default gap, computed as in initEqaulColumnInfo, and
	 * switches each wheel to the equal-mode maxima.
	 */
	private void onEqualColumnInit() {
		boolean isLastItem;
		boolean isFirstItem;
		int columnSpace = Utils.convertMsCharPtToTwip(COLMUN_SPACE_DEFAULT_PT);
		int rawData = (mTotalMaxWidthTwip - (columnSpace * (mColumnCount - 1))) / mColumnCount;

		for ( int i = 0 ; i < mColumnCount ; i++ ) {
			isLastItem = (i + 1 == mColumnCount);
			isFirstItem = (i == 0);

			mCurrentWidth[i] = Utils.convertTwipToMsCharPt(rawData);
			if ( i < mColumnCount - 1 ) {
				mCurrentSpace[i] = COLMUN_SPACE_DEFAULT_PT;
			}

			// push item to wheel list
			PageColumnItem item = mItemViewList.get(i);
			item.updateWidthData(WHEEL_MIN_VALUE_PT, mColumnEqualMaxWidthPt, mCurrentWidth[i]);
			item.updateSpaceData(LAST_SPACE_MAX_VALUE, isLastItem ? LAST_SPACE_MAX_VALUE : mSpaceEqualMaxWidthPt, mCurrentSpace[i]);

			if (!isFirstItem)
				item.setEnable(false);
		}
	}

	/**
	 * Keeps the current values but widens each wheel to the unequal maxima and re-enables every
	 * wheel except the last column's gap.
	 */
	private void onNoEqualColumnInit() {
		boolean isLastItem;
		for ( int i = 0 ; i < mColumnCount ; i++ ) {
			isLastItem = (i + 1 == mColumnCount);
			PageColumnItem item = mItemViewList.get(i);
			item.updateWidthData(WHEEL_MIN_VALUE_PT, mColumnMaxWidthPt, mCurrentWidth[i]);
			item.updateSpaceData(LAST_SPACE_MAX_VALUE, isLastItem ? LAST_SPACE_MAX_VALUE : mSpaceMaxWidthPt, mCurrentSpace[i]);

			if (isLastItem) {
				item.setWidthEnable(true);
				item.setSpaceEnable(false);
			} else {
				item.setEnable(true);
			}
		}
	}

	/**
	 * 엔진 적용 시킬 결과값 생성.
	 */
	private void onResultWidthSpace(int[] resultWidth, int[] resultSpace) {
		// Converts all three slots of both arrays to twips and totals them.
		int totalWidth = 0;
		for (int i = 0; i < mCurrentWidth.length; i++) {
			resultWidth[i] = Utils.convertMsCharPtToTwip(mCurrentWidth[i]);
			totalWidth += resultWidth[i];
		}

		// space
		for (int i = 0; i < mCurrentSpace.length; i++) {
			resultSpace[i] = Utils.convertMsCharPtToTwip(mCurrentSpace[i]);
			totalWidth += resultSpace[i];
		}

		if (totalWidth == mTotalMaxWidthTwip) {
			return ;
		}

		// A single column has no gap to absorb a difference.
		if (mColumnCount == 1) { // 1단일 때는 계산할 필요가 없다.
			return ;
		}

		// The twip difference left by rounding is applied one twip at a time, round-robin over the
		// gaps. A sum of 9000 against a 9003 page with three columns adds 1 to gap 0, gap 1, then
		// gap 0 again.
		int remainValue = mTotalMaxWidthTwip - totalWidth;

		int spaceLength = mColumnCount - 1;
		int columnIndex = 0;

		while (true) {
			if (remainValue == 0) {
				break;
			} else if (remainValue > 0) {
				resultSpace[columnIndex] += 1;
				--remainValue;
			} else if (remainValue < 0) {
				resultSpace[columnIndex] -= 1;
				++remainValue;
			}

			if ((++columnIndex) == spaceLength) {
				columnIndex = 0;
			}
		}
	}

	/**
	 * The String overloads build BigDecimal from text, so float values enter as their
	 * String.valueOf decimal form rather than as their binary value.
	 */
	public static class BigDecimalCalc {
		public static BigDecimal calcDivide(String left, String right) {
			return calcDivide(new BigDecimal(left), new BigDecimal(right));
		}

		public static BigDecimal calcMinus(String left, String right) {
			return calcMinus(new BigDecimal(left), new BigDecimal(right));
		}

		public static BigDecimal calcMultiply(String left, String right) {
			return calcMultiply(new BigDecimal(left), new BigDecimal(right));
		}

		public static BigDecimal calcPlus(String left, String right) {
			return calcPlus(new BigDecimal(left), new BigDecimal(right));
		}

		public static BigDecimal calcRoundHalfUp(String value, int scale) {
			return calcRoundHalfUp(new BigDecimal(value), scale);
		}

		public static BigDecimal calcDivide(BigDecimal left, String right) {
			return calcDivide(left, new BigDecimal(right));
		}

		public static BigDecimal calcMinus(BigDecimal left, String right) {
			return calcMinus(left, new BigDecimal(right));
		}

		public static BigDecimal calcMultiply(BigDecimal left, String right) {
			return calcMultiply(left, new BigDecimal(right));
		}

		public static BigDecimal calcPlus(BigDecimal left, String right) {
			return calcPlus(left, new BigDecimal(right));
		}

		public static BigDecimal calcRoundHalfUp(BigDecimal value, int scale) {
			// Dividing by one with a scale rounds the value half-up to that many decimals.
			return value.divide(new BigDecimal("1"), scale, BigDecimal.ROUND_HALF_UP);
		}

		public static BigDecimal calcDivide(String left, BigDecimal right) {
			return calcDivide(new BigDecimal(left), right);
		}

		public static BigDecimal calcMinus(String left, BigDecimal right) {
			return calcMinus(new BigDecimal(left), right);
		}

		public static BigDecimal calcMultiply(String left, BigDecimal right) {
			return calcMultiply(new BigDecimal(left), right);
		}

		public static BigDecimal calcPlus(String left, BigDecimal right) {
			return calcPlus(new BigDecimal(left), right);
		}

		/**
		 * Results keep two decimals, so 10 / 3 gives 3.33 and a split can leave a few hundredths
		 * unassigned. On an ArithmeticException such as a zero divisor, the left operand is
		 * returned unchanged.
		 */
		public static BigDecimal calcDivide(BigDecimal left, BigDecimal right) {
			try {
				left = left.divide(right, 2, BigDecimal.ROUND_HALF_UP);
			} catch (ArithmeticException e) {
				// 0으로 나누는 경우 나눌 값을 그대로 돌려준다.
			}
			return left;
		}

		public static BigDecimal calcMinus(BigDecimal left, BigDecimal right) {
			return left.subtract(right);
		}

		public static BigDecimal calcMultiply(BigDecimal left, BigDecimal right) {
			return left.multiply(right);
		}

		public static BigDecimal calcPlus(BigDecimal left, BigDecimal right) {
			return left.add(right);
		}
	}
}
