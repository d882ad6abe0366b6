/*
 * The host returns a list of CustomMenuInfo entries, and each entry pairs an ADD_TYPE placement
 * with a resource id and a name.
 */
package com.privenex.sdk;

import java.util.ArrayList;

/**
 * Menu items the host adds to the viewer's action bar.
 */
public interface IUserCustomMenu {
	enum ADD_TYPE {RIGHT_VIEW, RIGHT_EDIT, RIGHT_VIEW_EDIT, LEFT_VIEW_EDIT}

	ArrayList<CustomMenuInfo> getMenuList();

	/**
	 * An immutable value: the constructor sets all three fields once, with no null checks.
	 */
	class CustomMenuInfo {
		private final ADD_TYPE addMode;
		private final int resId;
		private final String menuName;

		public CustomMenuInfo(ADD_TYPE addMode, int resId, String menuName) {
			this.addMode = addMode;
			this.resId = resId;
			this.menuName = menuName;
		}

		public ADD_TYPE getAddMode() {
			return addMode;
		}

		public int getResId() {
			return resId;
		}

		public String getMenuName() {
			return menuName;
		}
	}
}
