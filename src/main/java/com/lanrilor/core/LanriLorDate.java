package com.lanrilor.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import androidx.preference.PreferenceManager;

import com.lanrilor.net.HttpDateUtils;

import app.util4.DateUtils2;
import app.util2.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import sec.ServiceLocator;

public final class LanriLorDate implements Serializable
{
    public static final String TAG = "LanriLorDate";
    public SharedPreferences preferences;
    public Date date;
    public short year;
    public short month;
    public short day;
    public short hour;
    public short minute;
    public short second;
    public short millisecond;

    public LanriLorDate()
    {
        this(new Date());
    }

    public LanriLorDate(final Date date)
    {
        // Fields are split out in UTC, not the device time zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Preferences must be assigned before ensureServerTime, which reads them.
        preferences = PreferenceManager.getDefaultSharedPreferences((Context) ServiceLocator.get(Context.class));
        this.date = ensureServerTime(date);
        calendar.setTime(this.date);
        year = (short) calendar.get(Calendar.YEAR);
        // Calendar months are 0-based; toBytes, formatDate and toString add 1.
        month = (short) calendar.get(Calendar.MONTH);
        day = (short) calendar.get(Calendar.DATE);
        hour = (short) calendar.get(Calendar.HOUR_OF_DAY);
        minute = (short) calendar.get(Calendar.MINUTE);
        second = (short) calendar.get(Calendar.SECOND);
        millisecond = (short) calendar.get(Calendar.MILLISECOND);
    }

    public static Date now()
    {
        return new Date();
    }

    /**
     * Writes 7 shorts, 14 bytes in all. writeShort is big-endian, so reversing first stores the
     * low byte first: 0x0102 becomes 02 01.
     */
    public byte[] toBytes() throws IOException
    {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final DataOutputStream dataStream = new DataOutputStream(outputStream);

        /* Each field is written as a little-endian short. */
        dataStream.writeShort(Short.reverseBytes(year));
        dataStream.writeShort(Short.reverseBytes((short) (month + 1)));
        dataStream.writeShort(Short.reverseBytes(day));
        dataStream.writeShort(Short.reverseBytes(hour));
        dataStream.writeShort(Short.reverseBytes(minute));
        dataStream.writeShort(Short.reverseBytes(second));
        dataStream.writeShort(Short.reverseBytes(millisecond));

        return outputStream.toByteArray();
    }

    public Date getDate()
    {
        return date;
    }

    public String formatDate()
    {
        return String.format(Locale.ENGLISH, "%02d/%02d/%d %02d:%02d:%02d", month + 1, day, year, hour, minute, second);
    }

    @Override
    public String toString()
    {
        return String.format("%d-%02d-%02d:%02d:%02d:%02d:%03d", year, month + 1, day, hour, minute, second, millisecond);
    }

    public Date getAdjustedServerTime(String key)
    {
        // A missing key reads as 0, so with no stored boot time the whole current elapsed time is
        // added.
        long previousSystemBootUpTime = preferences.getLong("boot_elapsed_time_0", 0);
        long serverTime = preferences.getLong(key, 0);

        /*  Adds the time elapsed since the stored boot elapsed time to the stored server time. */
        long systemBootRange = Math.abs(SystemClock.elapsedRealtime() - previousSystemBootUpTime);
        Date ServerTimeAdjustedForReboot = new Date(serverTime + systemBootRange);
        Logger2.info(TAG, "New Server Time after adjusting system boot : " + serverTime + "+" + systemBootRange + " = " + ServerTimeAdjustedForReboot);
        return ServerTimeAdjustedForReboot;
    }

    /**
     * Only a null date is replaced. A non-null date is returned unchanged, even when a server time
     * is stored.
     */
    public Date ensureServerTime(Date date)
    {
        if (null == date)
        {
            date = now();

            // use the first stored server time key that exists.
            String key = "aw_date_server_time";
            boolean isServerTimeAvailable = preferences.contains(key);
            if (!isServerTimeAvailable)
            {
                key = "date_server_time";
                isServerTimeAvailable = preferences.contains(key);
                if (!isServerTimeAvailable)
                {
                    Logger2.info(TAG, "Create request with device real time");
                    return date;
                }
            }

            Date adjustedServerTime = getAdjustedServerTime(key);
            return resolveServerTime(date, adjustedServerTime, key);
        }
        else
        {
            return date;
        }
    }

    public Date resolveServerTime(Date realDate, Date adjustedDate, String key)
    {
        // The adjusted server time is used only when exceedsThreshold is true for these two dates
        // against HttpDateUtils.MAX_AGE.
        if (DateUtils2.exceedsThreshold(realDate, adjustedDate, HttpDateUtils.MAX_AGE))
        {
            Logger2.info(TAG, "Create request with new server time: " + key);
            return adjustedDate;
        }
        else
        {
            //Clear the stored server times and boot elapsed time.
            final SharedPreferences.Editor preferenceEditor = preferences.edit();
            preferenceEditor.remove("aw_date_server_time");
            preferenceEditor.remove("date_server_time");
            preferenceEditor.remove("boot_elapsed_time_0");
            preferenceEditor.apply();

            Logger2.info(TAG, "Delete server time and boot elapsed time & create request with device real time as it is Recovered");
            return realDate;
        }
    }
}
