/*
 * Holds the label text and enabled flag for one spinner choice.
 */
package app.feedback;

public class ChoiceItem {
	public final boolean enabled;
	public final String text;
	
	public ChoiceItem(String text, boolean enabled) {
		this.enabled = enabled;
		this.text = text;
	}
	
	public String getText() {
		return text;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
}
