/*
 * Shows a popup of sheet-tab action rows (rename, insert, duplicate, delete, protect) above a tab,
 * and builds names for copied sheets. The constructor inflates the layout, gives each row a
 * listener built around this instance, and measures the content. It then places the popup above
 * the given tab coordinates and posts a delayed task on its Handler. release() removes that task
 * and dismisses the popup. makeUniqueName reads the sheet names from the document engine and
 * appends one more than the largest "(n)" suffix among related names; truncateWithSuffix fits
 * over-long results into 31 characters and raises the counter it shares with the caller.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.document.sheet.SheetEditorFragment;
import com.privenex.branovex.R;
import com.privenex.util.CMLog;

public final class SheetTabPopup {

    /**
     * Created with the no-argument constructor, so posted tasks run on the Looper of the thread
     * that builds the popup; release() sets it to null, which is why later uses check it.
     */
    public Handler handler = new Handler();
    public final DialogClickListener state;
    public final SheetEditorFragment fragment;
    public final SharedMarker listener;
    public PopupWindow popup;
    /**
     * Delayed task posted 2500 ms after the popup is shown; kept so release() can remove it from
     * the handler before it runs.
     */
    public DeferredCall hideTask;

    /**
     * x and y are the tab's screen position and width is its width; index is the sheet the insert,
     * duplicate and delete rows act on. The popup is shown only when y is positive.
     */
    public SheetTabPopup(SheetEditorFragment store, int index, int x, int y, int width, SharedMarker marker) {
        ProtectClickListener protectListener = new ProtectClickListener(this);
        ActionClickListener editListener = new ActionClickListener(this);
        SheetTagClickListener addListener = new SheetTagClickListener(this);
        ToolbarClickListener dupeListener = new ToolbarClickListener(this);
        SheetPopupDeleteClickListener rmListener = new SheetPopupDeleteClickListener(this);
        this.state = new DialogClickListener();
        this.fragment = store;
        this.listener = marker;
        if(this.popup != null) {
        } else {
            View contentView = View.inflate(this.fragment.getActivity(), R.layout.sheet_tab_inline, null);
            TextView editText = (TextView) contentView.findViewById(R.id.sheet_tab_popup_rename);
            TextView addText = (TextView) contentView.findViewById(R.id.sheet_tab_popup_insert);
            TextView dupeText = (TextView) contentView.findViewById(R.id.sheet_tab_popup_duplicate);
            TextView rmText = (TextView) contentView.findViewById(R.id.sheet_tab_popup_del);
            TextView protectText = (TextView) contentView.findViewById(R.id.sheet_tab_popup_protect);
            // The protect row switches to the unprotect label when the fragment reports the sheet
            // as protected; the same listener is attached in both cases.
            if(this.fragment.IsProtectSheet()) {
                protectText.setText(R.string.dm_unprotect_sheet);
            }
            editText.setOnClickListener(editListener);
            addText.setOnClickListener(addListener);
            dupeText.setOnClickListener(dupeListener);
            rmText.setOnClickListener(rmListener);
            protectText.setOnClickListener(protectListener);
            // Only the insert, duplicate and delete rows carry the sheet index as their view tag;
            // the rename and protect rows get none.
            addText.setTag(index);
            dupeText.setTag(index);
            rmText.setTag(index);
            // the last remaining sheet cannot be deleted
            int numSheets = DocumentEngine.getInstance().getPageCount();
            if(numSheets == 1) {
                rmText.setVisibility(View.GONE);
            } else {
                rmText.setVisibility(View.VISIBLE);
            }

            // Measuring with two zero (UNSPECIFIED) specs makes the content report its natural
            // size, which becomes the popup size and is used below for the right-edge clamp and
            // for placing the popup above the tab.
            contentView.measure(0, 0);
            int measuredWidth = contentView.getMeasuredWidth();
            this.popup = new PopupWindow(contentView, measuredWidth, contentView.getMeasuredHeight());
            this.popup.setAnimationStyle(R.style.Animation_SheetTabInline);
            // -2 is WRAP_CONTENT for both width and height.
            this.popup.setWindowLayoutMode(-2, -2);
            this.popup.setFocusable(true);
            this.popup.setTouchable(true);
            this.popup.setOutsideTouchable(true);
            // A fully transparent background; together with setOutsideTouchable(true) and focus,
            // touches outside the content close the popup.
            ColorDrawable bg = new ColorDrawable(0);
            this.popup.setBackgroundDrawable(bg);
            this.popup.setOnDismissListener(new PopupDismissListener(this));
            int[] location = new int[]{x, y};
            int locX = location[0];
            Point point = new Point();
            store.getWindowManager().getDefaultDisplay().getSize(point);
            // a tab in the right half of the screen that still fits gets the popup shifted to the left
            boolean isToLeft = !(locX + width > point.x - 27 || locX < 0 || locX + width < point.x / 2);
            // A y of zero or less leaves the popup built but never shown, and no delayed task is
            // posted.
            if (location[1] > 0) {
                int popX = location[0];
                if (isToLeft) {
                    popX = location[0] - width / 2 - 5;
                }

                // The left limit of 5 pixels is applied first and the right clamp second, so on a
                // window narrower than the popup the right clamp decides the final position.
                if (popX < 5) {
                    popX = 5;
                }

                int viewWidth = 0;
                if (store.getWindow() != null) {
                    viewWidth = store.getWindow().getDecorView().getWidth();
                }

                if (popX + measuredWidth > viewWidth) {
                    popX = viewWidth - measuredWidth;
                }

                // 8388659 is Gravity.TOP | Gravity.START, so popX and the y value are offsets from
                // the top-left; the y value puts the popup's bottom 10 pixels above the tab's y.
                this.popup.showAtLocation(contentView, 8388659, popX, location[1] - contentView.getMeasuredHeight() - 10);
                // hide the popup automatically after a delay
                if(this.hideTask != null) {
                    this.handler.removeCallbacks(this.hideTask);
                    this.handler.postDelayed(this.hideTask, 2500L);
                } else {
                    this.hideTask = new DeferredCall(this);
                    if(this.handler != null) {
                        this.handler.postDelayed(this.hideTask, 2500L);
                    }
                }
            }
        }

    }

    /**
     * Builds a name for a copy of the sheet at the given index by adding or
     * increasing a "(n)" suffix beyond every number already used.
     */
    public static String makeUniqueName(int index) {
        // Returns null when the engine gives no names, when the first name is null, or when the
        // name at index is null; index must lie within the array.
        String[] names = DocumentEngine.getInstance().getSheetNames();
        if(names != null && names[0] != null) {
            String clicked = names[index];
            if(clicked == null) {
                return null;
            } else {
                clicked = clicked.toLowerCase();
                String uniqueName = null;
                // position of the last '(' in the name, 0 if there is none
                int num = clicked.length() - 1;
                while(true) {
                    if(num < 0) {
                        num = 0;
                        break;
                    }

                    // 40 is '(' here and 41 below is ')'.
                    if(clicked.charAt(num) == 40) {
                        break;
                    }

                    --num;
                }

                // Holds the largest suffix found so far; it is handed to truncateWithSuffix, which
                // may raise it further.
                CounterHolder n = new CounterHolder();
                // Repeats the same backward scan; a '(' at position 0 and no '(' at all both give
                // 0, and both count as no suffix below.
                int numEnd = clicked.length() - 1;
                while(true) {
                    if(numEnd < 0) {
                        numEnd = 0;
                        break;
                    }

                    if(clicked.charAt(numEnd) == 40) {
                        break;
                    }

                    --numEnd;
                }

                boolean hasNumber = false;
                // The text between the last '(' and the next ')' must parse as a non-negative int;
                // a name like "data(x)" throws, the exception is logged and the name counts as
                // having no number.
                if(numEnd != 0) {
                    int closeIndex = clicked.indexOf(41, numEnd);
                    if(closeIndex != -1) {
                        String substring = clicked.substring(numEnd + 1, closeIndex);

                        try {
                            int parsed = Integer.parseInt(substring);
                            if(parsed >= 0) {
                                hasNumber = true;
                                n.value = parsed;
                            }
                        } catch (NumberFormatException ex) {
                            CMLog.trace(ex.getStackTrace());
                        }
                    }
                }

                // Example: names Sheet1 and Sheet1(2) with index 1 give the base "sheet1", the
                // scan finds 2 in "sheet1(2)", and the result is "sheet1(3)"; this branch returns
                // the lowercased base and skips truncateWithSuffix.
                if(hasNumber) {
                    // the name already ends with "(n)": continue numbering from its base name
                    clicked = clicked.substring(0, num);

                    // Every name containing the base, compared in lowercase, offers its own
                    // trailing number; names without a valid one are ignored.
                    for(String name : names) {
                        if(name.toLowerCase().contains(clicked)) {
                            String name2 = name.toLowerCase();
                            numEnd = name2.length() - 1;

                            while(true) {
                                if(numEnd < 0) {
                                    numEnd = 0;
                                    break;
                                }

                                if(name2.charAt(numEnd) == 40) {
                                    break;
                                }

                                --numEnd;
                            }

                            boolean isValidInt = false;
                            if(numEnd != 0) {
                                num = name2.indexOf(41, numEnd);
                                if(num != -1) {
                                    name2 = name2.substring(numEnd + 1, num);

                                    try {
                                        numEnd = Integer.parseInt(name2);
                                        if(numEnd >= 0) {
                                            isValidInt = true;
                                        }
                                    } catch (NumberFormatException ex) {
                                        CMLog.trace(ex.getStackTrace());
                                    }
                                }
                            }

                            if(isValidInt && n.value < numEnd) {
                                n.value = numEnd;
                            }
                        }
                    }

                    ++n.value;
                    return (new StringBuilder(String.valueOf(clicked))).append("(").append(n.value).append(")").toString();
                }

                // The clicked name has no suffix: the same maximum search runs over every name
                // containing the whole lowercased name, so both "Sheet1" and "Sheet1(4)" count for
                // Sheet1.
                for(String sheetName : names) {
                    if(sheetName.toLowerCase().contains(clicked)) {
                        String numStr = sheetName.toLowerCase();
                        num = numStr.length() - 1;

                        while(true) {
                            if(num < 0) {
                                num = 0;
                                break;
                            }

                            if(numStr.charAt(num) == 40) {
                                break;
                            }

                            --num;
                        }

                        boolean isValidInt = false;
                        if(num != 0) {
                            int nameEnd = numStr.indexOf(41, num);
                            if(nameEnd != -1) {
                                String str2 = numStr.substring(num + 1, nameEnd);

                                try {
                                    num = Integer.parseInt(str2);
                                    if(num >= 0) {
                                        isValidInt = true;
                                    }
                                } catch (NumberFormatException ex) {
                                    CMLog.trace(ex.getStackTrace());
                                }
                            }
                        }

                        if(isValidInt && n.value < num) {
                            n.value = num;
                        }
                    }
                }

                // With 4 as the largest number found, the name at index keeps its original case
                // and gets "(5)" appended, giving "Sheet1(5)".
                ++n.value;
                String suffix = "(" + n.value + ")";
                uniqueName = names[index] + suffix;
                // Only a candidate longer than 31 characters is replaced; a null result keeps the
                // appended name.
                String truncated = truncateWithSuffix(uniqueName, names, n, index);
                if(truncated != null && !truncated.isEmpty()) {
                    uniqueName = truncated;
                }

                return uniqueName;
            }
        } else {
            return null;
        }
    }

    /**
     * Sheet names are limited to 31 characters: for longer names the suffix
     * overwrites the end of the original name. Returns null if no truncation is needed.
     */
    public static String truncateWithSuffix(String sheetName, String[] sheetNameList, CounterHolder suffixCounter, int sheetIdx) {
        // Example: a 30-character name with counter 12 makes a 34-character candidate; the 30
        // characters fill positions 0 to 29 and "(12)" overwrites 27 to 30, leaving the first 27
        // characters plus "(12)".
        if(sheetName.length() > 31) {
            String suffix = "(" + suffixCounter.value + ")";
            char[] truncName = new char[31];

            int pos;
            for(pos = 0; pos < sheetNameList[sheetIdx].length(); ++pos) {
                truncName[pos] = sheetNameList[sheetIdx].toCharArray()[pos];
            }

            // Copies the suffix from its last character backwards, so it always ends at index 30.
            for(pos = suffix.length() - 1; pos >= 0; --pos) {
                truncName[31 - (suffix.length() - pos)] = suffix.toCharArray()[pos];
            }

            String newName = new String(truncName);

            // When any list name in lowercase contains the new name, the shared counter is raised
            // and the whole name is rebuilt. The loop then compares the remaining names against
            // the rebuilt result, and the caller's CounterHolder ends with the final value.
            for(String listName : sheetNameList) {
                if(listName.toLowerCase().contains(newName)) {
                    ++suffixCounter.value;
                    newName = truncateWithSuffix(sheetName, sheetNameList, suffixCounter, sheetIdx);
                }
            }

            return newName;
        } else {
            return null;
        }
    }

    /**
     * Removes the pending delayed task before clearing the handler, because it can no longer be
     * removed once the handler is null; it then dismisses the popup if one was built. A second
     * call finds the handler null and only repeats the dismiss.
     */
    public final void release() {
        if(this.handler != null) {
            if(this.hideTask != null) {
                this.handler.removeCallbacks(this.hideTask);
            }

            this.hideTask = null;
            this.handler = null;
        }

        if(this.popup != null) {
            this.popup.dismiss();
        }

    }
}
