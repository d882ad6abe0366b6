/*
 * Orders messages by sort key in descending order and puts messages without a key last.
 */
package app.mail.body;

import com.jalvidor.emailcommon.mail.Message;

import java.util.Comparator;

public class MessageComparator implements Comparator<Message> {


    @Override
    public int compare(Message first, Message second) {

        try {

            // A null first key sorts after the other message, even when both keys are null.
            if (first.getSortKey() == null) {
                return 1;
            }

            if (second.getSortKey() == null) {
                return -1;
            }

            return second.getSortKey().compareTo(first.getSortKey());
        } catch (Exception e) {

            // Any exception while reading or comparing the keys makes the pair compare as equal.
            return 0;
        }
    }
}
