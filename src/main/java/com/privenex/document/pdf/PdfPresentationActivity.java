/*
 * Runs a full-screen PDF slide show on top of the document engine and lets the presenter change
 * slides, point with a colored pointer, draw with pencil or highlighter, and erase ink. The engine
 * calls back through the draw, view and presentation listener methods to get and fill a bitmap,
 * report redraws and signal the end of the show, and the activity then updates the surface, seek
 * bar and page label. One mode integer decides which control groups are visible and selected,
 * through setMode and a visibility table per mode. Closing can ask whether to keep ink on the
 * shown pages, then returns pen, pointer and visibility settings to the caller as result extras.
 */
package com.privenex.document.pdf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.marker.MarkerModeImageView;
import com.privenex.common.widget.marker.PDFPenDrawOptionsView;
import com.privenex.common.widget.marker.PenType;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.edit.MovePage;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

import java.util.Locale;

import dialog.StyledAlertDialog;

import resources.DrawableLoader;

import systemui.EdgeToEdgeUtils;
import systemui.LightStatusBarHelper;
import systemui.SystemInsets;

import unnamed.BaseCloseActivity;
import unnamed.PenSettings;
import unnamed.PresentationTouchHandler;

/**
 * Activity that registers itself with the engine for all three listener roles in onCreate and
 * clears them again in finishWithResult. Between those two points it holds the presentation state
 * in the public fields below, which the helper listeners built from this instance can reach.
 */
