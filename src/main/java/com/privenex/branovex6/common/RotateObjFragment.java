/*
 * Lets the user choose a rotation angle from 0 to 359 degrees, or one of five preset rotations,
 * for a document object. The choice is returned as an Intent with "angle" and "preset" extras. On
 * phones, onStart calls initView, which builds an edit action bar, reads the starting values from
 * the activity's intent and may wire a custom numeric keypad; the result goes back through
 * setResult and finish. On other devices the host supplies the intent, style and AlertDialog
 * through the setters, and the result goes to the DocumentFragment with request code 28. A
 * TextWatcher keeps the typed value within range and keeps the confirm button enabled only while
 * the field holds text.
 */
package com.privenex.branovex6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.porting.PLFragment;
import com.privenex.util.PhImmUtil;
import com.privenex.util.Utils;

import java.util.Locale;

/**
 * Acts as both the action bar event receiver and the action item listener; initView passes this
 * fragment to the phone action bar.
 */
public class RotateObjFragment extends PLFragment implements EvBaseE.EV_ACTIONBAR_EVENT, PhTitleViewActionBar.ActionItemListener {

    /**
     * Source of the "angle", "bMulti" and "doc_type" extras. On phones initView replaces it with
     * the activity's intent; elsewhere it comes from setIntent.
     */
    private Intent                  mIntent         = null;

    private LinearLayout            mMainLayout     = null;
    /**
     * Starting angle shown in the field; together with mbMulti, a value of -1 leaves the field
     * empty.
     */
    public int                      mAngle          = 0;
    private boolean                 mbMulti         = false;

    private EditText                mEditDegree;
    private ImageButton             type0, type1, type2, type3, type4;
    public PhViewActionBar          mActionBar;
    private AlertDialog             mBaseDialog     = null;

    /**
     * Preset code sent as the "preset" extra. It stays 0 unless a preset button is tapped, and
     * mRotateListener then sets it to a value from 1 to 5.
     */
    public int mRotationType = 0;
    /**
     * Upper bound enforced by the text watcher: anything larger is replaced with this value.
     */
    private static final int MAX_VALUE = 359;
    private static final int MIN_VALUE = 0;

    private Button button0, button1, button2, button3, button4, button5, button6, button7, button8, button9,button_del;
    private CommonNumberInputPopupWindow keyPopup;
    private GUIStyleInfo.StyleType  mStyleType = GUIStyleInfo.StyleType.eCOMMON;

    /**
     * True only on phones whose model does not use the Android keypad; it decides between the
     * custom digit keys and the system soft keyboard.
     */
    private boolean mIsUseCustomKeypad = false;

    /**
     * Set by the delete key so the shared insert step at the end of mClickListener is skipped
     * once; that step then resets it.
     */
    private boolean isDel = false;

