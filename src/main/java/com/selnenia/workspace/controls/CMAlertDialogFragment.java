/*
 * Shows a simple alert built from a custom layout. A factory puts the title, the message and, for
 * the edit-text form, the hint, file name and extension into the argument bundle. It also sets
 * instance fields for the listener, the button choices, the tag and the label resources.
 * onCreateView inflates one of two layouts, fills in the text, hides any title or buttons that are
 * not wanted, and wires OK and Cancel to the listener's onConfirm and onCancel. onAttach and
 * onDetach swap an Activity listener in and out as the fragment attaches and detaches.
 */
package com.selnenia.workspace.controls;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.R;

public class CMAlertDialogFragment extends DialogFragment {
    /**
     * Both callbacks receive this fragment, the tag string given to the factory as the second
     * argument, and null as the third.
     */
    public interface CMDialogListener{
        void onConfirm(CMAlertDialogFragment fragment, String fileOperations, String filePath);
        void onCancel(CMAlertDialogFragment fragment, String fileOperations, String filePath);
    }

    /**
     * The listener, tag, button flags and label ids are plain fields, not arguments, so the
     * factories set them on this instance alone.
     */
    private CMDialogListener listener;
    private boolean showCancel = false;
    private boolean showOk = true;
    private boolean showContinue = false;
    private boolean showShare = false;
    private boolean showsDialog = false;
    /**
     * Same object as this, set by the factories so the anonymous click listeners can hand it to
     * the callbacks.
     */
    private CMAlertDialogFragment self;
    private boolean hasEditText = false;
    private View contentView = null;
    private String tag;

    private android.widget.AdapterView.OnItemClickListener itemClickListener = null;
    /**
     * -1 means no custom label; any positive value is used as a string resource id for the button
     * text.
     */
    private int okLabelRes = -1;
    private int cancelLabelRes = -1;

    /**
     * Plain message form: OK is always shown with the default label, and Cancel only when
     * showCancel is true. The title is a string resource id, where 0 or less hides the title
     * panel.
     */
    public static CMAlertDialogFragment newInstance(CMDialogListener listener, int title, String message, String tag, boolean showCancel){
        CMAlertDialogFragment fragment = new CMAlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title",title);
        args.putString("message", message);

        fragment.listener = listener;
        fragment.showCancel = showCancel;
        fragment.setArguments(args);
        fragment.tag = tag;
        fragment.self = fragment;

        return fragment;
    }

