/*
 * Collects words waiting to be spell-checked in a shared queue and hands them in batches to a new
 * SpellCheckThread. setWord with replace 0 queues a word and restarts a 100 ms timer task; that
 * task starts an underline run after its fifth tick, or sooner once more than 999 words are
 * waiting. After ten ticks the task stops the timer and closes the thread. Runs go through a
 * Handler that drains a snapshot of the queue. A replace run also uses the viewer function and
 * rect, so setViewerFunction and setRect must be called before requesting it.
 */
package com.privenex.branovex6.common;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.privenex.office.docview.EvBaseViewerFunction;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SpellCheckManager
{
	/**
	 * These values are sent as Message.what and chosen between in the handler.
	 */
	public static final int SPELLCHECK_UNDERLINE = 0x00;
	public static final int SPELLCHECK_REPLACE 	 = 0x01;
	
	/**
	 * Created once by the synchronized getInstance, and its Handler belongs to the thread that
	 * first calls getInstance.
	 */
	private static SpellCheckManager _instance = null;
	
	private Activity				mActivity;
	private EvBaseViewerFunction	mViewerFunction;
	private SpellCheckThread		mSpellCheckThread = null;

	private Rect mRect	= null;

	/**
	 * Shared by setWord, the timer task, which reads its size, and the handler, which drains it.
	 */
	private ArrayList<WordInfo>	textArray	= new ArrayList<WordInfo>();

	/**
	 * The timer task cancels this timer and sets it to null after ten ticks, and setWord then
	 * creates a new one, because a cancelled Timer cannot schedule again.
	 */
	private Timer 					mTimer	= null;
	private TimerTask 				mTimerTask = null;

	public class WordInfo{
		public String			mSpellCheckWord 	= null;
		public int				mSpellCheckLen;
		public int				mSpellCheckClass;
		public int				mSpellCheckPageNum;
		public int				mSpellCheckObjectID;
		public int				mSpellCheckNoteNum;
		public int				mSpellCheckParaIndex;
		public int				mSpellCheckColIndex			= 0;

		public WordInfo(String word,int len,int clazz,int page,int objID,int note,int index,int col){
			this.mSpellCheckWord 		= word;
			this.mSpellCheckLen 		= len;
			this.mSpellCheckClass		= clazz;
			this.mSpellCheckPageNum		= page;
			this.mSpellCheckObjectID	= objID;
			this.mSpellCheckNoteNum		= note;
			this.mSpellCheckParaIndex 	= index;
			this.mSpellCheckColIndex 	= col;
		}
	}

	public static synchronized SpellCheckManager getInstance(){
		if(null == _instance) {
			_instance = new SpellCheckManager();
		}
		return _instance;
	}

	private SpellCheckManager(){
		mTimer = new Timer();
	}

	public void setViewerFunction(EvBaseViewerFunction viewerFunction){
		this.mViewerFunction = viewerFunction;
	}

	public void setRect(Rect rect){
		mRect = rect;
	}

	public void setActivity(Activity act){
		this.mActivity = act;
	}

	public void setWord(String word, int start, int end, int page, int objID, int note, int index, int col, int replace){
		WordInfo wordInfo = new WordInfo(word, start, end, page, objID, note, index, col);
		// A nonzero replace replaces the whole queue with this one word and starts no timer, so
		// the word waits for a later runSpellCheckThread call.
		if(replace == 0){
			textArray.add(wordInfo);
			if(mTimer == null){
				mTimer = new Timer();
			}
			// Every queued word restarts the count, so a steady stream of words delays the batch
			// until the queue passes 999.
			startTimer();
		}else{
			textArray.clear();
			textArray.add(wordInfo);
		}
	}

	public void runSpellCheckThread(int action){
		// Posting to the handler means the thread is created on the handler's thread, even when
		// the call comes from the Timer thread.
		Message message = new Message();
		message.what = action;
		mHandler.sendMessage(message);
	}

	public void closeSpellCheckThread(){
		if( null != mSpellCheckThread ){
			mSpellCheckThread.closeSpellCheckThread();
		}
	}

	public void startTimer(){

		stopTimer();

		mTimerTask = new TimerTask() {
			// The count belongs to one task, so it starts again from zero whenever startTimer
			// runs.
			public int count = 0;

			public void run()
			{
				count++;
				if( textArray.size() > 0 ){
					// With a tick every 100 ms from time zero, the sixth tick reaches count 6
					// about 500 ms after the last setWord.
					if (count > 5 || textArray.size() > 999){
						runSpellCheckThread(SPELLCHECK_UNDERLINE);
					}
				}
				if( count > 10 ){
					stopTimer();
					mTimer.cancel();
					mTimer = null;
					closeSpellCheckThread();
				}

			}

		};

		// The delay is 0 and the period is 100 ms, so the first tick runs at once.
		mTimer.schedule(mTimerTask, 0, 100);
	}

	public void stopTimer(){
		// Only the task is cancelled here; the timer is kept so startTimer can schedule a new task
		// on it.
		if( mTimerTask != null ){
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/***************************************************************************
		* FUNC	:	Handler mHandler
		* DESC	:	#. message handler for spell check thread
		*****************************************************************************/
	public Handler mHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			// Removing exactly the cloned entries leaves any word added after the clone queued for
			// the next run.
			ArrayList<WordInfo> tmpArray = (ArrayList<WordInfo>) textArray.clone();
			textArray.removeAll(tmpArray);
			switch( msg.what ){
				case SPELLCHECK_UNDERLINE:{
					// Each message creates a new thread, and mSpellCheckThread keeps only the
					// latest one, which is the one closeSpellCheckThread closes.
					mSpellCheckThread = new SpellCheckThread(mActivity);
					mSpellCheckThread.startSpellCheckThread(tmpArray, SPELLCHECK_UNDERLINE);
					break;
				}
				case SPELLCHECK_REPLACE:{
					mSpellCheckThread = new SpellCheckThread(mActivity, mViewerFunction, mRect);
					mSpellCheckThread.startSpellCheckThread( tmpArray, SPELLCHECK_REPLACE );
					break;
				}
			}
	    }
	};
}
