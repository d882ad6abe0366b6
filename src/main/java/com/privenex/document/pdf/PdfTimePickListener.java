/*
 * Turns a time chosen in a time picker into text for one PDF annotation field and writes it into
 * the annotation through the fragment's engine interface. The pattern comes from the field's own
 * format, or from a default when none is set.
 */
package com.privenex.document.pdf;

import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.widget.TimePicker;

import com.privenex.office.evengine.EV;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * pdf time set listener
 */
public final class PdfTimePickListener implements TimePickerDialog.OnTimeSetListener
{
    public PdfTimePickListener(final PdfEditorFragment fragment, final EV.PDF_ANNOT_ITEM item)
    {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        final SimpleDateFormat sdfNow;

        final Calendar cal = Calendar.getInstance();
        // Only hour (0 to 23) and minute are set. The date and seconds keep the current values
        // from Calendar.getInstance.
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);

        final String format = item.szEditTextFormat;

        // 포맷이 없을때는 default로 yyyy.mm.dd 적용해줌
        if (TextUtils.isEmpty(format))
            sdfNow = new SimpleDateFormat("yyyy.mm.dd", Locale.getDefault());
        else
        {
            // The tt token becomes a, the AM/PM letter of SimpleDateFormat, before conversion. For
            // example, HH:mm tt becomes HH:mm a.
            String f = (format.contains("tt")) ? format.replace("tt", "a") : format;
            f = PdfEditorFragment.convertDateFormat(f).toString();
            sdfNow = new SimpleDateFormat(f, Locale.getDefault());
        }

        final String szText = sdfNow.format(cal.getTime());

        // The text replaces the annotation's content through the same engine call the date
        // listener uses.
        fragment.mEvInterface.IModifyPDFAnnotation(item.pAnnot, szText, "", 0, 0);
    }

    public final PdfEditorFragment fragment;
    public final EV.PDF_ANNOT_ITEM item;
}
