/*
 * Turns a date chosen in a date picker into text for one PDF annotation field. It formats the date
 * with the field's own pattern, or with a default when none is set, and writes the resulting text
 * into the annotation through the fragment's engine interface.
 */
package com.privenex.document.pdf;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.privenex.office.evengine.EV;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Pdf date set listener
 */
public final class PdfDatePickListener implements DatePickerDialog.OnDateSetListener
{
    public PdfDatePickListener(final PdfEditorFragment fragment, final EV.PDF_ANNOT_ITEM item)
    {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        final SimpleDateFormat sdfNow;

        final Calendar cal = Calendar.getInstance();
        // Only year, month and day are set here. Month is zero-based, as the picker supplies it,
        // and the time fields keep the current time.
        cal.set(year, month, dayOfMonth);

        final String format = item.szEditTextFormat;

        // 포맷이 없을때는 default로 yyyy.MM.dd 적용해줌
        if (TextUtils.isEmpty(format))
            sdfNow = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        else
        {
            // The tt token is swapped for a, the AM/PM letter of SimpleDateFormat, before the
            // pattern is converted. For example, yyyy/MM/dd tt becomes yyyy/MM/dd a.
            String f = (format.contains("tt")) ? format.replace("tt", "a") : format;
            f = PdfEditorFragment.convertDateFormat(f).toString();
            sdfNow = new SimpleDateFormat(f, Locale.getDefault());
        }

        final String szText = sdfNow.format(cal.getTime());

        fragment.mEvInterface.IModifyPDFAnnotation(item.pAnnot, szText, "", 0, 0);
    }

    public final PdfEditorFragment fragment;
    public final EV.PDF_ANNOT_ITEM item;
}