    private TextWatcher textwatcher = new TextWatcher() {

        // Any edit clears the preset highlight, so a typed angle replaces a chosen preset
        // visually. The setText calls below run this watcher again on the new text.
        public void afterTextChanged(Editable s) {
            clearButtonSelector();

            int val = 0;
            String number = mEditDegree.getText().toString();
            try {
                if (number.length() > 0) {
                    try {
                        // Text that does not parse leaves val at 0, so it is neither clamped nor
                        // reported here.
                        val = Integer.parseInt(number);
                    } catch (Exception e) {
                    }
                    // Example: typing 4 after "36" gives "364", which shows a toast and becomes
                    // "359" with the text selected. number still holds the old text, so a longer
                    // old value makes setSelection go out of range, and the handler below catches
                    // that.
                    if (val > MAX_VALUE) {
                        ToastManager.INSTANCE.onMessageCenter(getActivity(), R.string.dm_degree_limit);
                        mEditDegree.requestFocus();
                        mEditDegree.setText(String.valueOf(MAX_VALUE));
                        mEditDegree.setSelection(0, number.length());
                    }
                }
                // A selection covering exactly the second character is deleted, e.g. "12" with
                // [1,2] selected becomes "1".
                if (mEditDegree.getSelectionStart() == 1 && mEditDegree.getSelectionEnd() == 2) {
                    mEditDegree.getText().replace(mEditDegree.getSelectionStart(), mEditDegree.getSelectionEnd(), "");
                }
            } catch (NumberFormatException e) {
                ToastManager.INSTANCE.onMessageCenter(getActivity(), R.string.dm_degree_limit);
            }catch (IndexOutOfBoundsException e) {
                // Selection out of range; ignored
            }

            // Drops leading zeros by rewriting the parsed value, e.g. "05" becomes "5" with the
            // cursor at the end. A lone "0" is kept.
            if(mEditDegree.getText().toString().length() >= 2 && number.startsWith("0")){
                mEditDegree.setText(String.format(Locale.getDefault(), "%d", val));
                mEditDegree.setSelection(mEditDegree.getText().toString().length());
            }

            // An empty field disables the confirm button; any text enables it.
            if(mEditDegree.getText().toString().length() == 0)
                 setRotateObjButtonEnable(false);
            else
                setRotateObjButtonEnable(true);

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * On phones the confirm button lives in the action bar. Elsewhere it is the dialog's positive
     * button, which is touched only once the dialog and button exist.
     */
    private void setRotateObjButtonEnable(boolean enable) {
        if (enable) {
            if (Utils.isPhone(getActivity())) {
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
            } else {
                if (mBaseDialog != null && mBaseDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
                    mBaseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }
        } else {
            if (Utils.isPhone(getActivity())) {
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
            } else {
                if (mBaseDialog != null && mBaseDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
                    mBaseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

    /**
     * Applies a preset immediately. The field is reset to "0" before the button is marked, because
     * that setText fires the watcher, and the watcher's clearButtonSelector would otherwise undo
     * the highlight.
     */
    private View.OnClickListener mRotateListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent();
            mRotationType = 0;
            mEditDegree.setText("0");
            clearButtonSelector();
            // Button order does not match preset order: rotate_type_02 maps to 3 and
            // rotate_type_03 maps to 2.
            switch(v.getId()) {
                case R.id.rotate_type_01:
                    type0.setSelected(true);
                    mRotationType = 1;
                    break;
                case R.id.rotate_type_02:
                    type1.setSelected(true);
                    mRotationType = 3;
                    break;
                case R.id.rotate_type_03:
                    type2.setSelected(true);
                    mRotationType = 2;
                    break;
                case R.id.rotate_type_04:
                    type3.setSelected(true);
                    mRotationType = 4;
                    break;
                case R.id.rotate_type_05:
                    type4.setSelected(true);
                    mRotationType = 5;
                    break;
                default:
                    break;
            }

            // The phone path returns only "preset" and closes the activity. The other path also
            // sends the angle, which is now 0, and dismisses mBaseDialog, so setBaseDialog must
            // have been called first.
            if (Utils.isPhone(getActivity())) {
                intent.putExtra("preset", mRotationType);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {

                setIntentInfo();
                mBaseDialog.dismiss();
            }

        }
    };

    /**
     * Sends the preset and the typed angle to the DocumentFragment hosted in R.id.fragment with
     * request code 28. An empty or non-numeric field sends angle 0. Nothing is sent if that
     * fragment or the field is missing.
     */
    public void setIntentInfo() {

        Intent intent = new Intent();
        DocumentFragment documentFragment = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(R.id.fragment);
        if(documentFragment != null && mEditDegree != null) {
            intent.putExtra("preset", mRotationType);

            try {
                 int angle  = Integer.parseInt(mEditDegree.getText().toString());
                intent.putExtra("angle", angle);
            }catch (NumberFormatException e) {
                intent.putExtra("angle", 0);
            }
            documentFragment.onActivityResult(28, Activity.RESULT_OK, intent);
        }

    }


    /*
     * 버튼 클릭 이벤트 Click Event Listener
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        // Kept as a field of the listener, so it carries the previous key's text into later
        // clicks.
        public String value = null;
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.key0:
                value = "0";
                break;
            case R.id.key1:
                value = "1";
                break;
            case R.id.key2:
                value = "2";
                break;
            case R.id.key3:
                value = "3";
                break;
            case R.id.key4:
                value = "4";
                break;
            case R.id.key5:
                value = "5";
                break;
            case R.id.key6:
                value = "6";
                break;
            case R.id.key7:
                value = "7";
                break;
            case R.id.key8:
                value = "8";
                break;
            case R.id.key9:
                value = "9";
                break;
            case R.id.button_del:
                // The delete key works only while the field is the input method target. It still
                // sets isDel, so no insertion follows.
                if (mEditDegree.isInputMethodTarget()) {
                    boolean isSelect = false;
                    if (mEditDegree.getSelectionStart() < mEditDegree.getSelectionEnd()) {
                        isSelect = true;
                    }

                    value = mEditDegree.getText().toString();

                    // When the whole text is selected, delete clears the field.
                    if (mEditDegree.getSelectionStart() == 0 &&
                            mEditDegree.getSelectionEnd() == mEditDegree.getText().toString().length()) {
                        value = "";
                    } else {
                        // Otherwise it removes the character just before the selection start, e.g.
                        // "123" with the cursor at 2 becomes "13". With the cursor at 0 nothing
                        // changes.
                        if ( value.length() > 0 &&
                                mEditDegree.getSelectionStart() > 0) {
                            // Delete String
                            String strMid = value.substring(mEditDegree.getSelectionStart(), mEditDegree.getText().toString().length());
                            value = value.substring(0, mEditDegree.getSelectionStart() - 1);
                            value += strMid;
                        }
                    }
                    // After a selection the cursor returns to the old start; otherwise it moves
                    // one place left of the old end, e.g. from 2 to 1 in the example above.
                    // setText also runs the text watcher.
                    if (isSelect) {
                        int start = mEditDegree.getSelectionStart();
                        mEditDegree.setText(value);
                        mEditDegree.setSelection(start);
                    } else {
                        int start = mEditDegree.getSelectionEnd();
                        mEditDegree.setText(value);
                        if (start > 0) {
                            int nCursor = mEditDegree.getSelectionEnd();
                            if (nCursor == 1) {
                                mEditDegree.setSelection(nCursor);
                            } else {
                                mEditDegree.setSelection(start - 1);
                            }
                        }
                    }
                }
                isDel = true;
                break;
            case R.id.button_empty:
            	 if (mEditDegree.isInputMethodTarget()) {
            		 if(mEditDegree.getText().toString().contains(".")) {
            			 value = "";
            		 }
            		 else if ( value.length() > 0) {
            			 value = ".";
            		 }
            	 }


            default:
                break;
            }

            // Digit keys insert at the selection start and then move the cursor to the end. The
            // text watcher sees each insertion, so "36" followed by 5 is clamped to "359".
            if (!isDel) {
                if (mEditDegree.isInputMethodTarget()) {
                    mEditDegree.getText().insert(mEditDegree.getSelectionStart(), value);
                    mEditDegree.setSelection(mEditDegree.getText().toString().length());
                }
            }
            else {
                isDel = false;
            }
        }
    };

    /**
     * Returns without doing anything until onStart has found all five preset buttons, because the
     * text watcher can call it at any time.
     */
    public void clearButtonSelector() {
        if (type0 == null || type1 == null || type2 == null || type3 == null ||type4 == null)
            return;

        type0.setSelected(false);
        type1.setSelected(false);
        type2.setSelected(false);
        type3.setSelected(false);
        type4.setSelected(false);
    }

    /**
     * Left, center and right backgrounds make the five preset buttons appear as one segmented
     * group. It needs the views that onStart looked up.
     */
    public void applyStyleType() {
        int res = GUIStyleInfo.getTextfieldBGRes(mStyleType);
        mEditDegree.setBackgroundResource(res);
        
        res = GUIStyleInfo.getMultiLeftButtonBackground(mStyleType);
        type0.setBackgroundResource(res);

        res = GUIStyleInfo.getMultiCenterButtonBackground(mStyleType);
        type1.setBackgroundResource(res);
        type2.setBackgroundResource(res);
        type3.setBackgroundResource(res);

        res = GUIStyleInfo.getMultiRightButtonBackground(mStyleType);
        type4.setBackgroundResource(res);
    }

    /**
     * Looks up the views again on every start. initView runs from here only on phones.
     */
    @Override
    public void onStart() {
        super.onStart();
        mEditDegree     = (EditText)getView().findViewById(R.id.edit_degree);
        type0           = (ImageButton)getView().findViewById(R.id.rotate_type_01);
        type1           = (ImageButton)getView().findViewById(R.id.rotate_type_02);
        type2           = (ImageButton)getView().findViewById(R.id.rotate_type_03);
        type3           = (ImageButton)getView().findViewById(R.id.rotate_type_04);
        type4           = (ImageButton)getView().findViewById(R.id.rotate_type_05);
        mMainLayout     = (LinearLayout)getView().findViewById(R.id.rotateLinearlayout);

        if (Utils.isPhone(getActivity())) {
            initView();
        }

    }

    /**
     * Expects onStart to have found the views already. The starting text is set before the watcher
     * is attached, so the initial value is not clamped and does not clear any highlight.
     */
    public void initView() {
        LinearLayout customLayout = (LinearLayout)getView().findViewById(R.id.keypadlayout);

        if (Utils.isPhone(getActivity())) {
            mActionBar = new PhEditActionBar(getActivity(), (PhTitleViewActionBar.ActionItemListener)this, ActionBarDefine.ActionBarType.ROTATE_OBJ, mStyleType);
            mActionBar.show();
            mIntent = getActivity().getIntent();

            // The custom keypad is chosen only on phones and only when the model does not use the
            // Android keypad. In every other case the keypad layout is hidden.
            if( !CMModelDefine.B.USE_ANDROID_KEYPAD()  ) {
                mIsUseCustomKeypad = true;
            }
        }

        if( !mIsUseCustomKeypad ) {
            customLayout.setVisibility(View.GONE);
        }

        // A missing "angle" extra gives 0, and a missing "bMulti" gives false.
        if(mIntent != null) {
            mAngle = mIntent.getIntExtra("angle", 0);
            mbMulti = mIntent.getBooleanExtra("bMulti", false);
        }

        // In multi mode an angle of -1 shows an empty field, which leaves the confirm button
        // disabled below.
        if(mbMulti) {
            if(mAngle == -1) {
                mEditDegree.setText("");
            } else {
                mEditDegree.setText(String.format(Locale.getDefault(), "%d", mAngle));
                mEditDegree.setSelection(mEditDegree.getText().toString().length());
            }
        } else {
            mEditDegree.setText(String.format(Locale.getDefault(), "%d", mAngle));
            mEditDegree.setSelection(mEditDegree.getText().toString().length());
        }

        mEditDegree.addTextChangedListener(textwatcher);
        type0.setOnClickListener(mRotateListener);
        type1.setOnClickListener(mRotateListener);
        type2.setOnClickListener(mRotateListener);
        type3.setOnClickListener(mRotateListener);
        type4.setOnClickListener(mRotateListener);

        // A "doc_type" of 6 hides the last two presets; a missing extra counts as 4, so all five
        // stay visible.
        if (mIntent != null && mIntent.getIntExtra("doc_type", 4) == 6) {
            type3.setVisibility(View.GONE);
            type4.setVisibility(View.GONE);
        }

        // The enable state is set here because the watcher was not attached when the starting text
        // was written.
        if(mEditDegree.getText().toString().length() == 0)
            setRotateObjButtonEnable(false);
        else
            setRotateObjButtonEnable(true);

        if( mIsUseCustomKeypad ) {

            // Returning true consumes the touch, so focus and the cursor position are set here
            // from the touch point instead, e.g. a tap between two digits puts the cursor there.
            mEditDegree.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocus();
                    EditText editText = (EditText) v;
                    editText.setSelection(EvUtil.getTextIndex(editText, event, getActivity()));
                    return true;
                }
            });
            // The digit keys and delete key share mClickListener, which edits the field directly.
            button0 = (Button) getView().findViewById( R.id.key0 );
            button1 = (Button) getView().findViewById( R.id.key1 );
            button2 = (Button) getView().findViewById( R.id.key2 );
            button3 = (Button) getView().findViewById( R.id.key3 );
            button4 = (Button) getView().findViewById( R.id.key4 );
            button5 = (Button) getView().findViewById( R.id.key5 );
            button6 = (Button) getView().findViewById( R.id.key6 );
            button7 = (Button) getView().findViewById( R.id.key7 );
            button8 = (Button) getView().findViewById( R.id.key8 );
            button9 = (Button) getView().findViewById( R.id.key9 );
            button_del = (Button) getView().findViewById( R.id.button_del );

            button0.setOnClickListener(mClickListener);
            button1.setOnClickListener(mClickListener);
            button2.setOnClickListener(mClickListener);
            button3.setOnClickListener(mClickListener);
            button4.setOnClickListener(mClickListener);
            button5.setOnClickListener(mClickListener);
            button6.setOnClickListener(mClickListener);
            button7.setOnClickListener(mClickListener);
            button8.setOnClickListener(mClickListener);
            button9.setOnClickListener(mClickListener);
            button_del.setOnClickListener(mClickListener);

        } else {

            if(mMainLayout != null)
            {
                // The listener is attached to the main layout, so a touch there hides the soft
                // keyboard and the touch is consumed.
                mMainLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int id = v.getId();
                        switch (id) {
                            case R.id.edit_degree: {
                                v.requestFocus();
                                PhImmUtil.showIme(v);
                                break;
                            }
                            default:
                                PhImmUtil.hideIme(getActivity(), v.getWindowToken());
                        }
                        return true;
                    }
                });
            }
        }

        applyStyleType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached to the container here; the fragment framework adds the
        // returned view itself.
        return inflater.inflate(R.layout.rotate_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // Frees the drawables of the whole view tree under the field's root view before the
        // fragment is destroyed.
        if(mEditDegree != null)
            Utils.unbindDrawables(mEditDegree.getRootView());

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Only phones release the shared number input popup here.
        if (Utils.isPhone(getActivity())) {
            CommonNumberInputPopupWindow.finalizeCommonNumberInputPopupWindow();
            if(keyPopup != null)
                keyPopup.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Hides any soft keyboard shown for the field before the fragment leaves the foreground.
        if(mEditDegree != null){
            EvUtil.hideIme(getActivity(), mEditDegree.getWindowToken());
        }
        super.onPause();
    }

    @Override
    public void onActionBarEvent(int nActionId) {
        Intent intent = new Intent();

        int degree = 0;
        try {
         degree = Integer.parseInt(mEditDegree.getText().toString());
        }catch (NumberFormatException e) {}

        intent.putExtra("angle", degree);
        intent.putExtra("preset", mRotationType);

        if (Utils.isPhone(getActivity())) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            // Off phones, the DocumentFragment is preferred. Without one, the host activity is
            // assumed to be a CommonActivity and gets the same code 28 result.
            DocumentFragment documentFragment = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(R.id.fragment);
            if (documentFragment != null) {
                documentFragment.onActivityResult(28, Activity.RESULT_OK, intent);
            } else {
                ((CommonActivity)getActivity()).onActivityResultByDialog(28, Activity.RESULT_OK, intent);
            }
        }
    }

    /**
     * On phones initView overwrites this with the activity's intent, so setIntent affects only the
     * non-phone path.
     */
    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    /**
     * Read by initView when it builds the action bar and by applyStyleType, so it must be set
     * before either runs.
     */
    public void setStyleType(GUIStyleInfo.StyleType styleType) {
        mStyleType = styleType;
    }

    /**
     * Needed off phones for the confirm button state and for dismissal after a preset tap.
     */
    public void setBaseDialog(AlertDialog dlg) {
        mBaseDialog = dlg;
    }
    
}
