/*
 * Builds the shape-replace drop-down. Once the editor reports the current document's properties,
 * it adds a subtitle and a grid of small icon buttons for each shape category, six buttons per
 * row. A button click sends that shape's numeric ID back through the listener as the "type"
 * argument of the replace command. doLayoutDropDown chooses the categories and whether the reduced
 * binary lists apply, and initializeShapeId supplies the IDs. The two list builders turn those IDs
 * into rows, loading each icon by name from mShapeListResourceName, which is indexed by the enum
 * ordinal.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import java.util.ArrayList;

import unnamed.CommandClassNames;

public class DdShapeReplace extends RibbonDropDown implements View.OnClickListener {
	/**
	 * Icon name patterns indexed by SHAPE_TYPE.ordinal(), so its 11 entries must stay in the same
	 * order as the enum's 11 constants. Each binary type repeats its plain type's pattern because
	 * it reuses the plain list's icon numbers. The %02d slot takes the icon number as two digits,
	 * so 3 is written as 03.
	 */
	private final String[] mShapeListResourceName = {
			"p7_rb_ico_shapesquare%02d",
			"p7_rb_ico_shapesquare%02d",
			"p7_rb_ico_shapebasic%02d",
			"p7_rb_ico_shapebasic%02d",
			"p7_rb_ico_shapearrow%02d",
			"p7_rb_ico_shapeformula%02d",
			"p7_rb_ico_shapeflow%02d",
			"p7_rb_ico_shapestarbanner%02d",
			"p7_rb_ico_shapestarbanner%02d",
			"p7_rb_ico_shapedescript%02d",
			"p7_rb_ico_shapeaction%02d"
	};
	/**
	 * Buttons per compound row. Both list builders start a new row every sixth button and pad the
	 * last row to this width with disabled buttons.
	 */
	private final int RIBBON_COMPOUND_CONTROLS_SIZE = 6;

	/**
	 * Shape categories. The BINARY_ constants name reduced ID lists that replace RECTANGLE,
	 * BASIC_SHAPE and STAR_AND_BANNER when the document is binary, and every ordinal also indexes
	 * mShapeListResourceName.
	 */
	public enum SHAPE_TYPE {
		RECTANGLE, BINARY_RECTANGLE,
		BASIC_SHAPE, BINARY_BASIC_SHAPE,
		BLOCK_ARROW,
		EQUATION_SHAPE,
		FLOW_CHART,
		STAR_AND_BANNER, BINARY_STAR_AND_BANNER,
		CALL_OUT,
		ACTION_BUTTON,
	}

	public DdShapeReplace() {	super();	}
	public DdShapeReplace(RibbonControlStyle ribbonControlStyle) {	super(ribbonControlStyle);	}

	public static DdShapeReplace createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdShapeReplace(ribbonControlStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.shapeReplaceCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_shape_change;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_shape_replace;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	/**
	 * Uses the bar style when the control sits on the ribbon bar and the panel style otherwise.
	 */
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (mIsRibbonBar)
		{
			return RibbonControlStyle.BAR;
		} else
		{
			return RibbonControlStyle.PANEL;
		}
	}

	/**
	 * Only real shape buttons register this listener, so v's ID is one of the shape IDs set by the
	 * list builders. It is sent as "type" with the replace command before the drop-down closes.
	 */
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", v.getId());
		mListener.onCommand(mCommand, bundle);
		dismissDropDown(initDropDownTag());
	}

	/**
	 * Lays out the sections in a fixed order, and adds nothing at all when the listener has no
	 * properties for this command.
	 */
	@Override
	public void doLayoutDropDown(RibbonPanelBox ribbonControlArea) {
		BaseBundle properties = mListener.getProperties(mCommand);
		if (properties == null)
			return;

		int docType = properties.getInt("doc-type"), docExtType = properties.getInt("doc-ext-type");
		// doc-type 3 is the only case that adds the action-button section at the end. Ext types 1,
		// 3 and 5 switch three sections to their reduced binary lists.
		boolean isTypePpt = docType == 3;
		boolean isTypeBinary = docExtType == 1 || docExtType == 3 || docExtType == 5;

		Resources resource = mContext.getResources();

		ribbonControlArea.addSubtitle(resource.getString(R.string.ribbon_shape_rectangle));
		if (isTypeBinary)
			createBinaryShapeReplaceList(ribbonControlArea, SHAPE_TYPE.BINARY_RECTANGLE);
		else
			createShapeReplaceList(ribbonControlArea, SHAPE_TYPE.RECTANGLE);

		ribbonControlArea.addSubtitle(resource.getString(R.string.ribbon_shape_basic_shape));
		if (isTypeBinary)
			createBinaryShapeReplaceList(ribbonControlArea, SHAPE_TYPE.BINARY_BASIC_SHAPE);
		else
			createShapeReplaceList(ribbonControlArea, SHAPE_TYPE.BASIC_SHAPE);

		ribbonControlArea.addSubtitle(resource.getString(R.string.ribbon_shape_block_arrows));
		// Block arrows, equation shapes, flowchart and callouts have no reduced list and are
		// always built from the full set.
		createShapeReplaceList(ribbonControlArea, SHAPE_TYPE.BLOCK_ARROW);

		ribbonControlArea.addSubtitle(resource.getString(R.string.ribbon_shape_equation_shape));
		createShapeReplaceList(ribbonControlArea, SHAPE_TYPE.EQUATION_SHAPE);

		ribbonControlArea.addSubtitle(resource.getString(R.string.ribbon_shape_flowchart));
		createShapeReplaceList(ribbonControlArea, SHAPE_TYPE.FLOW_CHART);

		ribbonControlArea.addSubtitle(resource.getString(R.string.ribbon_shape_star_and_banner));
		if (isTypeBinary)
			createBinaryShapeReplaceList(ribbonControlArea, SHAPE_TYPE.BINARY_STAR_AND_BANNER);
		else
			createShapeReplaceList(ribbonControlArea, SHAPE_TYPE.STAR_AND_BANNER);

		ribbonControlArea.addSubtitle(resource.getString(R.string.ribbon_shape_call_out));
		createShapeReplaceList(ribbonControlArea, SHAPE_TYPE.CALL_OUT);

		if (isTypePpt) {
			ribbonControlArea.addSubtitle(resource.getString(R.string.ribbon_shape_action_button));
			createShapeReplaceList(ribbonControlArea, SHAPE_TYPE.ACTION_BUTTON);
		}
	}

	/**
	 * Returns the ID list for a category. Every enum constant has a case, so the null from default
	 * is not reached with the current constants. Each binary list is an ordered subset of its
	 * plain list, which createBinaryShapeReplaceList relies on.
	 */
	private int[] initializeShapeId(SHAPE_TYPE type) {
		int[] shapeID = null;
		switch (type) {
		case RECTANGLE: {
			shapeID =  new int[]{
				201, 202, 203, 204, 205, 206, 207, 208, 209};
		}
		break;
		case BINARY_RECTANGLE: {
			shapeID = new int[]	{
				201, 202};
		}
		break;
		case BASIC_SHAPE: {
			shapeID = new int[] {
					301, 302, 303, 304, 305, 306, 307, 308, 309, 310,
					311, 312, 313, 314, 315, 316, 317, 318, 319, 320,
					321, 322, 323, 324, 325, 326, 327, 328, 329, 330,
					331, 332, 333, 334, 335, 336, 337, 338, 339, 340,
					341 };
		}
		break;
		case BINARY_BASIC_SHAPE: {
			shapeID = new int[] {
					301, 302, 303, 304, 305, 306, 307, 308, 310,
					320, 321, 322, 323, 324, 325, 326, 327, 328, 329, 330,
					331, 332, 333, 335, 336, 337, 338, 339, 340, 341 };
		}
		break;
		case BLOCK_ARROW: {
			shapeID = new int[] {
					401, 402, 403, 404, 405, 406, 407, 408, 409, 410,
					411, 412, 413, 414, 415, 416, 417, 418, 419, 420,
					421, 422, 423, 424, 425, 426, 427, 428 };
		}
		break;
		case EQUATION_SHAPE: {
			shapeID = new int[] {
					501, 502, 503, 504, 505, 506 };
		}
		break;
		case FLOW_CHART: {
			shapeID = new int[] {
					601, 602, 603, 604, 605, 606, 607, 608, 609, 610,
					611, 612, 613, 614, 615, 616, 617, 618, 619, 620,
					621, 622, 623, 624, 625, 626, 627, 628 };
		}
		break;
		case STAR_AND_BANNER: {
			shapeID = new int[] {
					701, 702, 703, 704, 705, 706, 707, 708, 709, 710,
					711, 712, 713, 714, 715, 716, 717, 718, 719, 720 };
		}
		break;
		case BINARY_STAR_AND_BANNER: {
			shapeID = new int[] {
					701, 702, 703, 704, 707,
					710, 711, 712, 713, 714, 715, 716, 717, 718, 719, 720 };
		}
		break;
		case CALL_OUT: {
			shapeID = new int[] {
					801, 802, 803, 804, 805, 806, 807, 808, 809, 810,
					811, 812, 813, 814, 815 };
		}
		break;
		case ACTION_BUTTON: {
			shapeID = new int[] {
					901, 902, 903, 904, 905, 906, 907, 908, 909, 910,
					911, 912 };
		}

		break;
		default: break;
		}
		return shapeID;
	}

	/**
	 * Builds rows of six buttons from the full ID list. RECTANGLE's 9 IDs start rows at i = 0 and
	 * i = 6, giving two rows, and the second row gets 6 − 3 = 3 disabled fillers. BASIC_SHAPE's 41
	 * IDs give seven rows and one filler.
	 */
	private void createShapeReplaceList(RibbonPanelBox ribbonControlArea, SHAPE_TYPE type) {
		View ribbonControl;

		ArrayList<RibbonCompoundControls> ccRibbonControlList = new ArrayList<RibbonCompoundControls>();

		int[] shapeList = initializeShapeId(type);
		int typeOrdinalNumber = type.ordinal();
		int count = shapeList.length;

		int controlListIndex = 0;
		for (int i = 0; i < count; ++i) {
			if (i% RIBBON_COMPOUND_CONTROLS_SIZE == 0) {
				RibbonCompoundControls ccRibbonControlTmp = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
				ccRibbonControlTmp.createRibbonControl(mContext, (ViewGroup)ribbonControlArea.getBoxView(), null);
				ccRibbonControlList.add(ccRibbonControlTmp);

				// controlListIndex always points at the row just added, so the following buttons
				// go into it until i reaches the next multiple of six.
				controlListIndex = i/ RIBBON_COMPOUND_CONTROLS_SIZE;
			}

			RibbonButton ribbonShapeButton = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			ribbonShapeButton.setOnClickListener(this);
			// Basic shape icon numbers start at 03 rather than 01, so i = 0 loads number 03 of the
			// basic pattern; every other category starts at 01.
			if (type == SHAPE_TYPE.BASIC_SHAPE) {
				int resId = mContext.getResources().getIdentifier(String.format(mShapeListResourceName[typeOrdinalNumber], 3 + i),
						"drawable", mContext.getPackageName());
				ribbonShapeButton.setIconResource(resId);
			} else {
				int resId = mContext.getResources().getIdentifier(String.format(mShapeListResourceName[typeOrdinalNumber], 1 + i),
						"drawable", mContext.getPackageName());
				ribbonShapeButton.setIconResource(resId);
			}

			ribbonShapeButton.createRibbonControl(mContext, (ViewGroup)(ccRibbonControlList.get(controlListIndex)).getView(), null);
			ribbonControl = ribbonShapeButton.getView();
			// The view ID carries the shape ID that onClick sends back, so the first rectangle
			// button gets 201.
			ribbonControl.setId(shapeList[i]);
			ccRibbonControlList.get(controlListIndex).addRibbonControl(ribbonShapeButton);
		}

		// Fill the last row with disabled placeholder buttons
		if (count % RIBBON_COMPOUND_CONTROLS_SIZE != 0) {
			// Fillers get no click listener and are disabled, so they keep the grid aligned
			// without sending commands. They always go into the last row created.
			int iRemainRibbonControlCount = RIBBON_COMPOUND_CONTROLS_SIZE - (count % RIBBON_COMPOUND_CONTROLS_SIZE);
			for (int i = 0; i < iRemainRibbonControlCount; ++i) {
				RibbonButton ribbonDummyButton = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
				ribbonDummyButton.createRibbonControl(mContext, (ViewGroup)(ccRibbonControlList.get(controlListIndex)).getView(), null);
				ribbonControl = ribbonDummyButton.getView();
				ribbonControl.setEnabled(false);
				ccRibbonControlList.get(controlListIndex).addRibbonControl(ribbonDummyButton);
			}
		}

		// Rows are attached to the panel only after all their buttons exist, in creation order.
		for (int i = 0; i < ccRibbonControlList.size(); ++i) {
			ribbonControlArea.addRibbonControl(ccRibbonControlList.get(i));
		}
	}

	/**
	 * Builds a reduced grid by walking the plain list with i and the reduced list with index,
	 * adding a button only where the two IDs match. The icon number comes from the position in the
	 * full list, while row placement comes from the position in the reduced list. Any non-binary
	 * type returns without adding anything.
	 */
	private void createBinaryShapeReplaceList(RibbonPanelBox ribbonControlArea, SHAPE_TYPE type) {
		SHAPE_TYPE plainShapeType = null;
		switch (type)
		{
		case BINARY_RECTANGLE:				plainShapeType = SHAPE_TYPE.RECTANGLE;			break;
		case BINARY_BASIC_SHAPE:			plainShapeType = SHAPE_TYPE.BASIC_SHAPE;		break;
		case BINARY_STAR_AND_BANNER:		plainShapeType = SHAPE_TYPE.STAR_AND_BANNER;	break;
		default:															return;
		}
		ArrayList<RibbonCompoundControls> ccRibbonControlList = new ArrayList<RibbonCompoundControls>();

		int[] shapeList = initializeShapeId(type);
		int[] plainShapeList = initializeShapeId(plainShapeType);
		int typeOrdinalNumber = type.ordinal();
		int plainShapeListSize = plainShapeList.length;
		int shapeListSize = shapeList.length;

		// Walk the full list and show only the shapes supported by the binary format,
		// keeping the icon numbering of the full list
		int index = 0;
		int controlListIndex = 0;
		// The loop also ends once every reduced ID is placed. Matching only moves forward, so a
		// reduced list out of the plain list's order would stop matching and leave the rest out.
		// For BINARY_BASIC_SHAPE at i = 8, plain 309 differs from reduced 310 and is skipped; at i
		// = 9 they match, so button 8 gets icon number 3 + 9 = 12 and ID 310.
		for (int i = 0; i < plainShapeListSize && index < shapeListSize; ++i) {
			if (shapeList[index] == plainShapeList[i]) {
				// Rows are counted by index, so skipped shapes leave no gaps. BINARY_RECTANGLE's 2
				// IDs fill one row plus 4 fillers.
				if (index % RIBBON_COMPOUND_CONTROLS_SIZE == 0) {
					RibbonCompoundControls ccRibbonControlTmp = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
					ccRibbonControlTmp.createRibbonControl(mContext, (ViewGroup)ribbonControlArea.getBoxView(), null);
					ccRibbonControlList.add(ccRibbonControlTmp);

					controlListIndex = index/ RIBBON_COMPOUND_CONTROLS_SIZE;
				}

				RibbonButton ribbonShapeButton = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
				ribbonShapeButton.setOnClickListener(this);
				if (type == SHAPE_TYPE.BINARY_BASIC_SHAPE) {
					int resId = mContext.getResources().getIdentifier(String.format(mShapeListResourceName[typeOrdinalNumber], 3 + i),
							"drawable", mContext.getPackageName());
					ribbonShapeButton.setIconResource(resId);
				} else {
					int resId = mContext.getResources().getIdentifier(String.format(mShapeListResourceName[typeOrdinalNumber], 1 + i),
							"drawable", mContext.getPackageName());
					ribbonShapeButton.setIconResource(resId);
				}

				ribbonShapeButton.createRibbonControl(mContext, (ViewGroup)(ccRibbonControlList.get(controlListIndex)).getView(), null);
				View cShapeView = ribbonShapeButton.getView();
				cShapeView.setId(shapeList[index]);
				ccRibbonControlList.get(controlListIndex).addRibbonControl(ribbonShapeButton);
				++index;
			}
		}

		// Fill the last row with disabled placeholder buttons
		if (shapeListSize % RIBBON_COMPOUND_CONTROLS_SIZE != 0) {
			// Padding uses the reduced list size, which equals the number of buttons placed when
			// every reduced ID found its match.
			int iRemainRibbonControlCount = RIBBON_COMPOUND_CONTROLS_SIZE - (shapeListSize % RIBBON_COMPOUND_CONTROLS_SIZE);
			for (int i = 0; i < iRemainRibbonControlCount; ++i) {
				RibbonButton ribbonDummyButton = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
				ribbonDummyButton.createRibbonControl(mContext, (ViewGroup)(ccRibbonControlList.get(controlListIndex)).getView(), null);
				View cShapeView = ribbonDummyButton.getView();
				cShapeView.setEnabled(false);
				ccRibbonControlList.get(controlListIndex).addRibbonControl(ribbonDummyButton);
			}
		}

		for (int i = 0; i < ccRibbonControlList.size(); ++i) {
			ribbonControlArea.addRibbonControl(ccRibbonControlList.get(i));
		}
	}

	/**
	 * Both the ribbon and the panel form of the control open the same drop-down.
	 */
	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}
}