    /**
     * Edit-text form: a button is shown only when its label resource id is above 0, so passing 0
     * or -1 hides it. For example, okLabelRes 0 with a positive cancelLabelRes gives a dialog with
     * Cancel only. The file name fills the input and the extension appears beside it.
     */
    public static CMAlertDialogFragment newInstance(CMDialogListener listener,int title, String message , boolean hasEditText, String fileName, String fileExtesnion, String hintText, String tag, int okLabelRes, int cancelLabelRes) {
        CMAlertDialogFragment fragment = new CMAlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title",title);
        args.putString("message", message);
        args.putString("text_hint",hintText);
        args.putString("file_name",fileName);
        args.putString("file_ext",fileExtesnion);

        fragment.listener = listener;
        fragment.showOk = (okLabelRes>0);
        fragment.showCancel = (cancelLabelRes>0);
        fragment.hasEditText = hasEditText;
        fragment.setArguments(args);
        fragment.tag = tag;
        fragment.self = fragment;
        fragment.okLabelRes = okLabelRes;
        fragment.cancelLabelRes = cancelLabelRes;

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // A bare Dialog whose content is the view returned by onCreateView; setCancelable(true)
        // lets the back press dismiss it.
        Dialog d = new Dialog(getActivity());
        super.setShowsDialog(showsDialog);
        setCancelable(true);
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (hasEditText) {
            contentView = inflater.inflate(R.layout.cm_alert_dialog_with_edittext, container, false);

            final EditText etInput = (EditText)contentView.findViewById(R.id.dk_alert_edit_text);
            final TextView tvExtn=(TextView)contentView.findViewById(R.id.file_ext);

            // getString with a default returns "" when the key is absent, so the hint is replaced
            // only when the caller supplied a non-empty one.
            String hintText = getArguments().getString("text_hint","");
            if(!hintText.equalsIgnoreCase("")) {
                etInput.setHint(hintText);
            }

            final String fileName = getArguments().getString("file_name","").trim();
            if(fileName!=null || !fileName.equals("")){
                etInput.setText(fileName);
                // Moves the cursor past the prefilled name so that typing appends to it.
                etInput.setSelection(etInput.getText().length());
            }

            final String fileExtesnion = getArguments().getString("file_ext","").trim();
            // With no extension the label is removed, and the input gets full width with weight 1
            // so it fills the row alone.
            if(fileExtesnion==null || fileExtesnion.equals("")){
                tvExtn.setVisibility(View.GONE);
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                etInput.setLayoutParams(params);
            } else {
                tvExtn.setText(fileExtesnion);
            }
        } else {
            contentView = inflater.inflate(R.layout.cm_alert_dialog, container, false);
        }


        // An absent message key yields null, which the TextView shows as empty text.
        String message = getArguments().getString("message");

        TextView tvMessage = (TextView)contentView.findViewById(R.id.dk_alert_message);

        if (tvMessage!=null)
            tvMessage.setText(message);

        int tit = getArguments().getInt("title");
        super.setShowsDialog(showsDialog);

        TextView tvTitle = (TextView)contentView.findViewById(R.id.dk_alertTitle);

        // A positive title is a string resource id. A bad id or a layout without the title view
        // throws, and the exception is swallowed so the dialog still opens. Zero or less hides the
        // top panel and its divider instead.
        if (tit > 0){
            try {
                tvTitle.setText(tit);
            }catch (Exception e){

            }
        } else {
            LinearLayout ltop=(LinearLayout)contentView.findViewById(R.id.topPanel);
            if (ltop!=null)
                ltop.setVisibility(View.GONE);
            View tmp=(View)contentView.findViewById(R.id.titleDivider);
            if(tmp!=null)
                tmp.setVisibility(View.GONE);
        }

        Button bOk = (Button)contentView.findViewById(R.id.okButton);

        if (bOk != null) {
            if (showOk) {
                // The tag is stored on the button so the click handler can read it back and report
                // it as the listener's second argument.
                bOk.setTag(tag);

                bOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            String tag = null;
                            try {
                                // The cast is guarded, so a tag that is not a String leaves null
                                // instead of crashing the click.
                                tag = (String) v.getTag();
                            }catch (Exception e){

                            }
                            listener.onConfirm(self,tag, null);
                        }
                    }
                });

                // Label precedence: a positive okLabelRes wins over share, share over continue,
                // and continue over plain OK. showContinue and showShare stay false in this class,
                // so the text is cm_ok unless a label id is given.
                if (showContinue) {
                    bOk.setText(R.string.cm_continuelabel);
                } else {
                    bOk.setText(R.string.cm_ok);
                }
                if (showShare) {
                    bOk.setText(R.string.cm_sharelabel);
                }
                if (okLabelRes > 0) {
                    bOk.setText(okLabelRes);
                }
                bOk.setVisibility(View.VISIBLE);
            } else {
                bOk.setVisibility(View.GONE);
            }
        }

        Button bCancel = (Button)contentView.findViewById(R.id.cancelButton);
        // The button appears only when showCancel is true, and a layout without a cancel view is
        // tolerated either way.
        if (showCancel){
            if (bCancel != null){
                bCancel.setTag(tag);
                bCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null) {
                            String tag=null;
                            try {
                                tag = (String)v.getTag();
                            }catch (Exception e){

                            }
                            listener.onCancel(self, tag, null);
                        }
                    }
                });

                bCancel.setVisibility(View.VISIBLE);

                // Uses the custom label when its id is positive, otherwise the default cancel
                // text.
                if (cancelLabelRes > 0) {
                    bCancel.setText(cancelLabelRes);
                }else{
                    bCancel.setText(R.string.cm_cancel);
                }
            }
        } else {
            if (bCancel != null) {
                bCancel.setVisibility(View.GONE);
            }
        }

        // With neither button wanted, the whole button panel is removed. Unlike the buttons, this
        // view is not null-checked, so both layouts must contain buttonPanel.
        if (!showOk &&  !showCancel) {
            View tmp = contentView.findViewById(R.id.buttonPanel);
            tmp.setVisibility(View.GONE);
        }

        // The content view and the dialog window are both sized to wrap content, so the dialog
        // shrinks to fit its text and buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(params);

        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        return contentView;
    }

    /**
     * This method will be invoked when the fragment is attached.
     * Initiatialise the reference to the activity that uses the fragment.
     *
     * @param activity
     * Activity that uses the fragment
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Adopts the host activity as listener only when it implements the callback and no
        // non-Activity listener was given. A listener passed to the factory therefore wins, while
        // an earlier Activity listener is replaced by the new host.
        if (activity instanceof CMDialogListener){
            if (this.listener == null || this.listener instanceof Activity) {
                this.listener = (CMDialogListener) activity;
            }
        }
    }

    /**
     * This method will be invoked when the fragment is detached.
     * Remove the reference to the activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Only an Activity listener is dropped, so the fragment keeps no reference to a detached
        // activity; other listeners stay in place.
        if (listener != null && listener instanceof Activity) {
            this.listener = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message removes the dismiss listener that DialogFragment
        // registered. As a result, the dismiss done by super.onDestroyView does not call back into
        // the fragment's onDismiss.
        if (getDialog() != null && isAdded()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }
}
