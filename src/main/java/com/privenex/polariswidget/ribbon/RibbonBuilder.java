/*
 * Builds ribbon views from JSON asset files. Each public build method first creates an empty
 * RibbonBar or RibbonPanel, then reads an asset named either "ribbon_<type>.json" or by the
 * caller, and walks the root's "bar", "panel" or "qat" arrays. Each array entry becomes a tab,
 * panel box or QAT, and each of its "controls" entries is turned into a RibbonControl by
 * reflection from its id, created inside the container's view and then added to it. The disable
 * lists given to setDisableRibbonList are read during the walk, so they must be set before a build
 * call to affect it. Parse errors are printed, and whatever was built so far is still returned.
 */
package com.privenex.polariswidget.ribbon;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonControl;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the two disable lists, no state is kept between builds, although each bar build
 * resets the shortcut registry held by RibbonShortcutHelper.
 */
public class RibbonBuilder {

	/**
	 * File type names used as the asset suffix by the type-based build methods: WORD gives the
	 * asset "ribbon_word.json".
	 */
	public static final String HWP = "hwp";
	public static final String WORD = "word";
	public static final String SHEET = "sheet";
	public static final String SLIDE = "slide";
	public static final String ODT = "odt";
	public static final String TEXT = "text";
	public static final String IMAGE = "image";
	public static final String PDF = "pdf";

	/**
	 * Keys of the root JSON object; each holds an array of tab, panel box or QAT entries.
	 */
	private final String KEY_RIBBON_BAR = "bar";
	private final String KEY_RIBBON_PANEL = "panel";
	private final String KEY_RIBBON_QAT = "qat";

	/**
	 * Keys read from each entry. getString, getJSONArray and getBoolean throw when a key is
	 * absent, which drops that entry, while optString gives "".
	 */
	private final String KEY_ID = "id";
	private final String KEY_TYPE = "type";
	private final String KEY_SHORTCUT = "shortcut";
	private final String KEY_CONTROLS = "controls";
	private final String KEY_COMPOUNDS = "compounds";
	private final String KEY_SHOW_LABEL = "showLabel";

	/**
	 * Values of the "type" key, compared with equalsIgnoreCase, so "Separator" and "separator" are
	 * treated alike; any other value is ignored.
	 */
	private final String VALUE_CONTROL = "control";
	private final String VALUE_COMPOUND = "compound";
	private final String VALUE_SEPARATOR = "separator";
	private final String VALUE_PINNED_CONTROL = "pinnedControl";

	/**
	 * Null or empty means no category is disabled.
	 */
	private ArrayList<String> mDisabledCategoryList = null;
	/**
	 * Maps a category id (tab, panel box or QAT id) to the control ids disabled inside it.
	 */
	private HashMap<String, ArrayList<String>> mDisabledControlList = null;