public class PdfPresentationActivity extends BaseCloseActivity implements EvListener.EngineDrawListener,
        EvListener.EngineViewListener, EvListener.EnginePdfPresentationListener {
    public ImageView closeButton = null;
    public ImageView closeExternalButton = null;
    public AlertDialog dialog = null;
    /**
     * Last drawing mode recorded by setMode. The eraser panel sets it to 11 just before calling
     * setMode(8), so that case can tell "eraser picked" apart from "eraser options opened".
     * dispatchTouchEvent returns to this mode when a tap lands outside the eraser options.
     */
    public int drawMode = 1;
    public AppCompatTextView finishedText = null;
    public FrameLayout highlighterLayout = null;
    public AppCompatTextView highlighterSizeText = null;
    public ImageView highlighterColorView = null;
    /**
     * Filled by OnPDFHyperLink with the link the engine reports.
     */
    public boolean hyperLinkHit = false;
    public String hyperLinkUrl = null;
    public FrameLayout eraserLayout = null;
    public ImageView eraserView = null;
    public ConstraintLayout eraserAllPanel = null;
    public ConstraintLayout eraserOptionLayout = null;
    public ConstraintLayout eraserPanel = null;
    /**
     * Whether ink annotations are shown. It starts from the SHOW_ANNOTATION extra (default true)
     * and flips on each ink-button click. The marker button is enabled only while it is true, and
     * it is returned to the caller as PEN_SHOW.
     */
    public boolean annotationShown = false;
    public SurfaceView lastSlideView = null;
    /**
     * Last page of the presented range. With startPage it bounds the ink scan in closeSlideShow
     * and anchors the seek bar scale. A LAST_PAGE_NUM extra of 0 or less is replaced by the
     * document's total page count.
     */
    public int lastPage = 0;
    public ConstraintLayout markerOptionLayout = null;
    public ImageView markerModeButton = null;
    public MarkerModeImageView menuButton = null;
    public ImageView nextExternalButton = null;
    public ImageView nextPageButton = null;
    /**
     * Set equal to lastPage in onCreate rather than to the number of pages in the range.
     * onDrawBitmap divides by pageCount - 1 when scaling the seek bar.
     */
    public int pageCount;
    public FrameLayout penLayout = null;
    public AppCompatTextView penSizeText = null;
    public ImageView penColorView = null;
    public AppCompatTextView pageNumberText = null;
    public ConstraintLayout pageMoveLayout = null;
    public ImageView pointerColorView = null;
    public FrameLayout pointerLayout = null;
    public LinearLayout pointerOptionLayout = null;
    public PointerDrawView pointerDrawView = null;
    public AppCompatImageView pointerSwatch1 = null;
    public AppCompatImageView pointerSwatch2 = null;
    public AppCompatImageView pointerSwatch3 = null;
    public AppCompatImageView pointerSwatch4 = null;
    public AppCompatImageView pointerSwatch5 = null;
    public ImageView prevExternalButton = null;
    public ImageView prevPageButton = null;
    public SeekBar previewSeekBar = null;
    public ConstraintLayout topBarLayout = null;
    public ConstraintLayout modeOptionLayout = null;
    public ImageView slideModeButton = null;
    public PdfPresentationSurfaceView surfaceView = null;
    public FrameLayout pointerModeLayout = null;
    public ImageView pointerModeLight = null;
    public FrameLayout inkModeLayout = null;
    public PenSettings penSettings = null;
    public PDFPenDrawOptionsView penDrawOptions = null;
    /**
     * Pointer color in use. It is compared against the swatch tags to find the selected swatch,
     * and is returned as POINTER_COLOR.
     */
    public int pointerColor = 0;
    /**
     * Last color picked from a swatch. A click on the pointer mode button copies it back into
     * pointerColor.
     */
    public int savedPointerColor = 0;
    public int startPage = 0;
    /**
     * Mode now shown. Going by setMode and onClickMode: 1 slide, 2 pointer, 3 pointer options, 4
     * pencil, 5 pencil options, 6 highlighter, 7 highlighter options, 8 eraser or eraser options,
     * 9 menu, 10 finished screen.
     */
    public int currentMode = 0;
    public PresentationTouchHandler touchHandler = null;
    /**
     * Night-mode bits of uiMode last applied by onConfigurationChanged. It is 0 until the first
     * change handled with dark mode enabled.
     */
    public int uiModeState = 0;
    /**
     * Started when the menu mode is entered. It is cancelled by every mode-button click and when
     * the finished mode is entered.
     */
    public final PdfPresentationTimer slideTimer = new PdfPresentationTimer(this);
    /**
     * Assigned to penDrawOptions.onPencilChanged in onCreate, so the pen button's tint and size
     * label follow edits made in the options panel.
     */
    public final Runnable penSizeUpdater = () -> {
        this.penColorView.setColorFilter(this.penDrawOptions.getPencilColor());
        this.penSizeText.setText(String.format(Locale.getDefault(), "%d", Integer.valueOf(this.penDrawOptions.getPencilThickness())));
    };
    /**
     * Assigned to penDrawOptions.onHighlighterChanged, so the highlighter button's tint and size
     * label stay in step with the panel.
     */
    public final Runnable highlighterSizeUpdater = () -> {
        this.highlighterColorView.setColorFilter(this.penDrawOptions.getHighlighterColor());
        this.highlighterSizeText.setText(String.format(Locale.getDefault(), "%d", Integer.valueOf(this.penDrawOptions.getHighlighterThickness())));
    };
    /**
     * Shared by all five pointer swatches. The clicked view's tag, set by setSwatch, carries the
     * color.
     */
    public final View.OnClickListener pointerSwatchClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                PdfPresentationActivity.this.onPointerSwatchClick(v);
            }
        };
    /**
     * Shared by the inner and outer previous/next buttons. The seek-bar touch listener and the
     * swipe listener for the last-slide view are built from this activity too.
     */
    public final PdfPresentationClickListener pageClickListener = new PdfPresentationClickListener(this);
    public final PdfPresentationSeekTouchListener seekTouchListener = new PdfPresentationSeekTouchListener(this);
    public final PdfPresentationSwipeListener swipeListener = new PdfPresentationSwipeListener(this);

    /**
     * Returns the first swatch whose tag color equals pointerColor, checked from swatch 1 to 5, or
     * null when none matches (for example a restored color that is not one of the five defaults).
     * The tags must already be set by setSwatch: a missing tag would fail on unboxing.
     */
    public final AppCompatImageView getSelectedPointerView() {
        if (this.pointerColor == ((Integer) this.pointerSwatch1.getTag()).intValue()) {
            return this.pointerSwatch1;
        }
        if (this.pointerColor == ((Integer) this.pointerSwatch2.getTag()).intValue()) {
            return this.pointerSwatch2;
        }
        if (this.pointerColor == ((Integer) this.pointerSwatch3.getTag()).intValue()) {
            return this.pointerSwatch3;
        }
        if (this.pointerColor == ((Integer) this.pointerSwatch4.getTag()).intValue()) {
            return this.pointerSwatch4;
        }
        if (this.pointerColor == ((Integer) this.pointerSwatch5.getTag()).intValue()) {
            return this.pointerSwatch5;
        }
        return null;
    }

    /**
     * Looks up the old selection before pointerColor changes, because afterwards
     * getSelectedPointerView would find the new swatch instead. Picking a swatch also stores it as
     * the saved color, tints both pointer icons, and switches to pointer mode 2.
     */
    public final void onPointerSwatchClick(View v) {
        AppCompatImageView selected = getSelectedPointerView();
        this.pointerColor = ((Integer) v.getTag()).intValue();
        this.savedPointerColor = this.pointerColor;
        this.pointerColorView.setColorFilter(this.pointerColor);
        this.pointerModeLight.setColorFilter(this.pointerColor);
        setMode(2);
        if (selected != null) {
            selected.setSelected(false);
        }
        v.setSelected(true);
    }

    /**
     * Central mode switch. It chooses a visibility table for the mode, configures the engine pen
     * for drawing modes, applies visibility to every control group, and then re-marks the selected
     * tool button. It reads almost every view field, so it may only run after onCreate has bound
     * them and created touchHandler.
     */
    public final void setMode(int mode) {
        // Re-entering the current mode does nothing, except for mode 8. Mode 8 can be re-entered
        // so that the same call can move from the eraser options to the active eraser.
        if (this.currentMode != mode || mode == 8) {
            this.pointerLayout.setSelected(false);
            this.penLayout.setSelected(false);
            this.highlighterLayout.setSelected(false);
            this.eraserLayout.setSelected(false);
            // Each call first clears the tool selection and resets the enable state of the marker
            // and ink buttons. The cases below only add what differs.
            this.markerModeButton.setEnabled(this.annotationShown);
            this.inkModeLayout.setEnabled(true);
            // Visibilities of the control groups for the new mode
            int[] interactions = PdfTableConstants.slideMode;
            // A mode value not listed here keeps the slide table and leaves drawMode unchanged.
            switch (mode) {
                case 1:
                    this.drawMode = mode;
                    break;
                case 2:
                    this.drawMode = mode;
                    interactions = PdfTableConstants.pointerMode;
                    this.pointerDrawView.setColor(this.pointerColor);
                    // The engine gets pen mode 0 here and again when the menu opens; the marker
                    // modes below set pen mode 1.
                    EvInterface.getInterface().ISetPenMode(0, true);
                    break;
                case 3:
                    this.drawMode = mode;
                    interactions = PdfTableConstants.pointerOption;
                    break;
                case 4:
                case 6:
                    this.drawMode = mode;
                    interactions = PdfTableConstants.markerMode;
                    // Both pen kinds push size, color and transparency to the engine in this
                    // order. Only the color source and the transparency differ: 100 for the
                    // pencil, 50 for the highlighter.
                    int thickness = this.penDrawOptions.getThickness();
                    int color = 0;
                    int transparency = 100;
                    if (this.penDrawOptions.getType() == PenType.HIGHLIGHTER) {
                        EvInterface.getInterface().ISetPenMode(1, true);
                        color = this.penDrawOptions.getHighlighterColor();
                        transparency = 50;
                    } else {
                        EvInterface.getInterface().ISetPenMode(1, true);
                        color = this.penDrawOptions.getPencilColor();
                    }
                    // A stored thickness of 0 is raised to 1 before it reaches the engine.
                    if (thickness == 0) {
                        thickness = 1;
                    }
                    EvInterface.getInterface().ISetPenSize(thickness);
                    EvInterface.getInterface().ISetPenColor(color);
                    EvInterface.getInterface().ISetPenTransparency(transparency);
                    int curPage = EvInterface.getInterface().IGetConfig().nCurPage;
                    // True when the current page's annotation count is not 0. The eraser button is
                    // usable only when there is ink on the page being shown.
                    boolean isSlideAnnot = true ^ (EvInterface.getInterface().IGetPDFAnnotCountForSlide(curPage) == 0);
                    this.eraserLayout.setEnabled(isSlideAnnot);
                    this.eraserView.setEnabled(isSlideAnnot);
                    break;
                case 5:
                case 7:
                    this.drawMode = mode;
                    interactions = PdfTableConstants.markerOption;
                    break;
                case 8:
                    // Draw mode 11 is set when the eraser was picked from the eraser options
                    if (this.drawMode == 11) {
                        this.drawMode = 8;
                        interactions = PdfTableConstants.eraserMode;
                        break;
                    }
                    // A plain open of the eraser options leaves drawMode at the marker mode it
                    // had. An outside tap in dispatchTouchEvent then returns to that pen.
                    interactions = PdfTableConstants.eraserOption;
                    break;
                case 9:
                    this.drawMode = mode;
                    this.slideTimer.start();
                    interactions = PdfTableConstants.menu;
                    this.slideModeButton.setSelected(false);
                    this.pointerModeLayout.setSelected(false);
                    this.markerModeButton.setSelected(false);
                    // currentMode still holds the previous mode here, since it is assigned only
                    // after the switch. The menu therefore highlights the button of the mode it
                    // was opened from. For example, opening it from pointer mode 2 selects
                    // pointerModeLayout, and opening it from eraser mode 8 selects the marker
                    // button.
                    if (this.currentMode == 1) {
                        this.slideModeButton.setSelected(true);
                    } else if (this.currentMode == 2) {
                        this.pointerModeLayout.setSelected(true);
                    } else if (this.currentMode == 4 || this.currentMode == 8) {
                        this.markerModeButton.setSelected(true);
                    }
                    EvInterface.getInterface().ISetPenMode(0, true);
                    break;
                case 10:
                    this.drawMode = mode;
                    interactions = PdfTableConstants.finished;
                    this.slideTimer.cancel();
                    break;
            }
            // The touch handler gets the same mode value, so its gesture handling follows the
            // visible mode.
            this.currentMode = mode;
            this.touchHandler.mode = mode;
            // Table index use: 0 menu and close buttons, 1 pointer tool, 2 pen, highlighter and
            // eraser tools, 3 external close/prev/next and the marker tool bar.
            this.menuButton.setVisibility(interactions[0]);
            this.closeButton.setVisibility(interactions[0]);
            this.closeExternalButton.setVisibility(interactions[3]);
            this.prevExternalButton.setVisibility(interactions[3]);
            this.nextExternalButton.setVisibility(interactions[3]);
            this.markerOptionLayout.setVisibility(interactions[3]);
            this.pointerLayout.setVisibility(interactions[1]);
            this.penLayout.setVisibility(interactions[2]);
            this.highlighterLayout.setVisibility(interactions[2]);
            this.eraserLayout.setVisibility(interactions[2]);
            // Index 4 drives the page bar, top bar and mode bar. Indexes 5, 6 and 7 drive the
            // pointer, pen and eraser option popups.
            this.pageMoveLayout.setVisibility(interactions[4]);
            this.topBarLayout.setVisibility(interactions[4]);
            this.modeOptionLayout.setVisibility(interactions[4]);
            this.pointerOptionLayout.setVisibility(interactions[5]);
            this.penDrawOptions.setVisibility(interactions[6]);
            this.eraserOptionLayout.setVisibility(interactions[7]);
            int i2 = this.currentMode;
            // The pointer drawing layer is shown in modes 2 and 3 and hidden in the others. Mode 9
            // keeps whatever visibility it had, so opening the menu over the pointer leaves the
            // pointer layer on screen.
            if (i2 == 2 || i2 == 3) {
                this.pointerDrawView.setVisibility(0);
            } else if (i2 != 9) {
                this.pointerDrawView.setVisibility(8);
            }
            // In the finished mode the external close button is forced visible, whatever the table
            // says. Every other mode makes the seek bar visible.
            if (this.currentMode == 10) {
                this.closeExternalButton.setVisibility(0);
            } else {
                this.previewSeekBar.setVisibility(0);
            }
            int i3 = this.currentMode;
            // Selection is recomputed from the new mode. Options modes keep their tool
            // highlighted: 3 with pointer, 5 with pencil, 7 with highlighter.
            this.pointerLayout.setSelected(false);
            this.penLayout.setSelected(false);
            this.highlighterLayout.setSelected(false);
            this.eraserLayout.setSelected(false);
            if (i3 != 2 && i3 != 3) {
                if (i3 == 4 || i3 == 5) {
                    this.penLayout.setSelected(true);
                } else if (i3 == 6 || i3 == 7) {
                    this.highlighterLayout.setSelected(true);
                } else if (i3 == 8) {
                    this.eraserLayout.setSelected(true);
                }
            } else {
                this.pointerLayout.setSelected(true);
            }
        }
    }

    /**
     * Switches between the live slide surface and the finished screen, which shows the last-slide
     * view and a finished label. The mode follows the screen: 10 when finished, 9 (menu) when
     * returning.
     */
    public final void setFinished(boolean finished) {
        if (finished) {
            this.surfaceView.setVisibility(8);
            this.finishedText.setVisibility(0);
            this.lastSlideView.setVisibility(0);
            setMode(10);
            return;
        }
        this.finishedText.setVisibility(8);
        this.lastSlideView.setVisibility(8);
        this.surfaceView.setVisibility(0);
        setMode(9);
    }

    /**
     * Stores the color in the view tag, which getSelectedPointerView and onPointerSwatchClick read
     * back, and builds a background that dims while pressed.
     */
    public static void setSwatch(int color, AppCompatImageView v) {
        v.setTag(Integer.valueOf(color));
        StateListDrawable selector = new StateListDrawable();
        ColorDrawable selected = new ColorDrawable(color);
        ColorDrawable unselected = new ColorDrawable(color);
        // 77 of 255 is about 30 percent opacity for the pressed state.
        unselected.setAlpha(77);
        selector.addState(new int[]{android.R.attr.state_pressed}, unselected);
        // A StateListDrawable uses the first state set that matches, and an empty set matches any
        // state. The default entry therefore has to be added after the pressed one.
        selector.addState(new int[0], selected);
        v.setBackground(selector);
    }

    /**
     * Called after each engine draw, through a post from onDrawBitmap. It first re-checks whether
     * the eraser can be used on the new page.
     */
    public final void updatePageNumber() {
        refreshEraserState();
        int curPage = EvInterface.getInterface().IGetConfig().nCurPage;
        // Shown as current over total, for example "3/12" on page 3 of a 12-page document. The
        // total is the whole document, not the presented range.
        String pageNumberString = curPage + "/" + EvInterface.getInterface().IGetConfig().nTotalPages;
        this.pageNumberText.setText(pageNumberString);
    }

    @Override
    public final void OnPDFHyperLink(String szUrl, int nLeft, int nTop, int nRight, int nBottom) {
        this.hyperLinkHit = true;
        this.hyperLinkUrl = szUrl;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. The first visible popup found, in the order pointer
        // options, pen options, eraser options, is the one an outside tap closes.
        if (ev.getAction() == 0) {
            View target = null;
            Rect targetRect = new Rect();
            LinearLayout linearLayout = this.pointerOptionLayout;
            if (linearLayout == null || linearLayout.getVisibility() != 0) {
                ConstraintLayout constraintLayout = this.modeOptionLayout;
                if (constraintLayout == null || this.penDrawOptions.getVisibility() != 0) {
                    ConstraintLayout constraintLayout2 = this.eraserOptionLayout;
                    if (constraintLayout2 != null && constraintLayout2.getVisibility() == 0) {
                        target = this.eraserOptionLayout;
                    }
                } else {
                    target = this.penDrawOptions;
                }
            } else {
                target = this.pointerOptionLayout;
            }
            if (target != null) {
                target.getGlobalVisibleRect(targetRect);
                // A touch outside the popup's on-screen rectangle leaves an options mode for its
                // active mode: 3 goes to 2, 5 to 4, 7 to 6, and 8 to the saved drawMode.
                if (!targetRect.contains((int) ev.getX(), (int) ev.getY())) {
                    int i = this.currentMode;
                    if (i == 3) {
                        setMode(2);
                    } else if (i == 5) {
                        setMode(4);
                    } else if (i == 7) {
                        setMode(6);
                    } else if (i == 8) {
                        setMode(this.drawMode);
                    }
                    // The outside touch is consumed even when the mode has no fallback, so it
                    // never reaches the slide or the controls under it.
                    return true;
                }
            }
        } else if (ev.getAction() == 1 && B2BConfig.USE_NotifyUserInteraction()) {
            InterfaceManager.getInstance().getSdkInterface().mIUserInteraction.onUserInteraction(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Click handler for the mode and tool buttons. Each click first cancels the menu timer, then
     * maps the clicked view to a mode.
     */
    public void onClickMode(View v) {
        this.slideTimer.cancel();
        if (v == this.menuButton) {
            setMode(9);
        } else if (v == this.slideModeButton) {
            setMode(1);
        } else if (v == this.markerModeButton) {
            // The marker button reopens whichever pen kind is selected in the options view: the
            // highlighter as 6, otherwise the pencil as 4.
            setMode(this.penDrawOptions.getType() == PenType.HIGHLIGHTER ? 6 : 4);
        } else if (v == this.pointerModeLayout) {
            // Returning to pointer mode restores the last swatch color, which may differ from the
            // current one. It also re-marks only the matching swatch, or none if the color is not
            // one of the five.
            this.pointerColor = this.savedPointerColor;
            this.pointerSwatch1.setSelected(false);
            this.pointerSwatch2.setSelected(false);
            this.pointerSwatch3.setSelected(false);
            this.pointerSwatch4.setSelected(false);
            this.pointerSwatch5.setSelected(false);
            AppCompatImageView selected = getSelectedPointerView();
            if (selected != null) {
                selected.setSelected(true);
            }
            setMode(2);
        } else if (v == this.inkModeLayout) {
            // Toggles annotation display in the engine and dims the marker button to 0.3 alpha
            // while ink is hidden, then falls back to slide mode.
            this.annotationShown ^= true;
            EvInterface.getInterface().IAnnotationShow(this.annotationShown);
            this.inkModeLayout.setSelected(this.annotationShown);
            this.markerModeButton.setEnabled(this.annotationShown);
            this.markerModeButton.setAlpha(this.annotationShown ? 1.0f : 0.3f);
            setMode(1);
        } else if (v == this.penLayout) {
            // The options panel is set to the chosen pen kind before its options mode opens, so
            // the panel and later pen setup in setMode agree.
            this.penDrawOptions.setInitStyle(PenType.PENCIL);
            setMode(5);
        } else if (v == this.highlighterLayout) {
            this.penDrawOptions.setInitStyle(PenType.HIGHLIGHTER);
            setMode(7);
        } else if (v == this.eraserLayout) {
            setMode(8);
        } else if (v == this.pointerLayout) {
            setMode(3);
        }
    }

    /**
     * Binds the eraser popup. One panel arms the eraser; the other clears all ink on the current
     * page.
     */
    public final void initEraserOptions() {
        this.eraserOptionLayout = (ConstraintLayout) findViewById(R.id.slide_show_eraser_option);
        this.eraserPanel = (ConstraintLayout) findViewById(R.id.eraser_panel);
        this.eraserPanel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Engine pen mode 10 is set first. drawMode 11 then makes setMode(8) take the
                // active-eraser branch instead of reopening the options.
                EvInterface.getInterface().ISetPenMode(10, true);
                PdfPresentationActivity.this.drawMode = 11;
                PdfPresentationActivity.this.setMode(8);
            }
        });
        this.eraserAllPanel = (ConstraintLayout) findViewById(R.id.eraser_all_panel);
        this.eraserAllPanel.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                PdfPresentationActivity.this.onClickEraserAll(view);
            }
        });
    }

    public void onClickClose(View v) {
        closeSlideShow();
    }

    /**
     * Clears all annotations on the current page, redraws it, and returns to the pencil or
     * highlighter mode, whichever the options view holds.
     */
    public void onClickEraserAll(View v) {
        FrameLayout frameLayout = this.eraserLayout;
        if (frameLayout != null) {
            frameLayout.setSelected(false);
        }
        int curPage = EvInterface.getInterface().IGetConfig().nCurPage;
        EvInterface.getInterface().IRemoveAllPDFAnnotationForSlide(curPage);
        EvInterface.getInterface().IReDraw();
        // Setting currentMode to 8 makes sure it differs from the 4 or 6 passed next, so setMode's
        // guard lets the switch run.
        this.currentMode = 8;
        if (this.penDrawOptions.getType() == PenType.HIGHLIGHTER) {
            setMode(6);
        } else {
            setMode(4);
        }
    }

    @Override
    public final void onLocaleChanged(int locale) {
        ImageView iv = this.closeExternalButton;
        if (iv != null) {
            iv.setContentDescription(getString(R.string.cm_exit));
        }
        ImageView iv2 = this.closeButton;
        if (iv2 != null) {
            iv2.setContentDescription(getString(R.string.cm_exit));
        }
        FrameLayout frameLayout = this.pointerLayout;
        if (frameLayout != null) {
            frameLayout.setContentDescription(getString(R.string.string_free_drawing_pointer));
        }
        AppCompatTextView appCompatTextView = this.penSizeText;
        if (appCompatTextView != null) {
            appCompatTextView.setContentDescription(getString(R.string.pdf_pencil));
        }
        AppCompatTextView appCompatTextView2 = this.highlighterSizeText;
        if (appCompatTextView2 != null) {
            appCompatTextView2.setContentDescription(getString(R.string.ribbon_pen_highlighter));
        }
    }

    @Override
    public final void onOpenComplete() {
    }

    @Override
    public final void onPageMove(int nResult, int nPage, int nCurrentPage) {
    }

    @Override
    public final void onLoadFail(int error, boolean flag) {
    }

    @Override
    public final void onCloseDoc() {
    }

    @Override
    public final void onCoreNotify(int nCode) {
        // Engine notify code 14 switches to the finished screen; other codes are ignored.
        if (nCode == 14) {
            setFinished(true);
        }
    }

    @Override
    public final Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean flag) {
        PdfPresentationSurfaceView view = this.surfaceView;
        Bitmap bitmap = view.bitmap;
        if (bitmap == null || bitmap.getWidth() != width || view.bitmap.getHeight() != height) {
            Bitmap oldBitmap = view.bitmap;
            if (oldBitmap != null) {
                oldBitmap.recycle();
                view.bitmap = null;
            }
            try {
                view.bitmap = Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError e) {
                view.bitmap = null;
            }
        }
        return view.bitmap;
    }

    @Override
    public final void onDrawBitmap(int drawType, int first, int second, int third, int[] values, boolean flag) {
        // Draw type 44 only asks the engine to redraw. The surface, seek bar and label are left
        // untouched.
        if (drawType == 44) {
            EvInterface.getInterface().IReDraw();
            return;
        }
        this.surfaceView.drawBitmapToSurface();
        int curPage = EvInterface.getInterface().IGetConfig().nCurPage;
        // Seek bar progress runs from 0 at startPage to 100 at lastPage. The end points are set
        // directly, so the formula below is used only for pages in between.
        if (curPage == this.lastPage) {
            this.previewSeekBar.setProgress(100);
        } else {
            int i = this.startPage;
            if (curPage == i) {
                this.previewSeekBar.setProgress(0);
            } else {
                // Scales from the end of the range. For example, with pageCount 10, lastPage 10
                // and page 4: 100/9 × (10 − 6 − 1) = 33.3, stored as 33.
                this.previewSeekBar.setProgress((int) ((100.0f / ((float) (this.pageCount - 1))) * ((float) ((this.pageCount - (this.lastPage - curPage)) - 1))));
            }
        }
        // The page label update is queued on the surface view's message queue, so it runs after
        // this callback returns.
        this.surfaceView.post(new Runnable() {
            public final void run() {
                PdfPresentationActivity.this.updatePageNumber();
            }
        });
    }

    @Override
    public final void onEditCopyCut(int type, int first, int second, String text, String extraText, int third, int fourth) {
    }

    @Override
    public final void onGiveWarning(int warning) {
    }

    @Override
    public final void onInitComplete(int result) {
    }

    @Override
    public final void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY points) {
    }

    @Override
    public final void onSaveDoc(int result, String path) {
    }

    @Override
    public final void onSearchMode(int mode, int first, int second, int third) {
    }

    @Override
    public final void onTerminate() {
    }

    @Override
    public final void onTotalLoadComplete() {
    }

    /**
     * Detaches this activity from the engine, copies the pen, highlighter and pointer state into
     * penSettings, and puts them as extras on the launching intent. That same intent is returned
     * with RESULT_OK (-1) before the activity finishes.
     */
    public final void finishWithResult() {
        EvInterface.getInterface().ISetPdfPresentationListener(null, null, null);
        Intent result = getIntent();
        // penSettings is rebuilt from the launch extras if missing, so the fields not overwritten
        // below keep their restored values.
        if (this.penSettings == null) {
            this.penSettings = new PenSettings(getApplicationContext());
            this.penSettings.restoreSettings(getIntent().getExtras(), getApplicationContext());
        }
        // The marker type is stored as the PenType ordinal, so the receiver depends on the enum's
        // declaration order.
        this.penSettings.markerType = this.penDrawOptions.getType().ordinal();
        this.penSettings.pointerColor = this.pointerColor;
        this.penSettings.penThickness = this.penDrawOptions.getPencilThickness();
        this.penSettings.penColor = this.penDrawOptions.getPencilColor();
        this.penSettings.highlightThickness = this.penDrawOptions.getHighlighterThickness();
        this.penSettings.highlightColor = this.penDrawOptions.getHighlighterColor();
        result.putExtra("MARKER_TYPE", this.penSettings.markerType);
        result.putExtra("POINTER_COLOR", this.penSettings.pointerColor);
        result.putExtra("PEN_THICKNESS", this.penSettings.penThickness);
        result.putExtra("PEN_COLOR", this.penSettings.penColor);
        result.putExtra("HIGHLIGHT_THICKNESS", this.penSettings.highlightThickness);
        result.putExtra("HIGHLIGHT_COLOR", this.penSettings.highlightColor);
        result.putExtra("PEN_SHOW", this.annotationShown);
        setResult(-1, result);
        finish();
    }

    /**
     * Runs only in pencil, highlighter or eraser mode. It enables the eraser only when the current
     * page has annotations.
     */
    public final void refreshEraserState() {
        int i = this.currentMode;
        if (i == 4 || i == 6 || i == 8) {
            int curPage = EvInterface.getInterface().IGetConfig().nCurPage;
            boolean z = true;
            if (EvInterface.getInterface().IGetPDFAnnotCountForSlide(curPage) <= 0) {
                z = false;
            }
            boolean hasAnnotations = z;
            this.eraserLayout.setEnabled(hasAnnotations);
            this.eraserView.setEnabled(hasAnnotations);
            // When the eraser is active but the page has no ink left, for example after turning to
            // a clean page, it falls back to the pen kind held in the options view.
            if (this.currentMode == 8 && !hasAnnotations) {
                if (this.penDrawOptions.getType() == PenType.HIGHLIGHTER) {
                    setMode(6);
                } else {
                    setMode(4);
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ends the show, asking first whether to keep new ink when any page in the range has
     * annotations.
     */
    public final void closeSlideShow() {
        boolean hasInk = false;
        int i = this.startPage;
        // Scans from startPage to lastPage and stops at the first page with a count above 0. An
        // empty range (startPage beyond lastPage) leaves hasInk false.
        while (true) {
            if (i > this.lastPage) {
                break;
            }
            boolean hasInk2 = EvInterface.getInterface().IGetPDFAnnotCountForSlide(i) > 0;
            hasInk = hasInk2;
            if (hasInk2) {
                break;
            }
            i++;
        }
        // With no ink, or in read-only configurations, the finished screen is set and the activity
        // returns at once without a dialog.
        if (!hasInk || B2BConfig.USE_ReadOnly()) {
            setFinished(true);
            finishWithResult();
            return;
        }
        // When the engine reports the document cannot take notes, the presenter is only told the
        // ink cannot be saved, and OK finishes without applying.
        if (!EvInterface.getInterface().IIsPDFAddnoteAble()) {
            this.dialog = new StyledAlertDialog.DialogBuilder(this, R.style.PolarisAlertDialogTheme_Pdf_Presentation).setTitle(R.string.pdf_cannot_save_ink).setMessage(R.string.pdf_restrict_editing).setPositiveButton(R.string.cm_btn_ok, (dialogInterface, which) -> finishWithResult()).show();
        } else {
            // Done applies the slide annotations in the engine before finishing, while Cancel
            // finishes without applying. Either choice returns the same settings result.
            this.dialog = new StyledAlertDialog.DialogBuilder(this, R.style.PolarisAlertDialogTheme_Pdf_Presentation).setTitle(R.string.dm_slide_show_draw_conform).setMessage(R.string.dm_slide_show_marker_annotation).setPositiveButton(R.string.cm_btn_done, (dialogInterface, which) -> {
                EvInterface.getInterface().IPDFApplySlideAnnot();
                finishWithResult();
            }).setNegativeButton(R.string.cm_btn_cancel, (dialogInterface, which) -> finishWithResult()).show();
            // An outside tap cannot dismiss the dialog, so closing always goes through one of its
            // buttons.
            this.dialog.setCanceledOnTouchOutside(false);
            // AlertDialog buttons -2, -3 and -1 are negative, neutral and positive. Each present
            // one is kept to a single line with an end ellipsis so long labels do not wrap.
            TextView negativeTextView = this.dialog.getButton(-2);
            if (negativeTextView != null) {
                negativeTextView.setSingleLine();
                negativeTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
            TextView neutralTextView = this.dialog.getButton(-3);
            if (neutralTextView != null) {
                neutralTextView.setSingleLine();
                neutralTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
            TextView positiveTextView = this.dialog.getButton(-1);
            if (positiveTextView != null) {
                positiveTextView.setSingleLine();
                positiveTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_presentation);
        Window win = getWindow();
        // Draws behind the system bars and then hides them for the presentation.
        EdgeToEdgeUtils.setDecorFitsSystemWindows(win, false);
        LightStatusBarHelper lightStatusBarHelper = EdgeToEdgeUtils.getInsetsController(win, win.getDecorView());
        lightStatusBarHelper.setSystemBarsBehavior(2);
        lightStatusBarHelper.hide(SystemInsets.Type.systemBars());
        this.surfaceView = (PdfPresentationSurfaceView) findViewById(R.id.slide_show_image);
        this.pointerDrawView = (PointerDrawView) findViewById(R.id.slide_show_pointer_draw);
        this.menuButton = (MarkerModeImageView) findViewById(R.id.slide_show_menu);
        this.closeExternalButton = (ImageView) findViewById(R.id.slide_show_close_external);
        this.prevExternalButton = (ImageView) findViewById(R.id.slide_show_page_prev_external);
        this.nextExternalButton = (ImageView) findViewById(R.id.slide_show_page_next_external);
        this.pageMoveLayout = (ConstraintLayout) findViewById(R.id.slide_show_page_move_layout);
        this.prevPageButton = (ImageView) findViewById(R.id.slide_show_page_prev);
        this.previewSeekBar = (SeekBar) findViewById(R.id.slide_show_preview_seekbar);
        // The seek bar uses a custom touch listener, and the page buttons share one click
        // listener, which has to tell prev from next by view.
        this.previewSeekBar.setOnTouchListener(this.seekTouchListener);
        this.pageNumberText = (AppCompatTextView) findViewById(R.id.slide_show_page_number);
        this.nextPageButton = (ImageView) findViewById(R.id.slide_show_page_next);
        this.closeButton = (ImageView) findViewById(R.id.slide_show_close);
        this.prevPageButton.setOnClickListener(this.pageClickListener);
        this.nextPageButton.setOnClickListener(this.pageClickListener);
        this.prevExternalButton.setOnClickListener(this.pageClickListener);
        this.nextExternalButton.setOnClickListener(this.pageClickListener);
        this.prevPageButton.setEnabled(true);
        this.nextPageButton.setEnabled(true);
        this.prevExternalButton.setEnabled(true);
        this.nextExternalButton.setEnabled(true);
        this.markerOptionLayout = (ConstraintLayout) findViewById(R.id.slide_show_mode_marker_option);
        this.pointerLayout = (FrameLayout) findViewById(R.id.slide_show_pointer_layout);
        this.pointerColorView = (ImageView) this.pointerLayout.findViewById(R.id.slide_show_pointer_color);
        this.penLayout = (FrameLayout) findViewById(R.id.slide_show_pen_layout);
        this.penColorView = (ImageView) this.penLayout.findViewById(R.id.slide_show_pen_color);
        this.penSizeText = (AppCompatTextView) this.penLayout.findViewById(R.id.slide_show_pen_size);
        this.highlighterLayout = (FrameLayout) findViewById(R.id.slide_show_highlighter_layout);
        this.highlighterColorView = (ImageView) this.highlighterLayout.findViewById(R.id.slide_show_highlighter_color);
        this.highlighterSizeText = (AppCompatTextView) this.highlighterLayout.findViewById(R.id.slide_show_highlighter_size);
        this.eraserLayout = (FrameLayout) findViewById(R.id.slide_show_eraser_layout);
        this.eraserView = (ImageView) this.eraserLayout.findViewById(R.id.slide_show_eraser);
        // The eraser popup is bound here so that eraserLayout and the option layouts exist before
        // any mode change.
        initEraserOptions();
        this.lastSlideView = (SurfaceView) findViewById(R.id.last_slide_show_image);
        this.finishedText = (AppCompatTextView) findViewById(R.id.slide_show_finished);
        this.lastSlideView.setOnTouchListener(this.swipeListener);
        // The touch handler gets both the slide surface and the pointer layer, and setMode keeps
        // its mode in sync.
        this.touchHandler = new PresentationTouchHandler(this, this.surfaceView, this.pointerDrawView);
        // The engine listeners are registered before page mode 32 is set and before the first page
        // move, so draw callbacks reach this activity.
        EvInterface.getInterface().ISetPdfPresentationListener(this, this, this);
        EvInterface.getInterface().ISetPageMode(32);
        // Any orientation other than portrait (1) also sets the window fullscreen flag (1024).
        if (getResources().getConfiguration().orientation != 1) {
            getWindow().setFlags(1024, 1024);
        }
        // Pen, highlighter and pointer values come from the launch extras; finishWithResult sends
        // them back later.
        this.penSettings = new PenSettings(getApplicationContext());
        this.penSettings.restoreSettings(getIntent().getExtras(), getApplicationContext());
        this.pointerOptionLayout = (LinearLayout) findViewById(R.id.slide_show_pointer_option);
        this.pointerSwatch1 = (AppCompatImageView) findViewById(R.id.slide_show_pointer_color_01);
        this.pointerSwatch2 = (AppCompatImageView) findViewById(R.id.slide_show_pointer_color_02);
        this.pointerSwatch3 = (AppCompatImageView) findViewById(R.id.slide_show_pointer_color_03);
        this.pointerSwatch4 = (AppCompatImageView) findViewById(R.id.slide_show_pointer_color_04);
        this.pointerSwatch5 = (AppCompatImageView) findViewById(R.id.slide_show_pointer_color_05);
        // The five default pointer colors come from resources. setSwatch stores them as tags, so a
        // restored pointerColor matches a swatch only if it equals one of them.
        int[] ribbonPointerDefaultColors = {getColor(R.color.pointer_red), getColor(R.color.pointer_yellow), getColor(R.color.pointer_green), getColor(R.color.pointer_blue), getColor(R.color.pointer_purple)};
        setSwatch(ribbonPointerDefaultColors[0], this.pointerSwatch1);
        setSwatch(ribbonPointerDefaultColors[1], this.pointerSwatch2);
        setSwatch(ribbonPointerDefaultColors[2], this.pointerSwatch3);
        setSwatch(ribbonPointerDefaultColors[3], this.pointerSwatch4);
        setSwatch(ribbonPointerDefaultColors[4], this.pointerSwatch5);
        this.pointerSwatch1.setOnClickListener(this.pointerSwatchClickListener);
        this.pointerSwatch2.setOnClickListener(this.pointerSwatchClickListener);
        this.pointerSwatch3.setOnClickListener(this.pointerSwatchClickListener);
        this.pointerSwatch4.setOnClickListener(this.pointerSwatchClickListener);
        this.pointerSwatch5.setOnClickListener(this.pointerSwatchClickListener);
        if (this.penSettings == null) {
            this.penSettings = new PenSettings(getApplicationContext());
            this.penSettings.restoreSettings(getIntent().getExtras(), getApplicationContext());
        }
        this.pointerColor = this.penSettings.pointerColor;
        this.savedPointerColor = this.pointerColor;
        AppCompatImageView pointerView = getSelectedPointerView();
        if (pointerView != null) {
            pointerView.setSelected(true);
        }
        this.penDrawOptions = (PDFPenDrawOptionsView) findViewById(R.id.slide_show_pen_option);
        // The change callbacks are set before the stored values are applied, so the button labels
        // stay in step with later edits in the panel.
        this.penDrawOptions.onPencilChanged = this.penSizeUpdater;
        this.penDrawOptions.onHighlighterChanged = this.highlighterSizeUpdater;
        this.penDrawOptions.setStyleType(GUIStyleInfo.StyleType.ePDF);
        if (this.penSettings == null) {
            this.penSettings = new PenSettings(getApplicationContext());
            this.penSettings.restoreSettings(getIntent().getExtras(), getApplicationContext());
        }
        // Both pen kinds are loaded from settings. The two buttons are also tinted and labeled
        // directly, since setting the stored values is not relied on to fire the callbacks.
        this.penDrawOptions.setMarkerValues(PenType.HIGHLIGHTER, this.penSettings.highlightThickness, this.penSettings.highlightColor);
        this.penDrawOptions.setMarkerValues(PenType.PENCIL, this.penSettings.penThickness, this.penSettings.penColor);
        this.penColorView.setColorFilter(this.penSettings.penColor);
        this.highlighterColorView.setColorFilter(this.penSettings.highlightColor);
        this.penSizeText.setText(String.format(Locale.getDefault(), "%d", new Object[]{Integer.valueOf(this.penSettings.penThickness)}));
        this.highlighterSizeText.setText(String.format(Locale.getDefault(), "%d", new Object[]{Integer.valueOf(this.penSettings.highlightThickness)}));
        this.topBarLayout = (ConstraintLayout) findViewById(R.id.slide_show_top_bar);
        this.modeOptionLayout = (ConstraintLayout) findViewById(R.id.slide_show_mode_option);
        this.slideModeButton = (ImageView) findViewById(R.id.slide_show_mode_slide);
        this.markerModeButton = (ImageView) findViewById(R.id.slide_show_mode_marker);
        this.pointerModeLayout = (FrameLayout) findViewById(R.id.slide_show_mode_pointer);
        this.pointerModeLight = (ImageView) this.pointerModeLayout.findViewById(R.id.slide_show_mode_pointer_light);
        this.inkModeLayout = (FrameLayout) findViewById(R.id.broadcast_mode_ink_view);
        // Marker drawing is hidden when presentation annotation is disabled in the configuration
        // or when the engine flags the document as PDF/A.
        if (!B2BConfig.USE_PresentationAnnotation() || EvInterface.getInterface().IGetConfig().bIsPDFA) {
            this.markerModeButton.setVisibility(8);
        }
        Intent intent = getIntent();
        // Page extras default to 1 for the start and current page, and values of 0 or less are
        // raised to 1. A last page of 0 or less means the whole document.
        this.startPage = intent.getIntExtra("START_PAGE_NUM", 1);
        int currentPage = intent.getIntExtra("START_CURRENT_PAGE", 1);
        this.lastPage = intent.getIntExtra("LAST_PAGE_NUM", 0);
        if (this.startPage <= 0) {
            this.startPage = 1;
        }
        if (currentPage <= 0) {
            currentPage = 1;
        }
        int i = this.lastPage;
        if (i <= 0) {
            this.pageCount = EvInterface.getInterface().IGetConfig().nTotalPages;
            this.lastPage = this.pageCount;
        } else {
            this.pageCount = i;
        }
        this.pointerDrawView.setColor(this.pointerColor);
        // Annotation visibility is pushed to the engine and reflected on the ink and marker
        // buttons before the first mode is applied.
        this.annotationShown = intent.getBooleanExtra("SHOW_ANNOTATION", true);
        EvInterface.getInterface().IAnnotationShow(this.annotationShown);
        this.inkModeLayout.setSelected(this.annotationShown);
        this.markerModeButton.setEnabled(this.annotationShown);
        this.markerModeButton.setAlpha(this.annotationShown ? 1.0f : 0.3f);
        // The show opens in menu mode 9, which also starts the slide timer. It then jumps to the
        // requested current page.
        setMode(9);
        EditAPI.getInstance().setMovePage(MovePage.SETPAGE, currentPage);
        this.inkModeLayout.setEnabled(true);
        if (!B2BConfig.USE_PresentationAnnotation()) {
            this.markerModeButton.setVisibility(8);
        }
        // The user watermark overlay is shown only when the SDK enables it and the layout contains
        // it.
        if (InterfaceManager.getInstance().useUserWaterMark()) {
            View view = findViewById(R.id.userWaterMarkImageView);
            if (view != null) {
                view.setVisibility(0);
            }
        }
        // Back presses go to a separate callback built from this activity.
        getOnBackPressedDispatcher().addCallback(new PdfPresentationBackCallback(this));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // DPAD_LEFT (21) goes back one step, and on the finished screen it returns to the live
            // show instead.
            case 21:
                int i = this.currentMode;
                if (i == 10) {
                    setFinished(false);
                    break;
                } else {
                    EvInterface.getInterface().ISlideShowPlay(1);
                    break;
                }
            // DPAD_RIGHT (22) advances, and on the finished screen it closes the show.
            case 22:
                if (this.currentMode != 10) {
                    EvInterface.getInterface().ISlideShowPlay(2);
                    break;
                } else {
                    closeSlideShow();
                    break;
                }
            // Space (62) and Enter (66) advance like the right arrow, but they never close from
            // the finished screen.
            case 62:
            case 66:
                EvInterface.getInterface().ISlideShowPlay(2);
                break;
            // PAGE_UP (92) sends the same play step as the left arrow; PAGE_DOWN (93) sends the
            // same step as the right arrow.
            case 92:
                EvInterface.getInterface().ISlideShowPlay(1);
                break;
            case 93:
                EvInterface.getInterface().ISlideShowPlay(2);
                break;
            // ESCAPE (111) starts the close flow, which may show the keep-ink dialog.
            case 111:
                closeSlideShow();
                break;
            // MOVE_HOME (122) and MOVE_END (123) ask the engine for page moves 0 and 5.
            case 122:
                EvInterface.getInterface().IMovePage(0, 0);
                break;
            case 123:
                EvInterface.getInterface().IMovePage(5, 0);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 48 (0x30) masks the night-mode bits of uiMode. A change elsewhere in the configuration
        // leaves this value equal and skips the reload.
        int newUiMode = getResources().getConfiguration().uiMode & 48;
        if (this.uiModeState != newUiMode && B2BConfig.USE_DarkMode()) {
            this.uiModeState = newUiMode;
            this.menuButton.setImageDrawable(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.p7_ico_menu_gray));
            this.menuButton.setBackground(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.slideshow_rounded_shape));
            this.closeExternalButton.setImageDrawable(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.p7_ico_close_gray));
            this.closeExternalButton.setBackground(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.slideshow_rounded_shape));
            this.topBarLayout.setBackgroundColor(getColor(R.color.slide_show_bar_bg));
            this.slideModeButton.setImageDrawable(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.ribbon_big_ico_slideshow_now));
            this.markerModeButton.setImageDrawable(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.ribbon_big_ico_draw));
            ((AppCompatImageView) findViewById(R.id.slide_show_mode_pointer_body)).setImageDrawable(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.ribbon_big_ico_pointer_mobile));
            this.inkModeLayout.setBackground(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.slide_show_button_selector));
            ((AppCompatImageView) findViewById(R.id.slide_show_mode_ink)).setImageDrawable(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.ribbon_big_ico_showink));
            this.closeButton.setBackground(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.p7_ico_close_gray));
            this.pageMoveLayout.setBackgroundColor(getColor(R.color.slide_show_bar_bg));
            this.prevPageButton.setImageDrawable(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.p7_ico_line_arrow_left_gray));
            this.nextPageButton.setImageDrawable(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.p7_ico_line_arrow_right_gray));
            this.pageNumberText.setTextColor(getColor(R.color.slide_show_pagenum_text));
            this.pageNumberText.setBackground(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.slideshow_page_rounded_shape));
            this.pointerOptionLayout.setBackground(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.p7_popover_bg));
            this.penDrawOptions.setBackground(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.p7_popover_bg));
            this.eraserOptionLayout.setBackground(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.p7_popover_bg));
            this.eraserPanel.setBackground(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.slide_show_popover_background_selector));
            this.eraserAllPanel.setBackground(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.slide_show_popover_background_selector));
            ((AppCompatImageView) findViewById(R.id.eraser_panel_image_view)).setImageDrawable(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.slide_show_popover_eraser_ico_selecor));
            ((AppCompatTextView) findViewById(R.id.eraser_panel_text_view)).setTextColor(getColor(R.color.slide_show_popover_text_color_selector));
            ((AppCompatImageView) findViewById(R.id.eraser_all_panel_image_view)).setImageDrawable(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.slide_show_popover_eraser_all_ico_selector));
            ((AppCompatTextView) findViewById(R.id.eraser_all_panel_text_view)).setTextColor(getColor(R.color.slide_show_popover_text_color_selector));
            this.markerOptionLayout.setBackground(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.slideshow_rounded_shape));
            this.pointerLayout.setBackground(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.slide_show_button_selector));
            ((AppCompatImageView) findViewById(R.id.slide_show_pointer)).setImageDrawable(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.ribbon_big_ico_pointer_mobile));
            this.penLayout.setBackground(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.slide_show_button_selector));
            ((AppCompatImageView) findViewById(R.id.slide_show_pen)).setImageDrawable(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.ribbon_big_ico_pen_pen_mobile));
            this.penSizeText.setTextColor(getColor(R.color.common_pen_size_text_color));
            this.highlighterLayout.setBackground(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.slide_show_button_selector));
            ((AppCompatImageView) findViewById(R.id.slide_show_highlighter)).setImageDrawable(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.ribbon_big_ico_pen_highlighter_mobile));
            this.highlighterSizeText.setTextColor(getColor(R.color.common_pen_size_text_color));
            this.eraserLayout.setBackground(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.slide_show_button_selector));
            ((AppCompatImageView) findViewById(R.id.slide_show_eraser)).setImageDrawable(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.ribbon_big_ico_pen_eraser_selector));
            this.prevExternalButton.setBackground(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.slideshow_rounded_shape));
            this.prevExternalButton.setImageDrawable(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.p7_ico_line_arrow_left_gray));
            this.nextExternalButton.setBackground(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.slideshow_rounded_shape));
            this.nextExternalButton.setImageDrawable(DrawableLoader.getDrawable(getApplicationContext(), R.drawable.p7_ico_line_arrow_right_gray));
            // Preset thickness sizes grow by one step for the first two buttons and then skip a
            // step: i = 0, 1, 2, 3 give 4, 8, 16, 20, passed as both size arguments.
            for (int i = 0; i < this.penDrawOptions.thicknessViews.length; i++) {
                int maxRadius = (i > 1 ? 2 : 1) + i;
                PDFPenDrawOptionsView pDFPenDrawOptionsView = this.penDrawOptions;
                pDFPenDrawOptionsView.setPresetDrawable(pDFPenDrawOptionsView.thicknessViews[i], R.drawable.ribbon_pen_width_preset_button_layer_list, R.id.ribbonPenWidthPresetCircle, maxRadius * 4, maxRadius * 4);
            }
            this.penDrawOptions.thicknessWheel.refresh();
            // An open close-confirmation dialog is dismissed, and closeSlideShow builds a new one
            // with the new theme's resources.
            AlertDialog alertDialog = this.dialog;
            if (alertDialog != null) {
                alertDialog.dismiss();
                closeSlideShow();
            }
        }
    }
}
