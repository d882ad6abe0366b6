/*
 * Builds the rows of an email recipient autocomplete list. Entry rows show a display name above an
 * email address, and directory search rows show a formatted searching message. Both kinds of row
 * are inflated from their own layout with the inflater created from the constructor's context.
 */
package app.calendar.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.email.R;

import recipients.BaseRecipientAdapter;

/**
 * A custom adapter that inflates the email autocomplete specific views
 */
public class RecipientAutocompleteAdapter extends BaseRecipientAdapter implements com.android.ex.chips.a_2 {

  /**
   * LayoutInflater to inflate the custom views
   */
  public LayoutInflater inflater;

  public RecipientAutocompleteAdapter(Context context) {
    super(context);
    inflater = LayoutInflater.from(context);
  }

  @Override
  public void bindView(View view, String directoryType, String directoryName, String displayName, String emailAddress) {
    TextView textTop = (TextView)view.findViewById(R.id.text1);
    TextView textBot = (TextView)view.findViewById(com.ws1.wha.R.id.text2);
    textTop.setText(displayName);
    textBot.setText(emailAddress);
  }

  @Override
  public void bindDirectorySearching(View view, String directoryType, String directoryName) {
    TextView textTop = (TextView)view.findViewById(R.id.text1);
    // The directory name is used when it is non-empty; a null or empty name falls back to the
    // directory type.
    String directory = !TextUtils.isEmpty(directoryName) ? directoryName : directoryType;
    String searchingText = getContext().getString(R.string.directory_searching_fmt, directory);
    textTop.setText(searchingText);
  }

  @Override
  public View newEntryView(ViewGroup parent) {
    // Passing false inflates against parent for layout parameters without attaching the view,
    // leaving the list to add it.
    return inflater.inflate(R.layout.email_autocomplete_item, parent, false);
  }

  @Override
  public View newLoadingView(ViewGroup parent) {
    return inflater.inflate(R.layout.email_autocomplete_item_loading, parent, false);
  }
}
