/*
 * Keeps process-wide records of open screens so they can be finished together. Its lists are
 * static and shared; getInstance lazily creates one instance, whose constructor replaces
 * activityList and fragmentActivityList with new empty lists. Each add path keeps at most one
 * entry per class name, while removal matches by instance. PLActivity calls setCurrentActivity in
 * onCreate, removeCurrentActivity in onDestroy, resumeActivity in onResume and pauseActivity in
 * onPause, so the office lists track resumed screens. Three Object slots hold the home activity,
 * the viewer and the slide show.
 */
package com.privenex.porting;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/***
 * 특정 액티비티를 Finish 할때 사용한다.
 */
public class ActFragManager
{
    /**
     * Also assigned by the constructor; getInstance creates it on the first call and returns the
     * same object afterwards.
     */
    public static ActFragManager mActFragManager = null;

    public static ArrayList<Activity> activityList = new ArrayList<>();
    public static ArrayList<PLFragment> fragmentActivityList = new ArrayList<>();

    public static ArrayList<Activity> officeActivityList = new ArrayList<>();
    /**
     * PLActivity lands here rather than in officeActivityList, because AppCompatActivity extends
     * FragmentActivity and Java picks the more specific overload.
     */
    public static ArrayList<FragmentActivity> officeFragmentActivityList = new ArrayList<>();

    /**
     * The getters cast these slots to Activity or PLFragment, so storing another type fails with
     * ClassCastException on get or finish.
     */
    protected Object m_oOfficeHomeActivity	= null;

    protected Object m_oCurrentActivity		= null;

    protected Object m_oSlideShow			= null;

    /**
     * Scans the whole list for the same class name; a second instance of a listed class is not
     * added. With two instances of one class, only the first is listed, and removing the second
     * leaves the first in place.
     */
    public void setCurrentActivity(Activity activity)
    {
        boolean bIs = false;

        for(Activity a1 : activityList) {
            if(TextUtils.equals(a1.getClass().getName(), activity.getClass().getName())) {
                bIs = true;
            }
        }

        if(!bIs)
            activityList.add(activity);
    }

    public void setCurrentActivity(PLFragment activity)
    {
        boolean bIs = false;

        for(PLFragment a1 : fragmentActivityList) {
            if(TextUtils.equals(a1.getClass().getName(), activity.getClass().getName())) {
                bIs = true;
            }
        }

        if(!bIs)
            fragmentActivityList.add(activity);
    }

    public void removeCurrentActivity(Activity activity)
    {
        // Removes by equals, so an instance skipped as a duplicate makes this a no-op.
        activityList.remove(activity);
    }

    public void removeCurrentActivity(PLFragment activity)
    {
        fragmentActivityList.remove(activity);
    }

    /**
     * Finishes plain activities before fragments, then empties both lists; the office lists and
     * the three slots are left untouched.
     */
    public void finishAllActivity()
    {
        for(Activity a1 : activityList) {
            a1.finish();
        }

        for(PLFragment a1 : fragmentActivityList) {
            a1.finish();
        }

        activityList.clear();
        fragmentActivityList.clear();
    }

    /**
     * Finishes in the opposite order, fragments first, and keeps both lists' entries.
     */
    public void removeAllActivity()
    {
        for(PLFragment a1 : fragmentActivityList) {
            a1.finish();
        }

        for(Activity a1 : activityList) {
            a1.finish();
        }
    }

    public void setOfficeHomeActivity(Object oha)
    {
        m_oOfficeHomeActivity = oha;
    }

    public void setCurrentViewer(Object oContext)
    {
        m_oCurrentActivity = oContext;
    }

    public void setCurrentSlideShow(Object oContext)
    {
        m_oSlideShow = oContext;
    }

    public Object getOfficeHome()
    {
        return ((Activity)m_oOfficeHomeActivity);
    }

    public Object getCurrentViewer()
    {
        return ((PLFragment)m_oCurrentActivity);
    }

    public Object getSlideShow()
    {
        return ((Activity)m_oSlideShow);
    }

    /**
     * True if either the viewer or the slide show slot is set.
     */
    public boolean isCurrentViewer()
    {
        if(m_oCurrentActivity != null || m_oSlideShow != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    private ActFragManager()
    {
        mActFragManager = this;

        activityList = new ArrayList<Activity>();
        fragmentActivityList = new ArrayList<PLFragment>();
    }

    public static ActFragManager getInstance()
    {
        if(mActFragManager == null)
            mActFragManager = new ActFragManager();

        return mActFragManager;
    }

    /**
     * Finishes whichever is set but does not clear the slots, so isCurrentViewer still returns
     * true afterwards.
     */
    public void finishCurrentViewer()
    {
        if(m_oCurrentActivity != null)
        {
            ((PLFragment)m_oCurrentActivity).finish();
        }

        if(m_oSlideShow != null)
        {
            ((Activity)m_oSlideShow).finish();
        }
    }

    public void finishOfficeHomeActivity()
    {
        if(m_oOfficeHomeActivity != null)
        {
            ((Activity)m_oOfficeHomeActivity).finish();
        }
    }

    /**
     * Counts created screens only; getOfficeActivityCount counts resumed ones.
     */
    public int getActivityCount()
    {
        int actCount;

        actCount = activityList.size() +
                fragmentActivityList.size();

        return actCount;
    }

    public void resumeActivity(Activity activity) {
        boolean bIs = false;

        for (Activity a : officeActivityList) {
            if(TextUtils.equals(a.getClass().getName(), activity.getClass().getName())) {
                bIs = true;
            }
        }

        if (!bIs)
            officeActivityList.add(activity);
    }

    /**
     * Checks by class name, then removes by instance: if a different instance of that class is
     * listed, nothing is removed.
     */
    public void pauseActivity(Activity activity) {
        boolean bIs = false;

        for(Activity a : officeActivityList) {
            if(TextUtils.equals(a.getClass().getName(), activity.getClass().getName())) {
                bIs = true;
            }
        }

        if(bIs)
            officeActivityList.remove(activity);
    }

    public void stopActivity(Activity activity) {

    }

    public void resumeActivity(FragmentActivity activity) {
        boolean bIs = false;

        for (FragmentActivity a : officeFragmentActivityList) {
            if(TextUtils.equals(a.getClass().getName(), activity.getClass().getName())) {
                bIs = true;
            }
        }

        if (!bIs)
            officeFragmentActivityList.add(activity);
    }

    public void pauseActivity(FragmentActivity activity) {
        boolean bIs = false;

        for(FragmentActivity a : officeFragmentActivityList) {
            if(TextUtils.equals(a.getClass().getName(), activity.getClass().getName())) {
                bIs = true;
            }
        }

        if(bIs)
            officeFragmentActivityList.remove(activity);
    }

    public void stopActivity(FragmentActivity activity) {

    }

    public int getOfficeActivityCount() {
        int actCount = officeActivityList.size() + officeFragmentActivityList.size();

        return actCount;
    }

}
