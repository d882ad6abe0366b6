package com.selnenia.workspace.fileexplore;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.R;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class Util {

    /**
     * The R.layout.toast layout must contain a TextView with id text. The toast is short and shown
     * at the bottom centre.
     */
    public static void showToast(String msg, Context context) {
        // Inflate the Layout
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast,null);

        // Set the text into the TextView in the toast.xml layout
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);

        // Create Custom Toast
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Formats a size in bytes to human readable format.
     *
     * @param size Size to be converted
     * @param si {@code true} if using SI units (i.e. k = 1000); {@code false} if using binary units (k = 1024)
     * @return The size as a human readable string
     */
    public static String formatFileSize(double size, boolean si)
    {
        int unit = si ? 1000 : 1024;

        String r = "";
        if (size < unit)
        {
            // Below one unit the double is printed as is, for example "512.0 B".
            r = size + " B";
        } else
        {
            // exp is the largest power of unit not above size. For example, 1500000 with si gives
            // log ratio 2.17, so exp is 2 and the prefix is "M".
            int exp = (int) (Math.log(size) / Math.log(unit));
            // size >= unit makes exp at least 1. Sizes of unit^7 or more would index past "E" and
            // throw.
            String pre = ("KMGTPE").charAt(exp - 1) + (si ? "" : "i");
            double val = size / Math.pow(unit, exp);
            // Only the SI "K" matches, and its value is truncated: 1500 with si gives "1 KB".
            // Binary "Ki" keeps a decimal: 1536 gives "1.5 KiB". Formatting uses the default
            // locale's decimal separator.
            if (pre.equalsIgnoreCase("K"))
            {
                r = String.format("%d %sB", (int)val, pre);
            }
            else
            {
                r = String.format("%.1f %sB", val, pre);
            }
        }

        return r;
    }

    /**
     * Every file is attempted even after a failure, and the result is false if any failed. A null
     * or empty list returns true.
     */
    public static boolean deleteFiles(List<File> files) {
        boolean success = true;
        if (files != null && !files.isEmpty()) {
            for (final File file : files) {
                if (!deleteFile(file)) {
                    success = false;
                }
            }
        }
        return success;
    }

    private static boolean deleteFile(File file) {
        boolean success = false;
        try {
            // A path that is neither a file nor a directory, such as a missing one, counts as a
            // failure.
            if (file.isFile()) {
                success = file.delete();
            } else if (file.isDirectory()) {
                // A directory counts as deleted once this call returns without an IOException.
                FileUtils.deleteDirectory(file);
                success = true;
            }
        } catch (IOException e) {
            // Let success = false
        }
        return success;
    }
}