	/**
	 * The bar is created before the asset is read, so a missing asset still yields an empty bar:
	 * the read returns "", new JSONObject("") throws JSONException, and the catch lets the empty
	 * bar be returned.
	 */
	public RibbonBar buildRibbonBar(Context context, String type, RibbonListener l, CommandListener commandListener, RibbonDropDownListener dropDownListener) {
		RibbonBar ribbonBar = new RibbonBar();
		ribbonBar.createRibbonBar(context, l, commandListener);

		// For type "sheet" this opens "ribbon_sheet.json".
		String assetFileName = "ribbon_" + type + ".json";
		String jsonString = readJsonFromFile(context, assetFileName);

		try {
			JSONObject root = new JSONObject(jsonString);
			JSONArray ribbonBarArray = root.getJSONArray(KEY_RIBBON_BAR);

			createRibbonBar(context, ribbonBarArray, ribbonBar, commandListener, dropDownListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ribbonBar;
	}

	/**
	 * Builds panel boxes and QATs from the same asset, and both share the panel's own
	 * PanelStateChangeListener.
	 */
	public RibbonPanel buildRibbonPanel(Context context, String type, RibbonListener l, CommandListener commandListener) {
		RibbonPanel ribbonPanel = new RibbonPanel();
		ribbonPanel.createRibbonPanel(context, l, commandListener);

		String assetFileName = "ribbon_" + type + ".json";
		String jsonString = readJsonFromFile(context, assetFileName);

		try {
			JSONObject root = new JSONObject(jsonString);
			JSONArray ribbonPanelArray = root.getJSONArray(KEY_RIBBON_PANEL);
			createRibbonPanel(context, ribbonPanelArray, ribbonPanel, commandListener, ribbonPanel.getPanelStateChangeListener());

			// This runs only if the panel step did not throw. A missing "qat" key throws here, and
			// the panel boxes already added stay in place.
			JSONArray ribbonQatArray = root.getJSONArray(KEY_RIBBON_QAT);
			createRibbonQat(context, ribbonQatArray, ribbonPanel, commandListener, ribbonPanel.getPanelStateChangeListener());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ribbonPanel;
	}

	/**
	 * No RibbonListener or drop-down listener is given, so drop-downs in this bar are handed a
	 * null listener.
	 */
	public RibbonBar buildRibbonBar(Context context, String jsonString, CommandListener commandListener) {
		RibbonBar ribbonBar = new RibbonBar();
		ribbonBar.createRibbonBar(context, null, commandListener);

		// The argument is opened as an asset path, and its text replaces it before parsing.
		jsonString = readJsonFromFile(context, jsonString);

		try {
			JSONObject root = new JSONObject(jsonString);
			JSONArray ribbonBarArray = root.getJSONArray(KEY_RIBBON_BAR);
			createRibbonBar(context, ribbonBarArray, ribbonBar, commandListener, null);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ribbonBar;
	}

	/**
	 * Unlike the type-based variant, this reads only the "panel" array and builds no QATs.
	 */
	public RibbonPanel buildRibbonPanel(Context context, String jsonString, CommandListener commandListener) {
		RibbonPanel ribbonPanel = new RibbonPanel();
		ribbonPanel.createRibbonPanel(context, null, commandListener);

		jsonString = readJsonFromFile(context, jsonString);

		try {
			JSONObject root = new JSONObject(jsonString);
			JSONArray ribbonPanelArray = root.getJSONArray(KEY_RIBBON_PANEL);
			createRibbonPanel(context, ribbonPanelArray, ribbonPanel, commandListener, ribbonPanel.getPanelStateChangeListener());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ribbonPanel;
	}


	/**
	 * Builds the children of a compound entry inside the compound's own view. Only "control"
	 * entries are handled, and no disable-list check is made here. Each entry has its own try, so
	 * a bad entry is skipped while the rest are still built.
	 */
	private void createCompoundControls(Context context, JSONArray compoundsArray, RibbonCompoundControls compoundControls, CommandListener commandListener, PanelStateChangeListener listener){
		if (compoundsArray == null) {
			return;
		}

		JSONObject compoundsObj = null;

		for (int i = 0; i < compoundsArray.length(); i++) {
			try {
				compoundsObj = compoundsArray.getJSONObject(i);
				if (compoundsObj == null) {
					continue;
				}

				String type = compoundsObj.getString(KEY_TYPE);

				if (TextUtils.isEmpty(type)) {
					continue;
				}

				if (type.equalsIgnoreCase(VALUE_CONTROL)) {
					String controlId = compoundsObj.getString(KEY_ID);

					RibbonControl ribbonControl = newControlInstance(controlId);
					if (ribbonControl != null) {
						ribbonControl.setPanelStateChangeListener(listener);
						// If "showLabel" is missing, getBoolean throws after the instance exists,
						// and that control is never added.
						ribbonControl.setShowLabel(compoundsObj.getBoolean(KEY_SHOW_LABEL));
						ribbonControl.setIsRibbonBar(false);
						ribbonControl.createRibbonControl(context, (ViewGroup) compoundControls.getView(), commandListener);

						compoundControls.addRibbonControl(ribbonControl);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void createRibbonBar(Context context, JSONArray ribbonBarArray, RibbonBar ribbonBar, CommandListener commandListener, RibbonDropDownListener dropDownListener) {
		if (ribbonBarArray == null) {
			return;
		}

		JSONObject ribbonTabObj = null;
		// Runs once per bar build, before any tab registers its shortcut. Panel builds never touch
		// this registry.
		RibbonShortcutHelper.clearShortcutMap();

		for (int i = 0; i < ribbonBarArray.length(); i++) {
			try {
				ribbonTabObj = ribbonBarArray.getJSONObject(i);
				if (ribbonTabObj == null) {
					continue;
				}

				// The id is checked before any view is made, so a disabled tab creates nothing. A
				// missing id throws and skips the entry.
				String id = ribbonTabObj.getString(KEY_ID);
				if (!useRibbonCategory(id)) {
					continue;
				}

				RibbonTab ribbonTab = new RibbonTab();

				ribbonTab.createTab(context);
				ribbonTab.setId(id);

				// An absent shortcut gives "", and that empty value is still registered and passed
				// to the bar.
				String shortcut = ribbonTabObj.optString(KEY_SHORTCUT);
				RibbonShortcutHelper.addRibbonCategoryShortcut(id, shortcut);

				// Controls are built into the tab before the tab is added to the bar. If
				// "controls" is missing, the tab already made is not added.
				JSONArray controlsArray = ribbonTabObj.getJSONArray(KEY_CONTROLS);
				createRibbonBarControls(context, controlsArray, ribbonTab, commandListener, dropDownListener);

				ribbonBar.addRibbonTab(id, id, shortcut, ribbonTab);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills a tab. "control" entries go into the tab view, "pinnedControl" entries go into the
	 * pinned view, and separators are appended in file order. Only unpinned controls get a
	 * shortcut, and only unpinned drop-downs get the drop-down listener. Controls are filtered by
	 * the tab's id.
	 */
	private void createRibbonBarControls(Context context, JSONArray controlsArray, RibbonTab ribbonTab, CommandListener commandListener, RibbonDropDownListener dropDownListener) {
		if (controlsArray == null) {
			return;
		}

		JSONObject controlObj = null;

		for (int i = 0; i < controlsArray.length(); i++) {
			try {
				controlObj = controlsArray.getJSONObject(i);
				if (controlObj == null) {
					continue;
				}

				String type = controlObj.getString(KEY_TYPE);
				if (TextUtils.isEmpty(type)) {
					continue;
				}

				if (type.equalsIgnoreCase(VALUE_CONTROL) || type.equalsIgnoreCase(VALUE_PINNED_CONTROL)) {
					String controlId = controlObj.getString(KEY_ID);

					if (!useRibbonControl(ribbonTab.getId(), controlId)) {
						continue;
					}

					RibbonControl ribbonControl = newControlInstance(controlId);
					if (ribbonControl != null) {
						ribbonControl.setShowLabel(controlObj.getBoolean(KEY_SHOW_LABEL));
						// Controls built here are the only ones marked true; panel, QAT and
						// compound controls are all set to false.
						ribbonControl.setIsRibbonBar(true);
						if (type.equalsIgnoreCase(VALUE_PINNED_CONTROL)) {
							ribbonControl.createRibbonControl(context, (ViewGroup) ribbonTab.getPinnedTabView(), commandListener);
							ribbonTab.addPinnedRibbonControl(ribbonControl);
						} else {
							ribbonControl.createRibbonControl(context, (ViewGroup) ribbonTab.getTabView(), commandListener);

							if (ribbonControl instanceof RibbonDropDown) {
								((RibbonDropDown) ribbonControl).setRibbonDropDownListener(dropDownListener);
							}
							// optString gives "" for a control without a shortcut.
							ribbonTab.addRibbonControl(ribbonControl, controlObj.optString(KEY_SHORTCUT));
						}
					}
				} else if (type.equalsIgnoreCase(VALUE_SEPARATOR)) {
					ribbonTab.addSeparator();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Works like createRibbonBar but registers no shortcuts. Each box is created inside the
	 * panel's host view before its controls are built.
	 */
	private void createRibbonPanel(Context context, JSONArray ribbonPanelArray, RibbonPanel ribbonPanel, CommandListener commandListener, PanelStateChangeListener listener) {
		if (ribbonPanelArray == null) {
			return;
		}

		JSONObject ribbonPanelObj = null;

		for (int i = 0; i < ribbonPanelArray.length(); i++) {
			try {
				ribbonPanelObj = ribbonPanelArray.getJSONObject(i);
				if (ribbonPanelObj == null) {
					continue;
				}

				String id = ribbonPanelObj.getString(KEY_ID);
				if (!useRibbonCategory(id)) {
					continue;
				}

				RibbonPanelBox ribbonPanelBox = new RibbonPanelBox();

				ribbonPanelBox.createPanelBox(context, (ViewGroup) ribbonPanel.getHostView(), false);
				ribbonPanelBox.setId(id);

				JSONArray controlsArray = ribbonPanelObj.getJSONArray(KEY_CONTROLS);
				createRibbonPanelControls(context, controlsArray, ribbonPanelBox, commandListener, listener);
				ribbonPanel.addPanelBox(id, id, ribbonPanelBox);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills a panel box from "control", "compound" and "separator" entries. Only plain controls
	 * are checked against the disable list; a compound and its children are always built.
	 */
	private void createRibbonPanelControls(Context context, JSONArray controlsArray, RibbonPanelBox ribbonPanelBox, CommandListener commandListener, PanelStateChangeListener listener) {
		if (controlsArray == null) {
			return;
		}

		JSONObject controlObj = null;
		for (int i = 0; i < controlsArray.length(); i++) {
			try {
				controlObj = controlsArray.getJSONObject(i);
				if (controlObj == null) {
					continue;
				}

				String type = controlObj.getString(KEY_TYPE);
				if (TextUtils.isEmpty(type)) {
					continue;
				}

				if (type.equalsIgnoreCase(VALUE_CONTROL)) {
					String controlId = controlObj.getString(KEY_ID);

					if (!useRibbonControl(ribbonPanelBox.getId(), controlId)) {
						continue;
					}

					RibbonControl ribbonControl = newControlInstance(controlId);
					if (ribbonControl != null) {
						ribbonControl.setPanelStateChangeListener(listener);
						ribbonControl.setShowLabel(controlObj.getBoolean(KEY_SHOW_LABEL));
						ribbonControl.setIsRibbonBar(false);
						ribbonControl.createRibbonControl(context, (ViewGroup) ribbonPanelBox.getBoxView(), commandListener);
						ribbonPanelBox.addRibbonControl(ribbonControl);
					}
				} else if (type.equalsIgnoreCase(VALUE_COMPOUND)) {
					JSONArray compoundsArray = controlObj.getJSONArray(KEY_COMPOUNDS);

					RibbonCompoundControls compoundControls = new RibbonCompoundControls();
					// The compound container gets a null command listener, while its children are
					// given the real one in createCompoundControls.
					compoundControls.createRibbonControl(context, (ViewGroup) ribbonPanelBox.getBoxView(), null);

					createCompoundControls(context, compoundsArray, compoundControls, commandListener, listener);

					ribbonPanelBox.addRibbonControl(compoundControls);
				} else if (type.equalsIgnoreCase(VALUE_SEPARATOR)) {
					ribbonPanelBox.addSeparator(false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds each QAT inside the panel's QAT host view. QAT ids are not checked against the
	 * disabled categories, though their controls are checked against the control map under the QAT
	 * id.
	 */
	private void createRibbonQat(Context context, JSONArray ribbonQatArray, RibbonPanel ribbonPanel, CommandListener commandListener, PanelStateChangeListener listener) {
		if (ribbonQatArray == null) {
			return;
		}

		JSONObject ribbonQatObj = null;

		for (int i = 0; i < ribbonQatArray.length(); i++) {
			try {
				ribbonQatObj = ribbonQatArray.getJSONObject(i);
				if (ribbonQatObj == null) {
					continue;
				}

				String id = ribbonQatObj.getString(KEY_ID);

				RibbonQAT ribbonQAT = new RibbonQAT();
				ribbonQAT.createQAT(context, (ViewGroup) ribbonPanel.getQATHostView());
				ribbonQAT.setId(id);

				JSONArray controlsArray = ribbonQatObj.getJSONArray(KEY_CONTROLS);
				createRibbonQatControls(context, controlsArray, ribbonQAT, commandListener, listener);
				ribbonPanel.addRibbonQAT(id, id, ribbonQAT);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void createRibbonQatControls(Context context, JSONArray controlsArray, RibbonQAT ribbonQAT, CommandListener commandListener, PanelStateChangeListener listener) {
		if (controlsArray == null) {
			return;
		}

		JSONObject controlObj = null;
		for (int i = 0; i < controlsArray.length(); i++) {
			try {
				controlObj = controlsArray.getJSONObject(i);
				if (controlObj == null) {
					continue;
				}

				String type = controlObj.getString(KEY_TYPE);
				if (TextUtils.isEmpty(type)) {
					continue;
				}

				if (type.equalsIgnoreCase(VALUE_CONTROL)) {
					String controlId = controlObj.getString(KEY_ID);

					if (!useRibbonControl(ribbonQAT.getId(), controlId)) {
						continue;
					}

					RibbonControl ribbonControl = newControlInstance(controlId);
					if (ribbonControl != null) {
						// Only QAT controls get the QAT style. It is set, like the other
						// properties, before createRibbonControl builds the view.
						ribbonControl.setRibbonControlStyle(RibbonControlStyle.QAT);
						ribbonControl.setPanelStateChangeListener(listener);
						ribbonControl.setShowLabel(controlObj.getBoolean(KEY_SHOW_LABEL));
						ribbonControl.setIsRibbonBar(false);
						ribbonControl.createRibbonControl(context, (ViewGroup) ribbonQAT.getQATView(), commandListener);
						ribbonQAT.addRibbonControl(ribbonControl);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps an id prefix to a package. For example, "BtnX" gives
	 * "com.privenex.ribbon.control.button". The checks run in order, and "D" matches any id
	 * starting with D, so a new prefix beginning with D must be tested before it.
	 */
	private String getPackageName(String controlId) {
		// An empty or unmatched id leaves "", so the class name becomes "." + id and the lookup
		// fails. A null id gives ".null".
		String packageName = "";

		if (!TextUtils.isEmpty(controlId)) {
			if (controlId.startsWith("Btn")) {
				packageName = "com.privenex.ribbon.control.button";
			} else if (controlId.startsWith("D")) {
				packageName = "com.privenex.ribbon.control.dropdown";
			} else if (controlId.startsWith("Tb")) {
				packageName = "com.privenex.ribbon.control.togglebutton";
			} else if (controlId.startsWith("Sp")) {
				packageName = "com.privenex.ribbon.control.spin";
			} else if (controlId.startsWith("Sw")) {
				packageName = "com.privenex.ribbon.control.checkbox";
			}
		}

		return packageName;
	}

	/**
	 * Loads the class named package + "." + id, e.g. "SpSize" in the spin package, and calls its
	 * no-argument constructor. A missing class, an inaccessible constructor or a class that is not
	 * a RibbonControl all return null, and each caller skips null.
	 */
	private RibbonControl newControlInstance(String controlId) {
		RibbonControl instanceObj = null;
		Class<?> cls;

		try {
			cls = Class.forName(getPackageName(controlId) + "." + controlId);
			try {
				instanceObj = (RibbonControl) cls.newInstance();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return instanceObj;
	}

	/**
	 * Sizes the buffer from available(), reads once and decodes the bytes as UTF-8. Any
	 * IOException returns "", which the callers' JSON parse then rejects.
	 */
	private String readJsonFromFile(Context context, String assetFileName) {
		String jsonString = "";

		InputStream is = null;

		try {
			is = context.getAssets().open(assetFileName);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			jsonString = new String(buffer, StandardCharsets.UTF_8);
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// If read throws, the stream is still open and is closed here; if open threw, is is
			// null and nothing is closed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return jsonString;
	}

	/**
	 * Returns true unless the list is non-null, non-empty and holds an exact, case-sensitive match
	 * for the id.
	 */
	private boolean useRibbonCategory(String categoryId) {
		if (mDisabledCategoryList == null) {
			return true;
		}

		if (mDisabledCategoryList.isEmpty()) {
			return true;
		}

		return !mDisabledCategoryList.contains(categoryId);
	}

	/**
	 * A control is disabled only when its category maps to a non-empty list holding its id. With
	 * {"home": ["BtnBold"]}, BtnBold is dropped from home but still built under edit.
	 */
	private boolean useRibbonControl(String categoryId, String controlId) {
		if (mDisabledControlList == null) {
			return true;
		}

		if (mDisabledControlList.isEmpty()) {
			return true;
		}

		if (mDisabledControlList.containsKey(categoryId)) {
			ArrayList<String> controlList = mDisabledControlList.get(categoryId);
			if (controlList != null) {
				if (!controlList.isEmpty()) {
					if (controlList.contains(controlId)) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Keeps the given collections themselves, so later changes to them are seen by the next build.
	 * Null for either argument enables everything of that kind.
	 */
	public void setDisableRibbonList(ArrayList<String> disabledCategoryList, HashMap<String, ArrayList<String>> disableControlMap) {
		mDisabledCategoryList = disabledCategoryList;
		mDisabledControlList = disableControlMap;
	}
}
