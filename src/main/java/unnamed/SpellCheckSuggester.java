/*
 * Checks words, given as FlingEvent entries, through a platform spell checker session and delivers
 * results in one of two modes. fetchSuggestions records the mode, copies the words into
 * pendingWords and starts a thread with BatchSpellCheckTask or SpellCheckTask. Answers arrive
 * through onGetSuggestions or onGetSentenceSuggestions, which read mode and pendingWords, so a new
 * request made before an answer arrives replaces what that answer is matched against. Mode 0
 * gathers flagged words into arrays for a posted runnable. Mode 1 fills spellSuggestions and has
 * editorFragment show a popup at anchorRect, so editorFragment must be set first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.Locale;

public final class SpellCheckSuggester implements android.view.textservice.SpellCheckerSession.SpellCheckerSessionListener {
    public final android.view.textservice.SpellCheckerSession session;

    public int mode = 0;

    public EvBaseEditorFragment editorFragment;
    public String[] spellSuggestions = null;

    public Rect anchorRect = null;

    public Thread thread;

    public ArrayList pendingWords = null;

    public SpellCheckSuggester(Context context) {
        pendingWords = new ArrayList();
        // English is fixed and the user's spell checker language settings are not consulted; a
        // null session makes fetchSuggestions do nothing.
        session = ((TextServicesManager) context.getSystemService("textservices")).newSpellCheckerSession(null, Locale.ENGLISH, this, false);
    }

    public void fetchSuggestions(ArrayList arrayList, int i) {
        // A null or empty list leaves mode and pendingWords unchanged and starts no check.
        if (session != null && arrayList != null && arrayList.size() != 0) {
            this.mode = i;
            // The copy keeps result positions lined up with the words sent even if the caller
            // changes its list, because results are matched to pendingWords by index.
            this.pendingWords = (ArrayList) arrayList.clone();
            // Mode 0 checks every word in one batch; any other mode checks only the first word.
            if (i == 0) {
                TextInfo[] textInfoArr = new TextInfo[pendingWords.size()];
                for (int i2 = 0; i2 < pendingWords.size(); i2++) {
                    textInfoArr[i2] = new TextInfo(((FlingEvent) pendingWords.get(i2)).text);
                }
                thread = new Thread(new BatchSpellCheckTask(this, textInfoArr));
            } else {
                thread = new Thread(new SpellCheckTask(this, ((FlingEvent) pendingWords.get(0)).text));
            }
            thread.start();
        }
    }

    @Override
    public void onGetSuggestions(SuggestionsInfo[] suggestionsInfoArr) {
        int i2;
        if (this.mode == 0) {
            ArrayList arrayList = new ArrayList();
            if (suggestionsInfoArr.length > 0) {
                for (int i3 = 0; i3 < suggestionsInfoArr.length; i3++) {
                    // Bit 2 marks a likely typo; result i belongs to pendingWords entry i, since
                    // the TextInfo array was built in that order.
                    if ((suggestionsInfoArr[i3].getSuggestionsAttributes() & 2) == 2) {
                        arrayList.add((FlingEvent) this.pendingWords.get(i3));
                    }
                }
            }
            this.pendingWords.clear();
            if (arrayList.size() > 0) {
                // Parallel arrays: slot i holds the text, start and end index, four offsets and
                // suggestion count of the i-th flagged word. For example, three words sent with
                // the first and third flagged give arrays of length 2.
                String[] strArr = new String[arrayList.size()];
                int[] iArr = new int[arrayList.size()];
                int[] iArr2 = new int[arrayList.size()];
                int[] iArr3 = new int[arrayList.size()];
                int[] iArr4 = new int[arrayList.size()];
                int[] iArr5 = new int[arrayList.size()];
                int[] iArr6 = new int[arrayList.size()];
                int[] iArr7 = new int[arrayList.size()];
                for (i2 = 0; i2 < arrayList.size(); i2++) {
                    strArr[i2] = ((FlingEvent) arrayList.get(i2)).text;
                    iArr[i2] = ((FlingEvent) arrayList.get(i2)).startIndex;
                    iArr2[i2] = ((FlingEvent) arrayList.get(i2)).endIndex;
                    iArr3[i2] = ((FlingEvent) arrayList.get(i2)).leftOffset;
                    iArr4[i2] = ((FlingEvent) arrayList.get(i2)).rightOffset;
                    iArr5[i2] = ((FlingEvent) arrayList.get(i2)).topOffset;
                    iArr6[i2] = ((FlingEvent) arrayList.get(i2)).bottomOffset;
                    iArr7[i2] = ((FlingEvent) arrayList.get(i2)).suggestionCount;
                }
                // Posted 200 ms later through a Handler made on the callback's thread.
                new Handler().postDelayed(new SpellCheckRunnable(strArr, iArr, iArr2, iArr3, iArr4, iArr5, iArr6, iArr7), 200L);
            }
        } else if (this.mode == 1 && (suggestionsInfoArr[0].getSuggestionsAttributes() & 4) == 4) {
            this.spellSuggestions = new String[suggestionsInfoArr[0].getSuggestionsCount()];
            for (int i4 = 0; i4 < suggestionsInfoArr[0].getSuggestionsCount(); i4++) {
                this.spellSuggestions[i4] = suggestionsInfoArr[0].getSuggestionAt(i4);
            }
            if (this.anchorRect != null || this.spellSuggestions != null) {
                this.editorFragment.showSpellPopup(this.anchorRect, ((FlingEvent) this.pendingWords.get(0)).text, this.spellSuggestions);
            }
            this.pendingWords.clear();
        }
    }

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] sentenceSuggestionsInfoArr) {
        int i;
        if (this.mode == 0) {
            if (sentenceSuggestionsInfoArr.length > 0) {
                ArrayList arrayList2 = new ArrayList();
                for (int i2 = 0; i2 < sentenceSuggestionsInfoArr.length; i2++) {
                    for (int i3 = 0; i3 < sentenceSuggestionsInfoArr[i2].getSuggestionsCount(); i3++) {
                        int suggestionsAttributes = sentenceSuggestionsInfoArr[i2].getSuggestionsInfoAt(i3).getSuggestionsAttributes();
                        // Results are grouped by sentence and i2 indexes pendingWords, so a word
                        // is added once for each flagged piece of its sentence. Flag 16 is also
                        // counted when Utils.isAboveS holds.
                        if ((suggestionsAttributes & 2) != 0 || (Utils.isAboveS() && (suggestionsAttributes & 16) != 0)) {
                            arrayList2.add((FlingEvent) this.pendingWords.get(i2));
                        }
                    }
                }
                this.pendingWords.clear();
                if (arrayList2.size() > 0) {
                    String[] strArr = new String[arrayList2.size()];
                    int[] iArr = new int[arrayList2.size()];
                    int[] iArr2 = new int[arrayList2.size()];
                    int[] iArr3 = new int[arrayList2.size()];
                    int[] iArr4 = new int[arrayList2.size()];
                    int[] iArr5 = new int[arrayList2.size()];
                    int[] iArr6 = new int[arrayList2.size()];
                    int[] iArr7 = new int[arrayList2.size()];
                    for (i = 0; i < arrayList2.size(); i++) {
                        strArr[i] = ((FlingEvent) arrayList2.get(i)).text;
                        iArr[i] = ((FlingEvent) arrayList2.get(i)).startIndex;
                        iArr2[i] = ((FlingEvent) arrayList2.get(i)).endIndex;
                        iArr3[i] = ((FlingEvent) arrayList2.get(i)).leftOffset;
                        iArr4[i] = ((FlingEvent) arrayList2.get(i)).rightOffset;
                        iArr5[i] = ((FlingEvent) arrayList2.get(i)).topOffset;
                        iArr6[i] = ((FlingEvent) arrayList2.get(i)).bottomOffset;
                        iArr7[i] = ((FlingEvent) arrayList2.get(i)).suggestionCount;
                    }
                    // Unlike the single-word path, this result is posted without a delay.
                    new Handler().post(new SpellCheckRunnable2(strArr, iArr, iArr2, iArr3, iArr4, iArr5, iArr6, iArr7));
                }
            }
        } else if (this.mode == 1 && sentenceSuggestionsInfoArr.length > 0) {
            SentenceSuggestionsInfo sentenceSuggestionsInfo = sentenceSuggestionsInfoArr[0];
            for (int i4 = 0; i4 < sentenceSuggestionsInfo.getSuggestionsCount(); i4++) {
                // Each piece of the first sentence that carries bit 4 rebuilds spellSuggestions,
                // shows the popup for the first pending word and clears pendingWords.
                if ((sentenceSuggestionsInfo.getSuggestionsInfoAt(i4).getSuggestionsAttributes() & 4) == 4) {
                    this.spellSuggestions = new String[sentenceSuggestionsInfo.getSuggestionsCount()];
                    for (int i5 = 0; i5 < sentenceSuggestionsInfo.getSuggestionsCount(); i5++) {
                        this.spellSuggestions[i5] = sentenceSuggestionsInfo.getSuggestionsInfoAt(i4).getSuggestionAt(i5);
                    }
                    if (this.anchorRect != null || this.spellSuggestions != null) {
                        this.editorFragment.showSpellPopup(this.anchorRect, ((FlingEvent) this.pendingWords.get(0)).text, this.spellSuggestions);
                    }
                    this.pendingWords.clear();
                }
            }
            // When no suggestions are stored, SpellPopupRunnable is posted with this object
            // instead.
            if (this.spellSuggestions == null || this.spellSuggestions.length == 0) {
                new Handler().post(new SpellPopupRunnable(this));
            }
        }
    }
}
