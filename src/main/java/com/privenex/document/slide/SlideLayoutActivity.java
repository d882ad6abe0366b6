/*
 * Screen for picking a slide layout template, either to start a new presentation or to return the
 * choice to the caller. On create it picks a portrait or landscape layout for the document type
 * and wires a touch listener that disables the other templates while one is pressed; it may finish
 * at once for zero-byte documents or for builds without template selection. A tap ends in onClick,
 * which maps the view id to a template number and either launches PPTActivity or returns the
 * number as the result. With office-resume enabled, a timer polls whether any office activity
 * exists and reports pause and resume changes on the main thread.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;
import com.privenex.branovex6.api.OfficeView;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class SlideLayoutActivity extends CommonActivity implements E.EV_SLIDE_TEMPLATE_TYPE {

    /**
     * Document extension type from the intent, defaulting to 6; only type 6 also binds templates
     * 3, 5, 8 and 9.
     */
    private int mDocType;
    /**
     * True when the intent carries INTCMD 1; a choice then launches PPTActivity directly instead
     * of returning a result.
     */
    public boolean mbNewDocument = false;
    private SlideLayoutImageView templete_1 = null;
    private SlideLayoutImageView templete_2 = null;
    private SlideLayoutImageView templete_3 = null;
    private SlideLayoutImageView templete_4 = null;
    private SlideLayoutImageView templete_5 = null;
    private SlideLayoutImageView templete_6 = null;
    private SlideLayoutImageView templete_7 = null;
    private SlideLayoutImageView templete_8 = null;
    private SlideLayoutImageView templete_9 = null;
    private SlideLayoutImageView templete_10 = null;
    private SlideLayoutImageView templete_11 = null;
    private boolean mZeroBytePPT;

    public boolean mbFragment = false;
    private Handler mHandler = new Handler();
    private TimerTask mForeTimer = null;
    /**
     * Last reported state, so the pause and resume callbacks fire only on a change, not on every
     * tick.
     */
    private boolean mBackground = false;

    private void checkForeground() {
        if (mForeTimer == null) {
            mForeTimer = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread; the callbacks are posted to mHandler, which was
                    // created with the activity on the main thread.
                    if (ActFragManager.getInstance().getOfficeActivityCount() >= 1) {
                        if (mBackground) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The resume listener may be absent; the null check skips only
                                    // the callback, and mBackground still flips.
                                    if (InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null)
                                        InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
                                }
                            });
                            mBackground = false;
                        }
                    } else {
                        if (!mBackground) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null)
                                        InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
                                }
                            });
                            mBackground = true;
                        }
                    }
                }
            };
            // First check after 500 ms, then every 1000 ms until the task is cancelled.
            new Timer().schedule(mForeTimer, 500, 1000);
        }
    }

    private void onLayoutChange() {
        mDocType = getIntent().getIntExtra("EV_DOCEXTENSION_TYPE", 6);
        boolean isPortrait;
        // From API 24 the choice follows the window's size in dp: portrait unless width reaches
        // 1.5 times height. For example, 500×400 dp gives 500 < 600, so the portrait layout is
        // used even though the window is wider than tall; 700×400 gives landscape.
        if (getResources().getConfiguration().screenWidthDp < getResources().getConfiguration().screenHeightDp * 1.5) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }
        // Type 5 uses the _ppt layouts and every other type uses the plain ones; below API 24 the
        // device orientation decides instead of the ratio.
        if (mDocType == 5) {
            if (Build.VERSION.SDK_INT >= 24) {
                if (isPortrait) {
                    setContentView(R.layout.slide_layout_portrait_ppt);
                } else {
                    setContentView(R.layout.slide_layout_landscape_ppt);
                }
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    setContentView(R.layout.slide_layout_landscape_ppt);
                else
                    setContentView(R.layout.slide_layout_portrait_ppt);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 24) {
                if (isPortrait) {
                    setContentView(R.layout.slide_layout_portrait);
                } else {
                    setContentView(R.layout.slide_layout_landscape);
                }
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    setContentView(R.layout.slide_layout_landscape);
                else
                    setContentView(R.layout.slide_layout_portrait);
            }
        }

        // A new action bar is built each time, because setContentView has just replaced the
        // previous views.
        mActionBar = new PhEditActionBar(this, null, ActionBarDefine.ActionBarType.SLIDE_LAYOUT, GUIStyleInfo.StyleType.eSlide);
        mActionBar.show();

        // Templates 1, 2, 4, 6, 7, 10 and 11 are looked up for every type, so each layout must
        // contain these ids, or the listener calls below throw NullPointerException.
        templete_1 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template01);
        templete_2 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template02);
        templete_4 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template04);
        templete_6 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template06);
        templete_7 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template07);
        templete_10 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template10);
        templete_11 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template11);

        templete_1.setOnTouchListener(mSlideLayoutTouchListener);
        templete_2.setOnTouchListener(mSlideLayoutTouchListener);
        templete_4.setOnTouchListener(mSlideLayoutTouchListener);
        templete_6.setOnTouchListener(mSlideLayoutTouchListener);
        templete_7.setOnTouchListener(mSlideLayoutTouchListener);
        templete_10.setOnTouchListener(mSlideLayoutTouchListener);
        templete_11.setOnTouchListener(mSlideLayoutTouchListener);

        // The other four templates are bound only for type 6; for other types their fields stay
        // null, and setEnabledLayout skips them with the same check.
        if (mDocType == 6) {
            templete_3 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template03);
            templete_5 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template05);
            templete_8 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template08);
            templete_9 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template09);

            templete_3.setOnTouchListener(mSlideLayoutTouchListener);
            templete_5.setOnTouchListener(mSlideLayoutTouchListener);
            templete_8.setOnTouchListener(mSlideLayoutTouchListener);
            templete_9.setOnTouchListener(mSlideLayoutTouchListener);
        }

        templete_1.requestFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The foreground poll starts only when the office-resume option is on; onDestroy uses the
        // same check to cancel it.
        if (B2BConfig.USE_OfficeResume()) {
            checkForeground();
        }

        if (getIntent().getIntExtra("INTCMD", -1) == 1)
            mbNewDocument = true;

        // mbNewDocument must already be set here; the layout is built even when a check below then
        // finishes the activity.
        onLayoutChange();

        mZeroBytePPT = getIntent().getBooleanExtra("zero_byte_ppt_document", false);
        if (mZeroBytePPT) {
            startZeroBytePPT();
        }

        // Without template documents and outside fragment mode, no choice is offered: a new
        // document opens PPTActivity with template 1 (7 under one company setting), and the
        // activity finishes either way.
        if (B2BConfig.USE_TemplateDocument() == false && !CMModelDefine.B.USE_FRAGMENT()) {
            int nTemplatId = 1;

            if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.SYNCPLICITY)
                nTemplatId = 7;
            if (mbNewDocument) {
                Intent intent = new Intent(this, PPTActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Will be
                // used
                // when
                // activity
                // exists
                // on the
                // stack
                intent.putExtra("INTCMD", 1);
                intent.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
                intent.putExtra("key_ppt_template", nTemplatId);
                startActivity(intent);
                overridePendingTransition(0,0);
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Drawables are released from the whole view tree, reached through the first template's
        // root view; if that view is not found, nothing is unbound.
        View view = findViewById(R.id.slide_layout_template01);
        if(view != null)
            Utils.unbindDrawables(view.getRootView());

        if (B2BConfig.USE_OfficeResume()) {
            if (mForeTimer != null) {
                mForeTimer.cancel();
            }
        }
        super.onDestroy();
    }

    /**
     * Touch feedback only: on press, every template is disabled and the touched one is re-enabled,
     * so only it looks active. Returning false lets the view go on handling the event.
     */
    private View.OnTouchListener mSlideLayoutTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setEnabledLayout(false);
                v.setEnabled(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                Rect r = new Rect();
                v.getDrawingRect(r);

                // A lift inside the view leaves the other templates disabled; only a lift outside
                // its drawing rectangle, or a cancel, re-enables them all.
                if (!r.contains((int) event.getX(), (int) event.getY())) {
                    setEnabledLayout(true);
                }
            } else {
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setEnabledLayout(true);
                }
            }
            return false;
        }
    };

    private void setEnabledLayout(boolean enabled) {
        templete_1.setEnable(enabled);
        templete_2.setEnable(enabled);
        templete_4.setEnable(enabled);
        templete_6.setEnable(enabled);
        templete_7.setEnable(enabled);
        templete_10.setEnable(enabled);
        templete_11.setEnable(enabled);
        // Must match the binding condition in onLayoutChange, because templates 3, 5, 8 and 9 are
        // null for other document types.
        if (mDocType == 6) {
            templete_3.setEnable(enabled);
            templete_5.setEnable(enabled);
            templete_8.setEnable(enabled);
            templete_9.setEnable(enabled);
        }
    }

    /**
     * For a zero-byte document the choice is skipped: in fragment mode template 1 is returned as
     * the result, otherwise a new document opens PPTActivity with the default template. The
     * activity finishes in every case.
     */
    private void startZeroBytePPT() {
        if (CMModelDefine.B.USE_FRAGMENT()) {
            // Reuses the launching intent, so its existing extras go back with the result;
            // key_filename is written back with its own value.
            Intent intent = getIntent();
            intent.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
            intent.putExtra("TEMPLATE_TYPE", 1);
            setResult(RESULT_OK, intent);
        } else {
            int nTemplatId = 1;

            if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.SYNCPLICITY)
                nTemplatId = 7;

            if (mbNewDocument) {
                Intent intent = new Intent(this, PPTActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Will be
                // used
                // when
                // activity
                // exists
                // on the
                // stack
                intent.putExtra("INTCMD", 1);
                intent.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
                intent.putExtra("key_ppt_template", nTemplatId);
                startActivity(intent);
                overridePendingTransition(0,0);
            }
        }
        finish();
    }


    @Override
    public void onBackPressed() {
        // In fragment mode, the hosting OfficeView's finish listener, if one is registered, is
        // notified after the default back handling.
        super.onBackPressed();
        if (CMModelDefine.B.USE_FRAGMENT()) {
            if ((OfficeView.mOfficeView != null) && (OfficeView.mOfficeView.getOnFinishOfficeListener() != null))
                OfficeView.mOfficeView.getOnFinishOfficeListener().onOfficeFinished();
        }
    }

    public void onClick(View v) {
        // Maps the view id to template number 1–11; an id not listed leaves 0, which is still
        // passed on.
        int nTemplatId = 0;
        int id = v.getId();

        if (id == R.id.slide_layout_template01) {
            nTemplatId = 1;
        } else if (id == R.id.slide_layout_template02) {
            nTemplatId = 2;
        } else if (id == R.id.slide_layout_template03) {
            nTemplatId = 3;
        } else if (id == R.id.slide_layout_template04) {
            nTemplatId = 4;
        } else if (id == R.id.slide_layout_template05) {
            nTemplatId = 5;
        } else if (id == R.id.slide_layout_template06) {
            nTemplatId = 6;
        } else if (id == R.id.slide_layout_template07) {
            nTemplatId = 7;
        } else if (id == R.id.slide_layout_template08) {
            nTemplatId = 8;
        } else if (id == R.id.slide_layout_template09) {
            nTemplatId = 9;
        } else if (id == R.id.slide_layout_template10) {
            nTemplatId = 10;
        } else if (id == R.id.slide_layout_template11) {
            nTemplatId = 11;
        }

        // A new document starts PPTActivity with the chosen template; otherwise the number goes
        // back to the caller as TEMPLATE_TYPE on the original intent.
        if (mbNewDocument) {
            Intent intent = new Intent(this, PPTActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Will be
            // used
            // when
            // activity
            // exists
            // on the
            // stack

            intent.putExtra("INTCMD", 1);
            intent.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
            intent.putExtra("key_ppt_template", nTemplatId);

            startActivity(intent);
            overridePendingTransition(0,0);
        } else {

            Intent intent = getIntent();
            intent.putExtra("TEMPLATE_TYPE", nTemplatId);

            setResult(RESULT_OK, intent);
        }

        finish();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The layout is rebuilt for the new orientation before the inherited handling runs.
        onLayoutChange();
        super.onOrientationChanged(orientation);
    }
}
